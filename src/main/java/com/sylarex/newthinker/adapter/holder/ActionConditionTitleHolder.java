/*
 * Holds one group-title row in a scene editing list and turns taps on its add area into scene
 * operations. Each time the row is bound, update decides whether it shows a delete button, a copy
 * button, or a title with a tip. It records that choice in isDel, isCopy and groupPosition.
 * onClick reads those fields to delete the current macro, insert a renamed copy of it, or open a
 * condition or action picker. Scene data comes from the shared GlobalData state, chiefly
 * currentHome, controlCenter and macroFullInfo, so update must run before a click for the fields
 * to match the row.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.scene.MainConditionListActivity;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.ConditionInfo;
import com.gl.DevConnectState;
import com.gl.MacroFullInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ActionConditionTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleType, tip, delBtn, copyBtn;
    private ImageButton imgBtn;
    private RelativeLayout addBtn;
    /**
     * Set only by update's title branch; onClick maps it to the picker it opens.
     */
    private int groupPosition;
    /**
     * isDel and isCopy select onClick's delete or copy path, and isDel is tested first.
     */
    private boolean isDel;
    private boolean isCopy;
    private boolean isEdit;
    private boolean isAdmin;

    /**
     * isEdit hides the add icon, while the edit button shows only for admins whatever isEdit is.
     * Only the rl_add_fcon area gets the click listener, so every action in onClick starts from a
     * tap there.
     */
    public ActionConditionTitleHolder(View v, boolean isEdit, boolean isAdmin) {
        super(v);
        titleType = v.findViewById(R.id.text_title);
        tip = v.findViewById(R.id.text_tip);
        imgBtn = v.findViewById(R.id.btn_add);
        delBtn = v.findViewById(R.id.del_btn);
        copyBtn = v.findViewById(R.id.copy_btn);
        this.isAdmin = isAdmin;
        if (isEdit){
            v.findViewById(R.id.btn_add).setVisibility(View.GONE);
            if (isAdmin) {
                v.findViewById(R.id.edit_btn).setVisibility(View.VISIBLE);
            }else{
                v.findViewById(R.id.edit_btn).setVisibility(View.GONE);
            }
        }else{
            v.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            if (isAdmin) {
                v.findViewById(R.id.edit_btn).setVisibility(View.VISIBLE);
            }else{
                v.findViewById(R.id.edit_btn).setVisibility(View.GONE);
            }
        }
        addBtn = v.findViewById(R.id.rl_add_fcon);
        addBtn.setOnClickListener(this);
        this.isEdit = isEdit;
    }

    /**
     * Uses request code 10, the same code as the action list, so the host activity gets both
     * results under one code. onClick passes true for group 0 and false for group 1.
     */
    private void startConditionList(AppCompatActivity activity, boolean isTrigger) {
        Intent intent = new Intent(activity, MainConditionListActivity.class);
        intent.putExtra("isTrigger", isTrigger);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {
        // Non-admins get no action. The cast below requires the row's context to be an
        // AppCompatActivity.
        if (!isAdmin){
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) v.getContext();
        if (isDel) {
            Log.e("titleHolder", " 删除场景");
            // Deleting needs the current home to have a control center that is not offline. If
            // either check fails, a toast is shown and nothing is sent.
            if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_need_control_center);
                return;
            }
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_control_center_offline);
                return;
            }
            // The delete request is sent before the widget list is touched, and the stored list is
            // edited without waiting for a reply.
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.macroFullInfo);
            // When the widget flag is set, the home's saved scene list is parsed from JSON and the
            // first entry with this macro's id is removed. The list is then written back and
            // SceneCtrlService is started; if no entry matches, nothing is saved or started.
            if (SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false)) {
                String sceneStr = SharePrefUtil.getString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, "");
                if (!TextUtils.isEmpty(sceneStr)) {
                    List<CloundSceneInfo> cloudSceneList = new Gson().fromJson(sceneStr, new TypeToken<List<CloundSceneInfo>>() {
                    }.getType());
                    for (int i = 0; i < cloudSceneList.size(); i++) {
                        if (GlobalData.macroFullInfo.mMacroId == cloudSceneList.get(i).macro_id) {
                            // The loop breaks right after removing, so the indexes shifted by the
                            // removal are never walked.
                            cloudSceneList.remove(i);
                            sceneStr = new Gson().toJson(cloudSceneList);
                            SharePrefUtil.putString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, sceneStr);
                            Intent service = new Intent(activity, SceneCtrlService.class);
                            activity.startService(service);
                            break;
                        }
                    }
                }
            }
        } else if (isCopy) {
            // The copy path applies the same control-center checks as delete before reading
            // macroFullInfo.
            if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_need_control_center);
                return;
            }
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_control_center_offline);
                return;
            }
            if (GlobalData.macroFullInfo == null) {
                return;
            }
            // The copy's name is the original plus the scene_copy string, but the original name is
            // reused if that exceeds 32 bytes in UTF-8. For example, a 30-byte name with a 4-byte
            // suffix gives 34 bytes and keeps the original.
            String name = GlobalData.macroFullInfo.mName + activity.getString(R.string.scene_copy);
            try {
                byte[] bytes = name.getBytes("UTF-8");
                if (bytes.length > 32) {
                    name = GlobalData.macroFullInfo.mName;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The copy takes the source's icon, flags, members, triggers, additions, actions and
            // security type, passes 0 as the first and tenth arguments, and is sent as an INSERT.
            // The loading message shown next is not dismissed here.
            MacroFullInfo fullInfo = new MacroFullInfo(0, name, GlobalData.macroFullInfo.mIcon,
                    GlobalData.macroFullInfo.mAutoOn, GlobalData.macroFullInfo.mPushOn, GlobalData.macroFullInfo.mMembers,
                    GlobalData.macroFullInfo.mTriggers, GlobalData.macroFullInfo.mAdditions, GlobalData.macroFullInfo.mActions, 0, GlobalData.macroFullInfo.mSecurityType);
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, fullInfo);
            SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_operating), true);
        } else {
            if (GlobalData.macroFullInfo == null) {
                return;
            }
            // With auto on and triggers present, groups 0, 1 and 2 open the trigger condition
            // list, the non-trigger condition list and the action list. Any other groupPosition
            // does nothing.
            if (GlobalData.macroFullInfo.mAutoOn && GlobalData.macroFullInfo.mTriggers != null && !GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                Log.e("titleHolder", "启动条件不空");
                switch (groupPosition) {
                    case 0:
                        Log.e("titleHolder", "on  添加启动条件");
                        startConditionList(activity, true);
                        break;
                    case 1:
                        Log.e("titleHolder", "on  添加限制条件");
                        startConditionList(activity, false);
                        break;
                    case 2:
                        Log.e("titleHolder", "on  添加执行任务");
                        Intent intent = new Intent(activity, SceneActionListActivity.class);
                        activity.startActivityForResult(intent, 10);
                        break;
                }
            } else if (!GlobalData.macroFullInfo.mAutoOn) {
                Log.e("titleHolder", "off    添加执行任务:" + isEdit);
                Intent intent = new Intent(activity, SceneActionListActivity.class);
                intent.putExtra("isEdit", isEdit);
                activity.startActivityForResult(intent, 10);
            } else {
                Log.e("titleHolder", "启动条件为空");
                switch (groupPosition) {
                    case 0:
                        Log.e("titleHolder", "on  添加启动条件");
                        startConditionList(activity, true);
                        break;
                    case 1:
                        Log.e("titleHolder", "on  添加执行任务");
                        Intent intent = new Intent(activity, SceneActionListActivity.class);
                        activity.startActivityForResult(intent, 10);
                        break;
                }
            }
        }
    }

    public void update(final ActionConditionData actionConditionData, int position, int delGroupPosition, int copyGroupPosition) {
        // For admins, a row at delGroupPosition becomes the delete button; for other users it is
        // hidden entirely. copyGroupPosition works the same way with the copy button.
        if (position == delGroupPosition) {
            if (isAdmin){
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                copyBtn.setVisibility(View.GONE);
                isDel = true;
                // The themed background sets the delete and copy rows apart from the white title
                // rows.
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.theme_line_bg));
            }else{
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isDel = false;
                itemView.setVisibility(View.GONE);
            }
        } else if (position == copyGroupPosition) {
            if (isAdmin){
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.VISIBLE);
                isDel = false;
                isCopy = true;
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.theme_line_bg));
            }else{
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isCopy = false;
                itemView.setVisibility(View.GONE);
            }
        } else {
            // Holders are reused, so a title row resets both flags and restores the visibility
            // that a non-admin delete or copy row may have hidden.
            isDel = false;
            isCopy = false;
            itemView.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            titleType.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
            copyBtn.setVisibility(View.GONE);
            titleType.setText(actionConditionData.titleName);
            tip.setText(actionConditionData.tip);
            // The adapter position passed in becomes groupPosition, which onClick later matches
            // against 0, 1 and 2.
            groupPosition = position;
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
        }
    }

}
