/*
 * Keeps a local copy of the Smart Pi's timers in timers, refilled from GlobalData.piTimerList each
 * time "smartPiTimerListGetOk" arrives, and shows it through a RecyclerView adapter. Every change,
 * whether a switch toggle or a confirmed delete after a long press, is sent to the device through
 * setTimer, and the list is never edited locally. A "smartPiTimerSetOk" broadcast triggers a fresh
 * request, so the rows always show what the device last reported. The first request goes out at
 * the end of initView, after the adapter exists, because the reply handler uses it.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of the Smart Pi being edited (GlobalData.editHost): name, time and days of each, a
 * switch to turn one on or off, and a long press to delete one. The list is asked from the device
 * and comes back as "smartPiTimerListGetOk" (GlobalData.piTimerList).
 */
public class YKBMiniTimerListActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so clearing and refilling it, then notifying,
     * refreshes the rows.
     */
    private List<SmartPiTimerSimple> timers = new ArrayList<>();
    private CommonAdapter<SmartPiTimerSimple> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykbmini_timer_list_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerListGetOk");
        filter.addAction("smartPiTimerSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_smart_timer);
        toolbar.setRightTextVisible(false);
        RecyclerView timerList = (RecyclerView) findViewById(R.id.timer_list);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<SmartPiTimerSimple>(context, R.layout.ykbmini_timer_item, timers) {
            @Override
            public void convert(ViewHolder holder, final SmartPiTimerSimple timer, int position) {
                holder.setText(R.id.item_name, timer.mName);
                // Time text, a space, then the week text; the week value is cast to byte, so only
                // its low eight bits are passed.
                holder.setText(R.id.item_time, TimeUtils.getTimeText(timer.mTime) + " "
                        + TimeUtils.getWeekText((byte) timer.mWeek, mContext));
                ImageView switchView = (ImageView) holder.getView(R.id.iv_switch);
                // The selected state shows whether the timer is on.
                switchView.setSelected(timer.mOnOff);
                switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a copy with the same id, name, time and week and the opposite
                        // state; the row changes only after the set reply and the re-fetched list.
                        setTimer(SingleTimerActionType.SET_ON_OFF, new SmartPiTimerSimple(timer.mTimerId,
                                timer.mName, timer.mTime, timer.mWeek, !timer.mOnOff));
                    }
                });
            }
        };
        timerList.setAdapter(adapter);
        timerList.addOnItemTouchListener(new GestureItemTouchListener(context, timerList, new OnItemClickListenerImp() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // Nothing is sent unless the dialog is confirmed; the timer at the long-pressed
                // position is then sent with DELETE.
                DialogUtils.showTypedDialog(context, R.string.text_delete, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                setTimer(SingleTimerActionType.DELETE, timers.get(position));
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }));
        // Runs last so the adapter is ready when the list reply comes back.
        requestTimers();
    }

    private void requestTimers() {
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    private void setTimer(SingleTimerActionType action, SmartPiTimerSimple timer) {
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, action, timer);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerListGetOk":
                timers.clear();
                // A null list from the device leaves the screen empty instead of failing.
                if (GlobalData.piTimerList != null) {
                    timers.addAll(GlobalData.piTimerList);
                }
                adapter.notifyDataSetChanged();
                break;
            case "smartPiTimerSetOk":
                // After any change the whole list is fetched again rather than patched locally.
                requestTimers();
                break;
            default:
                break;
        }
    }
}
