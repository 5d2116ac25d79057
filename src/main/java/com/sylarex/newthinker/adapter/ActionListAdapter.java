/*
 * Binds each macro action to one row of scene_action_item. A row shows the device name, the action
 * text and the delay text. A null deviceInfo marks a removed device, so that row gets a fixed
 * placeholder name instead. The delete button is hidden on every row.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.DeviceInfo;

import java.util.List;

public class ActionListAdapter extends CommonAdapter<MarcoActionInfo> {

    private Context context;

    public ActionListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, R.layout.scene_action_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, MarcoActionInfo bean, int pos) {
        //代表设备被删除，则显示已经删除的设备
        holder.getView(R.id.btn_del).setVisibility(View.GONE);
        // Only the name is set for a deleted device; the action and delay texts are cleared so a
        // recycled row shows nothing stale.
        if(bean.deviceInfo == null){
            holder.setText(R.id.action_name, context.getResources().getString(R.string.text_had_del_decive));
            holder.setText(R.id.text_action, "");
            holder.setText(R.id.text_delay, "");
        }else{
            holder.setText(R.id.action_name, bean.deviceInfo.mName);
            // The action and delay texts are built by SceneUtils from the whole action bean, not
            // only from its device.
            holder.setText(R.id.text_action, SceneUtils.getActionDescription(context, bean).toString());
            holder.setText(R.id.text_delay, SceneUtils.getDelayText(bean, context));
        }
    }
}
