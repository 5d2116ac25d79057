/*
 * The adapter wraps the caller's list in one shared ActionConditionData and binds each row by
 * passing that object and the row's position to the holder.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ConditionInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.been.ActionConditionData;

import java.util.List;

/**
 * One row per scene condition, described as on the scene detail screen: trigger conditions with
 * their duration, limit conditions without.
 */
public class ConditionAdapter extends RecyclerView.Adapter<SceneActionConditionHolder> {

    private final Context context;
    private final ActionConditionData data = new ActionConditionData();

    public ConditionAdapter(Context context, boolean isTrigger, List<ConditionInfo> conditions) {
        this.context = context;
        // The holder reads the type to tell the kinds apart: 0 for trigger conditions, 1 for limit
        // conditions.
        data.type = isTrigger ? 0 : 1;
        data.conditionInfos = conditions;
    }

    @Override
    public SceneActionConditionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.action_and_condition_item, parent, false);
        return new SceneActionConditionHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SceneActionConditionHolder holder, int position) {
        holder.update(data, position);
    }

    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, which must not be null.
        return data.conditionInfos.size();
    }
}
