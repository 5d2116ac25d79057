/*
 * Lists a scene's actions as rows showing the target name, delay text and description, optionally
 * followed by one add-action footer row. The texts come from SceneUtils for each MarcoActionInfo,
 * and non-macro actions with no device info get placeholder strings. Clicks on a row's delete
 * button, delay area or action area go to the OnItemClickedListener with the view and the
 * position, so the caller tells them apart by view id. getItemCount and getItemViewType both read
 * isVisibile to decide whether the last position is the footer.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroActionType;

import java.util.List;

public class SceneActionDragableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MarcoActionInfo> datas;
    /**
     * Holds the last computed row count and is rewritten on every getItemCount call, so the
     * initial 15 is never returned.
     */
    private int size = 15;
    /**
     * When true, the list ends with the add footer.
     */
    private boolean isVisibile = true;
    private OnItemClickedListener listener;
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;
    private static final String TAG = "SceneActionDragable";

    public SceneActionDragableListAdapter(Context context, List<MarcoActionInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // With the footer, 2 actions give 3 rows and the footer sits at position 2; without it,
        // the same list gives 2 rows.
        if (isVisibile) {
            size = datas.size() + 1;
        } else {
            size = datas.size();
        }

        return size;
    }

    @Override
    public int getItemViewType(final int position) {
        // With no footer, every position is an action row.
        if (isVisibile) {
            if (position < datas.size()) {
                return ITEM_TYPE_NORMAL;
            } else {
                return ITEM_TYPE_ADD;
            }
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: position = " + position);
        if (holder instanceof SceneActionViewHolder) {
            // Actions of type MACRO are described without looking at deviceInfo; every other
            // action needs its device info to build its texts.
            if (datas.get(position).actionInfo != null && datas.get(position).actionInfo.mType == MacroActionType.MACRO) {
                SceneActionViewHolder sceneViewHodler = (SceneActionViewHolder) holder;
                sceneViewHodler.actionName.setText(SceneUtils.getActionTargetName(context, datas.get(position)));
                sceneViewHodler.delayTime.setText(SceneUtils.getDelayText(datas.get(position),context));
                sceneViewHodler.actionDetail.setText(SceneUtils.getActionDescription(context, datas.get(position)));
            } else {
                // A non-macro action whose device is gone shows placeholder text; its delay is
                // cleared so a recycled row shows no old delay value.
                if (datas.get(position).deviceInfo == null) {
                    SceneActionViewHolder sceneViewHodler = (SceneActionViewHolder) holder;
                    sceneViewHodler.actionName.setText(R.string.text_had_del_decive);
                    sceneViewHodler.delayTime.setText("");
                    sceneViewHodler.actionDetail.setText(R.string.text_unknown);
                } else {
                    // With the device present, the row gets the same three SceneUtils texts as a
                    // macro action.
                    SceneActionViewHolder sceneViewHodler = (SceneActionViewHolder) holder;
                    sceneViewHodler.actionName.setText(SceneUtils.getActionTargetName(context, datas.get(position)));
                    sceneViewHodler.delayTime.setText(SceneUtils.getDelayText(datas.get(position), context));
                    sceneViewHodler.actionDetail.setText(SceneUtils.getActionDescription(context, datas.get(position)));
                }
            }
        }
        if (holder instanceof SceneActionDragableListAdapter.AddViewHolder) {
            // The footer wording depends on whether any action exists yet: the add-more prompt for
            // one or more actions, the plain add prompt for an empty list.
            if (datas.size() > 0) {
                ((SceneActionDragableListAdapter.AddViewHolder) holder).addItemText.setText(R.string.text_add_more_exec_action);
            } else {
                ((SceneActionDragableListAdapter.AddViewHolder) holder).addItemText.setText(R.string.text_add_exec_action);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_action_item, parent, false);
            return new SceneActionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_footer_with_img_layout, parent, false);
            return new SceneActionDragableListAdapter.AddViewHolder(view);
        }
    }

    /**
     * Holder for one action row; it acts as the click listener for its delete button, delay area
     * and action area.
     */
    public class SceneActionViewHolder extends ViewHolder implements View.OnClickListener {
        TextView actionName;
        TextView delayTime;
        TextView actionDetail;
        TextView actionDelBtn;
        RelativeLayout delayTimeLayout;
        RelativeLayout actionLayout;

        public SceneActionViewHolder(View itemView) {
            super(context, itemView);
            actionName = itemView.findViewById(R.id.action_name);
            delayTime = itemView.findViewById(R.id.text_delay);
            actionDetail = itemView.findViewById(R.id.text_action);
            actionDelBtn = itemView.findViewById(R.id.btn_del);
            delayTimeLayout = itemView.findViewById(R.id.delay_layout);
            actionLayout = itemView.findViewById(R.id.action_layout);
            // The delete button is made visible in every row of this list, whatever the layout's
            // default.
            actionDelBtn.setVisibility(View.VISIBLE);
            actionDelBtn.setOnClickListener(this);
            delayTimeLayout.setOnClickListener(this);
            actionLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // All three ids forward the same call. The listener is called without a null check, so
            // it must be set through setOnItemClickedListener before any click happens.
            switch (view.getId()) {
                case R.id.btn_del:
                    listener.onInnerItemClick(view, getPosition());
                    break;
                case R.id.delay_layout:
                    listener.onInnerItemClick(view, getPosition());
                    break;
                case R.id.action_layout:
                    listener.onInnerItemClick(view, getPosition());
                    break;
            }
        }
    }

    /**
     * Holder for the add footer, holding its icon and its prompt text.
     */
    public class AddViewHolder extends ViewHolder {
        ImageView addItemIcon;
        TextView addItemText;

        public AddViewHolder(View itemView) {
            super(context, itemView);
            addItemIcon = itemView.findViewById(R.id.add_img);
            addItemText = itemView.findViewById(R.id.add_text);
        }
    }

    //设置自定义Item的内部点击监听
    public interface OnItemClickedListener {
        /**
         * view is the clicked child (btn_del, delay_layout or action_layout), and position is that
         * row's position.
         */
        void onInnerItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; one listener serves all rows.
     */
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }


}
