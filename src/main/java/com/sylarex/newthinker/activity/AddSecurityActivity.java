/*
 * Lets the user create or edit one automatic security rule made of a time, a repeat-day mask and a
 * security mode. The fields start from GlobalData.editRuleInfo when the list screen set it,
 * otherwise from defaults. Two child screens return a new mode (request 1) or a new time and mask
 * (request 3) through onActivityResult. Saving needs an online control center and refuses a rule
 * whose time and days clash with another row. It then sends a copy of the whole list with the
 * change, waits up to 5000 ms, and copies that list into GlobalData.autoRuleInfoList only on the
 * success broadcast.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;

public class AddSecurityActivity extends BaseActivity {

    private TextView timeText;
    private TextView weekText;
    private TextView modeText;
    private CommonToolbar toolbar;
    /**
     * Value passed to TimeUtils.getTimeText and to each AutoRuleInfo; new rules start at 30, edits
     * start from the rule's mTime, and the time screen replaces it.
     */
    private int time;
    /**
     * Repeat-day mask; new rules start at 0x7F, all seven low bits set, and a zero mask takes the
     * one-day branch of the duplicate check.
     */
    private byte week;
    private SecurityModeType mode;
    /**
     * True only when the intent carried "edPosition"; together with editPosition it lets the
     * duplicate check skip the row being edited.
     */
    private boolean hasEditPosition = false;
    /**
     * Index into GlobalData.autoRuleInfoList of the edited rule; stays 0 when the extra is absent,
     * and the save replaces that index whenever GlobalData.editRuleInfo is set, so an edit launch
     * must carry both.
     */
    private int editPosition;

    /**
     * Created on the first save and reused; it is posted on the handler and removed by either
     * result broadcast, so it fires only when no answer comes within the delay.
     */
    private NetTimeoutNotifier timeoutTask;
    /**
     * The full list as sent with the last save; null until a save, and copied into the shared list
     * only on success.
     */
    private ArrayList<AutoRuleInfo> pendingRuleList;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_security_layout);
        // Both result actions are registered before initView so the answers to a save reach
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        // The row index comes only from the list screen's item click; an add launch carries no
        // such extra.
        if(intent.hasExtra("edPosition")){
            hasEditPosition = true;
            editPosition = intent.getIntExtra("edPosition",0);
        }
        initView();
    }

    @Override
    public void onMyReceive( Intent intent ) {
        // Either outcome ends the wait: the HUD is dismissed and the pending timeout is cancelled.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        String action = intent.getAction();
        switch (action){
            case "securityAutoRuleOk":
                // A success broadcast with no save pending still closes the screen, but leaves the
                // shared list untouched.
                if(pendingRuleList != null){
                    GlobalData.autoRuleInfoList.clear();
                    GlobalData.autoRuleInfoList.addAll(pendingRuleList);
                }
                finish();
                break;
            case "securityAutoRuleFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Cleared so that a later add launch, which sets no rule, starts from the defaults instead
        // of this rule.
        GlobalData.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        timeText = (TextView) findViewById(R.id.text_time);
        weekText = (TextView) findViewById(R.id.text_week);
        modeText = (TextView) findViewById(R.id.text_security_type);
        toolbar.setMainTitle(R.string.text_add_auto_rule);

        // Edit mode is chosen by the shared rule set before launch, not by the intent; mWeek is
        // narrowed to a byte mask here.
        if(GlobalData.editRuleInfo != null){
            time = GlobalData.editRuleInfo.mTime;
            week = (byte) GlobalData.editRuleInfo.mWeek;
            mode = GlobalData.editRuleInfo.mMode;
            showModeText(mode);
        }else {
            // Defaults for a new rule: every low day bit set, time 30 and LEAVE mode.
            week = (byte)0x7F;
            time = 30;
            mode = SecurityModeType.LEAVE;
            showModeText(mode);
        }

        timeText.setText(TimeUtils.getTimeText(time));
        weekText.setText(TimeUtils.getWeekText(week, context));

        toolbar.setLeftClick(new CommonToolbar.LeftListener(){

            @Override
            public void leftClick() {
                showExitConfirm();
            }

        });

        toolbar.setRightClick(new CommonToolbar.RightListener(){

            @Override
            public void rightClick() {
                // Saving needs a control center that DeviceUtils reports online; otherwise a toast
                // says why and nothing is sent.
                DeviceInfo ctrolCenter = GlobalData.controlCenter;
                if(ctrolCenter == null){
                    ToastUtils.show(context,R.string.text_need_control_center);
                    return;
                }
                if(!DeviceUtils.isDeviceOnline(ctrolCenter)){
                    ToastUtils.show(context,R.string.text_control_center_offline);
                    return;
                }

                // The duplicate check compares against the time just picked on this screen, also
                // when editing.
                AutoRuleInfo info = new AutoRuleInfo(time, week, mode);
                // A clash is an existing rule with the same time whose day names overlap the
                // picked days; getWeekDays gives comma-separated names, matched by substring.
                // Example: picking Mon,Wed at a time a rule on Wed,Fri already uses finds Wed and
                // shows that rule instead of saving.
                for (int i = 0; i < GlobalData.autoRuleInfoList.size(); i ++){
                    if(GlobalData.autoRuleInfoList.get(i).mTime == info.mTime){
                        // With no repeat day only one day is checked: today, or the next day when
                        // the picked time is not later than the current time of day.
                        if(week == 0x00){
                            long current = System.currentTimeMillis();
                            boolean isNextDay = info.mTime <= TimeUtils.getTimeOfDay(current);
                            String ruleCurrentWeek = TimeUtils.getWeekDayName(context, current, isNextDay);
                            String ruleWeek = TimeUtils.getWeekDays((byte)GlobalData.autoRuleInfoList.get(i).mWeek, context);
                            if(ruleWeek.contains(ruleCurrentWeek)) {
                                // The hit is ignored when it is the row being edited, so re-saving
                                // an unchanged rule goes through.
                                if(!hasEditPosition || editPosition != i){
                                    showExistingRuleDialog(GlobalData.autoRuleInfoList.get(i));
                                    return;
                                }
                            }
                        }else {
                            // Each picked day name is looked up in the existing rule's day names,
                            // and the first hit stops the save.
                            String[] weeks = TimeUtils.getWeekDays(week, context).split(",");
                            for(int j =0;j<weeks.length;j++){
                                String ruleWeek = TimeUtils.getWeekDays(
                                        (byte)GlobalData.autoRuleInfoList.get(i).mWeek, context);
                                Log.e("AddSecurityActivity","weeks: j = " + j + " ; " + weeks[j]);
                                if(ruleWeek.contains(weeks[j])){
                                    if(!hasEditPosition || editPosition != i){
                                        showExistingRuleDialog(GlobalData.autoRuleInfoList.get(i));
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                // The whole list is sent in one request, so a copy holding the change is sent; the
                // shared list takes the change only on the success broadcast.
                pendingRuleList = new ArrayList<AutoRuleInfo>(GlobalData.autoRuleInfoList);
                // An edit replaces the rule at editPosition in the copy; an add appends to it.
                if(GlobalData.editRuleInfo != null){
                    pendingRuleList.set(editPosition,new AutoRuleInfo(time, week, mode));
                }else {
                    pendingRuleList.add(new AutoRuleInfo(time, week, mode));
                }
                // The request carries the copied list.
                GlobalData.soLib.securityHandle.securityAutoRuleSetReq(
                        GlobalData.currentHome.mHomeId, pendingRuleList);
                // The timeout fires after 5000 ms unless a result broadcast removes it first.
                handler.postDelayed(timeoutTask, 5000);
                SimpleHUD.showLoadingMessage(
                        context, getResources().getString(R.string.text_requesting), false);
            }

        });

        findViewById(R.id.rl_time_set).setOnClickListener(this);
        findViewById(R.id.rl_security_choose).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 2 comes from the mode chooser, and request 3 with result 4 from
        // the time screen; any other pair, such as a plain back from either screen, is ignored.
        if(requestCode == 1 && resultCode == 2){
            //安防模式选择
            int type = data.getIntExtra("type", R.string.text_go_out_alarm);
            modeText.setText(context.getResources().getString(type));
            switch (type){
                case R.string.text_disalarm:
                    mode = SecurityModeType.DISARM;
                    break;
                case R.string.text_at_home_alarm:
                    mode = SecurityModeType.HOME;
                    break;
                case R.string.text_go_out_alarm:
                    mode = SecurityModeType.LEAVE;
                    break;
                case R.string.text_night_alarm:
                    mode = SecurityModeType.NIGHT;
                    break;
                default:
                    break;
            }
        }else if(requestCode == 3 && resultCode == 4){
            //时间选择
            Bundle bundle = data.getExtras();
            // Both values replace the current ones, and both labels are refreshed to match.
            time = bundle.getInt("time");
            week = bundle.getByte("week");
            Log.e("AddSecurityActivity", "week = " + week + " ;time = " + time);
            timeText.setText(TimeUtils.getTimeText(time));
            weekText.setText(TimeUtils.getWeekText(week, context));
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_security_choose:
                //选择安防模式
                Intent choose = new Intent(this,SecurityTypeChooseActivity.class);
                // The current mode goes out as the same resource id the chooser returns, so this
                // mapping must stay in step with onActivityResult.
                if(mode == SecurityModeType.HOME){
                    choose.putExtra("type", R.string.text_at_home_alarm);
                }else if(mode == SecurityModeType.LEAVE){
                    choose.putExtra("type", R.string.text_go_out_alarm);
                }else if(mode == SecurityModeType.NIGHT){
                    choose.putExtra("type", R.string.text_night_alarm);
                }else if(mode == SecurityModeType.DISARM){
                    choose.putExtra("type", R.string.text_disalarm);
                }
                startActivityForResult(choose,1);
                break;
            case R.id.rl_time_set:
                //选择时间
                Bundle bundle = new Bundle();
                bundle.putInt("time",time);
                bundle.putByte("week",week);
                Intent intent = new Intent(context, SecurityTimeSetActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the unsaved-changes confirm and super is not called for it, so leaving is
        // left to the dialog's confirm button.
        if (( keyCode == KeyEvent.KEYCODE_BACK )) {
            showExitConfirm();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExistingRuleDialog(AutoRuleInfo info) {
        // The message is the rule-existed text, then the clashing rule's days, time and mode
        // label. The confirm listener only closes the dialog, which leaves the screen open to
        // change the rule.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getResources().getString(R.string.text_rule_existed)).append("\n");
        buffer.append(TimeUtils.getWeekText((byte) info.mWeek, context)).append("  ");
        buffer.append(TimeUtils.getTimeText(info.mTime)).append("  ");
        switch (info.mMode) {
            case HOME:
                buffer.append(getResources().getString(R.string.text_at_home_alarm));
                break;
            case LEAVE:
                buffer.append(getResources().getString(R.string.text_go_out_alarm));
                break;
            case NIGHT:
                buffer.append(getResources().getString(R.string.text_night_alarm));
                break;
            case DISARM:
                buffer.append(getResources().getString(R.string.text_disalarm));
                break;
            default:
                break;
        }
        DialogUtils.showTipDialog(context, buffer.toString(),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                    }

                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private void showExitConfirm() {
        // Confirming leaves without saving; cancelling keeps the screen.
        DialogUtils.showTipDialog(context, getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }

                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private void showModeText(SecurityModeType securityModeType){
        // Uses the same mode-to-label mapping as the clash dialog and the chooser result.
        switch (securityModeType){
            case HOME:
                modeText.setText(getResources().getString( R.string.text_at_home_alarm));
                break;
            case LEAVE:
                modeText.setText(getResources().getString( R.string.text_go_out_alarm));
                break;
            case NIGHT:
                modeText.setText(getResources().getString( R.string.text_night_alarm));
                break;
            case DISARM:
                modeText.setText(getResources().getString( R.string.text_disalarm));
                break;
            default:
                break;
        }
    }
}
