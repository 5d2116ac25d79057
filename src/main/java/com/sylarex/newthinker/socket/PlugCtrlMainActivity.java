/*
 * The control screen for the edited smart plug. It has a switch button with state text, optional
 * power readings, and a two-column grid of four entries: delay, timing, cycle and history.
 * initView reads the plug state and the connection state from the native layer, then
 * refreshButtons redraws the screen from the plug state. A switch tap asks for plug one to be
 * toggled and schedules a timeout notifier 3 seconds later. Every received broadcast cancels that
 * notifier, and the success and sub-state actions read the state again and redraw. When the device
 * is offline, the grid and both buttons show a toast instead.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：智能插座控制界面<br>
 */
public class PlugCtrlMainActivity extends BaseActivity {
  private CommonToolbar titleBar;
  private RecyclerView gridView;
  private CommonAdapter<Integer> adapter;
  private List<Integer> items;

  private PlugCtrlBackInfo backInfo;
  private LinearLayout btnParent;
  private LinearLayout powerLayout;
  private LinearLayout powerDetailBtn;
  private ImageButton switchBtn;
  private TextView stateText;
  private TextView wattsText;
  private TextView voltageText;
  private GlDevType devType;
  private GlDevStateInfo devState;
  private NetTimeoutNotifier refreshTask;
  private int delay = 0;

  /**
   * The titles are indexed by grid position. Their order must match the icons added in initView
   * and the position switch in onItemClick, so an entry has to be added to all three in the same
   * order.
   */
  private int[] titleRes = {R.string.time_delay, R.string.noopsyche_timing, R.string.time_recyle,
      R.string.socket_history};

  @Override
  public void initView() {
    titleBar = findViewById(R.id.title);
    gridView = findViewById(R.id.gridview);
    btnParent = findViewById(R.id.ll_btn_parent);
    switchBtn = findViewById(R.id.btn_plug_switch);
    stateText = findViewById(R.id.text_state);
    powerLayout = findViewById(R.id.ll_power);
    powerDetailBtn = findViewById(R.id.ll_power_detial_btn);
    wattsText = findViewById(R.id.text_watts);
    voltageText = findViewById(R.id.text_viltage);

    initTitleBar(titleBar);
    titleBar.setMainTitle(GlobalData.editHost.mName);
    items = new ArrayList<>();
    items.add(R.drawable.socket_yanshi);
    items.add(R.drawable.socket_dingshi);
    items.add(R.drawable.socket_dingshixunhuan);
    items.add(R.drawable.socket_lishi);
    titleBar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        startActivity(new Intent(context, SocketItemAty.class));
      }
    });
    adapter = new CommonAdapter<Integer>(context, R.layout.plug_ctr_item_layout, items) {
      @Override
      public void convert(ViewHolder holder, Integer imageid, int position) {
        holder.setBackgroundRes(R.id.item_icon, imageid);
        holder.setText(R.id.text_item_name,
            getResources().getString(titleRes[position]));
      }

    };
    gridView.setLayoutManager(new GridLayoutManager(context, 2));
    gridView.addItemDecoration(new GridSpacingDecoration(2, 10, true));
    gridView.setAdapter(adapter);

    switchBtn.setOnClickListener(this);
    powerDetailBtn.setOnClickListener(this);
    // mSubType is used as an ordinal index into GlDevType, so it must fall within the enum's
    // range.
    devType = GlDevType.values()[GlobalData.editHost.mSubType];
    backInfo = GlobalData.soLib.plugHandle.getPlugState(
        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    // If the native layer has no state yet, the button views keep their layout defaults until a
    // state broadcast arrives.
    if (backInfo != null) {
      refreshButtons();
    }
    gridView.addOnItemTouchListener(new GestureItemTouchListener(context, gridView, new OnItemClickListenerImp() {

      @Override
      public void onItemClick(View view, int position) {
        // The offline check runs first, so no sub-screen opens for an offline device.
        if (devState.mState == DevConnectState.OFFLINE) {
          ToastUtils.show(context, R.string.text_dev_offline);
          return;
        }
        switch (position) {
          case 0:
            startActivity(new Intent(context, PlugTimeDelayActivity.class));
            break;
          case 1:
            startActivity(new Intent(context, PlugSettingTimeActivity.class));
            break;
          case 2:
            startActivity(new Intent(context, PlugCycleAlarmActivity.class));
            break;
          case 3:
            startActivity(new Intent(context, PlugCtrHistoryActivity.class));
            break;
          default:
            break;
        }
      }

    }));
    // The offline checks in both click paths read this value. None of the broadcast cases assign
    // it again.
    devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
        GlobalData.editHost.mDeviceId);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_plug_switch:
              if (devState.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline,500);
                return;
              }
        if (backInfo != null) {
          // The fifth argument is the inverse of plug one's last reported state, so a tap asks for
          // the opposite of what is shown.
          PlugCtrlState ctrlState = new PlugCtrlState(
              true, false, false, false, !backInfo.getPlugOneState(), false, false, false);
          GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrlState);

                    // The notifier is created once and reused. It runs after 3000 ms unless a
                    // broadcast removes it first in onMyReceive.
                    if(refreshTask == null){
                        refreshTask = new NetTimeoutNotifier(context);
                    }
                    handler.postDelayed(refreshTask,3000);

        }
        break;
      case R.id.ll_power_detial_btn:
              if (devState.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
                return;
              }
        startActivity(new Intent(context, PowerStatisticsAty.class));
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.plug_ctr_main_layout);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("thinkerSubStateOk");
    intentFilter.addAction("deviceStateCtrlOk");
    intentFilter.addAction("deviceStateCtrlFail");
    intentFilter.addAction("deviceInfoChange");
    setBroadcastRegister(intentFilter);
    initView();
  }

  @Override
  public void onMyReceive(Intent intent) {
    // This runs before the switch, so any received action cancels the pending timeout, including a
    // failure.
    handler.removeCallbacks(refreshTask);
    Log.e("PlugCtrlMainActivity", "onMyReceive: " + intent.getAction());
    switch (intent.getAction()) {
      case "thinkerSubStateOk":
      case "deviceStateCtrlOk":
        // The state is read again from the native layer, not from the intent, and then redrawn.
        backInfo = GlobalData.soLib.plugHandle.getPlugState(
            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshButtons();
        break;
      case "deviceStateCtrlFail":
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
            case "deviceInfoChange":
                // A missing extra counts as not deleted, so only the title is updated.
                boolean isDel = intent.getBooleanExtra("isDevDel",false);
                if(isDel){
                    finish();
                }else{
                  titleBar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "onPlugDelayResponse":
            case "onPlugDoubleClickResponse":
                delay = GlobalData.plugDelayBack.mPlugAllState.get(0).mPlugDelay;
                new CountDownTimer(delay * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        GlobalData.soLib.plugHandle.checkPlugState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                        cancel();
                    }
                }.start();
                break;

      default:
        break;
    }
  }

  /**
   * The switch icon and state text follow plug one's state. The power layout is shown only for
   * PLUG_POWER with a non-zero voltage. Readings arrive in tenths, so mWatts 1234 is shown as
   * 123.4.
   */
  private void refreshButtons() {
    Log.e("PlugCtrlMainActivity", "refreshBtnView: socketType = " + devType.name() + " ; mPlugCtrlBackInfo.mVoltage = " + backInfo.mVoltage);
    if (backInfo.getPlugOneState()) {
      switchBtn.setBackgroundResource(R.drawable.socket_on);
      stateText.setText(R.string.text_socket_open);

      // A voltage of 0 is treated as no reading, so the plain background is used and the readings
      // stay hidden.
      if (devType == GlDevType.PLUG_POWER && backInfo.mVoltage != 0) {
        btnParent.setBackgroundResource(R.drawable.socket_beijing2_on);
        powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_on_selector);
        powerLayout.setVisibility(View.VISIBLE);
      } else {
        btnParent.setBackgroundResource(R.drawable.socket_beijing_on);
        powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_on_selector);
        powerLayout.setVisibility(View.GONE);
      }

      // When the plug is on, the reading texts are updated even if the power layout is hidden. For
      // example, mVoltage 2205 is shown as 220.5.
      float watts = backInfo.mWatts / 10.0f;
      float voltage = backInfo.mVoltage / 10.0f;
      wattsText.setText("" + watts);
      voltageText.setText("" + voltage);
    } else {
      switchBtn.setBackgroundResource(R.drawable.socket_off);
      stateText.setText(R.string.text_socket_close);

      // When the plug is off, the readings are written only in the branch that shows them.
      if (devType == GlDevType.PLUG_POWER && backInfo.mVoltage != 0) {
        btnParent.setBackgroundResource(R.drawable.socket_beijing2_off);
        powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);

        //Float类型保留一位小数，注意不要直接(int)强转，会失去一位小数
        float watts = backInfo.mWatts / 10.0f;
        float voltage = backInfo.mVoltage / 10.0f;
        wattsText.setText("" + watts);
        voltageText.setText("" + voltage);
        powerLayout.setVisibility(View.VISIBLE);
      } else {
        btnParent.setBackgroundResource(R.drawable.socket_beijing_off);
        powerDetailBtn.setBackgroundResource(R.drawable.plug_user_power_off_selector);
        powerLayout.setVisibility(View.GONE);
      }
    }
  }
}
