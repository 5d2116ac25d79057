/*
 * Lists scenes (MacroInfo), each row with an icon, a name, a condition text and a checkbox.
 * Checked positions are tracked in mCheckStates. Each checkbox change goes first to the listener
 * and then into mCheckStates. Tapping the row's relative_layout flips the checkbox through the
 * same path. Binding restores each checkbox from mCheckStates and picks the icon by using the
 * scene's mIcon as an index into typeImg.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneListAdapter extends RecyclerView.Adapter<ChooseSceneListAdapter.MacroInfoHolder> {

    private static final String TAG = "ChooseSceneListAdapter";
    private List<MacroInfo> datas = new ArrayList<>();
    /**
     * Icons indexed by MacroInfo.mIcon. The 29 entries cover indexes 0 to 28, and any index of 29
     * or more falls back to entry 0.
     */
    private int[] typeImg = {R.drawable.scene_gohome, //归家
            R.drawable.scene_leavehome,//离家
            R.drawable.scene_getup,  //起床
            R.drawable.scene_sleep,// 睡眠
            R.drawable.scene_eat,// 就餐
            R.drawable.scene_work, //工作
            R.drawable.scene_sports,//运动
            R.drawable.scene_film,//观影
            R.drawable.scene_music,//音乐
            R.drawable.scene_visitor,//访客
            R.drawable.scene_reading,//阅读
            R.drawable.scene_shading,//阴雨
            R.drawable.scene_relax, //休闲
            R.drawable.scene_recreation, // 娱乐
            R.drawable.scene_meeting, // 会议
            R.drawable.scene_purift, //净化空气
            R.drawable.scene_arefaction,
            R.drawable.scene_humidification, // 加湿
            R.drawable.scene_cool, // 制冷
            R.drawable.scene_heat, // 加热
            R.drawable.scene_wind,// 送风
            R.drawable.scene_clean,// 清洗
            R.drawable.scene_lightoff,// 灯光关闭
            R.drawable.scene_lighton,// 灯光打开
            R.drawable.scene_kaimenkaideng_nor,// 场景开门开灯
            R.drawable.scene_renlaikaideng_nor,// 场景人来开灯
            R.drawable.scene_renzouguandeng_nor,// 场景人走关灯
            R.drawable.scene_kaimenkaikongtiao_nor,// 场景开门开空调
            R.drawable.scene_zidingyi_nor // 自定义
    };

    /**
     * Holds only checked positions. A position that is absent reads as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Context mContext;
    private OnItemClickListener listener;

    public ChooseSceneListAdapter(Context context, List<MacroInfo> datas, OnItemClickListener listener) {
        this.mContext = context;
        // The caller's list is kept by reference, replacing the empty initial list, so the
        // caller's changes show after the next refresh.
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public ChooseSceneListAdapter.MacroInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.choose_scene_list_item, parent, false);

        return new MacroInfoHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setCheckedArray(SparseBooleanArray clickedArray){
        // The old array is cleared before it is replaced. The caller's array is then used
        // directly, so later toggles write into it. Nothing is redrawn here.
        mCheckStates.clear();
        mCheckStates = clickedArray;
    }

    @Override
    public void onBindViewHolder(ChooseSceneListAdapter.MacroInfoHolder holder, int position) {

        holder.sceneTv.setText(datas.get(position).mName);
        // Setting the box fires onCheckedChanged when a recycled holder's state differs, so the
        // listener is also called during binding.
        holder.sceneCheckBox.setChecked(mCheckStates.get(position, false));

        int icon = datas.get(position).mIcon;
        // For example, mIcon 5 shows scene_work, while mIcon 40 is out of range and shows
        // scene_gohome.
        if(icon < typeImg.length){
            holder.sceneImg.setImageResource(typeImg[datas.get(position).mIcon]);
        }else{ //若出现非法图片，则显示默认图片
            holder.sceneImg.setImageResource(typeImg[0]);
        }

        // The subtitle is the condition text that SceneUtils builds from the whole MacroInfo.
        holder.sceneDes.setText(SceneUtils.getMacroConditionText(mContext, datas.get(position)));
    }


    class MacroInfoHolder extends ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView sceneTv;
        TextView sceneDes;
        ImageView sceneImg;
        CheckBox sceneCheckBox;
        RelativeLayout relativeLayout;

        public MacroInfoHolder(View itemView) {
            super(mContext, itemView);
            sceneTv = (TextView) itemView.findViewById(R.id.scene_name);
            sceneDes = (TextView) itemView.findViewById(R.id.scene_des);
            sceneImg = (ImageView) itemView.findViewById(R.id.scene_icon);
            sceneCheckBox = (CheckBox) itemView.findViewById(R.id.selected_icon);
            sceneCheckBox.setOnCheckedChangeListener(this);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);
            relativeLayout.setOnClickListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

            // listener is called without a null check, so the constructor must be given a
            // listener.
            listener.onItemCheck(getPosition(), isCheck);

            if(isCheck){
                mCheckStates.put(getPosition(), true);
            }else{
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // Only relative_layout is wired to this handler. It toggles through setChecked, so
            // onCheckedChanged records the change.
            sceneCheckBox.setChecked(!sceneCheckBox.isChecked());
        }
    }

    public interface OnItemClickListener{
        void onItemCheck(int position, boolean isCheck);
    }
}
