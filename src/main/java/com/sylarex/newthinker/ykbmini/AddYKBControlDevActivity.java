/*
 * Lets the user pick a remote-control device type to add under the host held in
 * GlobalData.editHost. onCreate registers three broadcast actions and reads the first-add flag
 * before calling initView, because initView picks the title and banner from that flag. In the
 * first-add case, onCreate then resolves the host from an md5 extra. initView builds a sectioned
 * four-column grid of types. A tap on a type cell checks that the host is online, points the
 * add-related globals at the host, opens one of two add screens and closes this one; onMyReceive
 * reacts to sub-device results and to device deletion.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;

import java.util.List;

public class AddYKBControlDevActivity extends BaseActivity {
  private CommonToolbar toolbar;
  private RecyclerView recyclerView;
  private LinearLayout successLayout;
  private RelativeLayout delayLayout;
  /**
   * True only when the launching intent carries PI_MINI_FIRST_ADD as true; it then switches the
   * title and shows the success and delay rows.
   */
  private boolean firstAdd = false;
  /**
   * Re-queried on every tap for the edit host in the current home, so the online check uses the
   * latest state.
   */
  private GlDevStateInfo deviceState;

  private SectionAdapter sectionAdapter;
  private String[] sectionTitles;
  private NetTimeoutNotifier timeoutTask;
  /**
   * Outer list is the sections and inner lists hold the types; a tap is mapped back into it
   * through getSectionAndIndex.
   */
  private List<List<AddDevType>> devTypeGroups;

  @Override
  public void initView() {
    toolbar = (CommonToolbar)findViewById(R.id.title);
    successLayout = (LinearLayout)findViewById(R.id.ll_success);
    delayLayout = (RelativeLayout)findViewById(R.id.rl_delay);
    if (firstAdd) {
      toolbar.setMainTitle(R.string.text_adding_extension_ok);
      successLayout.setVisibility(View.VISIBLE);
      delayLayout.setVisibility(View.VISIBLE);
    } else {
      toolbar.setMainTitle(R.string.text_add_control_dev);
      successLayout.setVisibility(View.GONE);
      delayLayout.setVisibility(View.GONE);
    }
    // The delay row's click reaches onClick, which only closes the screen.
    delayLayout.setOnClickListener(this);

    recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
    devTypeGroups = OemUtils.getDefaultDevTypes();
    sectionTitles = OemUtils.getYkbDevTypeNames(context);
    sectionAdapter = new SectionAdapter(context, 1, devTypeGroups, sectionTitles);
    recyclerView.setAdapter(sectionAdapter);
    // Four columns per row; the span of each position is decided by SectionSpanSizeLookup from the
    // adapter and this manager.
    final GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
    layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, layoutManager));
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnItemTouchListener(
        new DelegatingTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onSingleTapUp(MotionEvent e) {
            // Null when the tap lands on empty space; the tap is then consumed with nothing done.
            final View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
              int pos = recyclerView.getChildAdapterPosition(view);
              //保证点击头部的时候什么也不做
              if (!sectionAdapter.isSectionHeaderPosition(pos)) {
                deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // An offline host gets a toast and the screen stays open, with no global changed
                // and no screen started.
                if (deviceState.mState == DevConnectState.OFFLINE) {
                  ToastUtils.show(context, R.string.text_offline_can_not_add);
                  return true;
                }

                // positions[0] selects the group in devTypeGroups and positions[1] the type inside
                // it.
                int[] positions = sectionAdapter.getSectionAndIndex(pos);
                AddDevType devType1 = devTypeGroups.get(positions[0]).get(positions[1]);
                Log.e("AddYKBControlDevActivit", "onSingleTapUp: devType1 = " + AddDevType.values()[devType1.ordinal()].name());
                // Both globals are set to the edit host before either add screen is started.
                GlobalData.addSlaveHost = GlobalData.editHost;
                GlobalData.addDevThinker = GlobalData.addSlaveHost;
                //新的遥控器类型的添加
                if (devType1.ordinal() > AddDevType.IPTV.ordinal()) {
                  // These defaults remain for any later type that none of the cases below names.
                  int subType = CustomType.CUSTOM.ordinal();
                  String devName = context.getString(R.string.text_custom);
                  switch (AddDevType.values()[devType1.ordinal()]) {
                    case ONE_KEY:
                      subType = CustomType.ONE_KEY.ordinal();
                      devName = context.getString(R.string.text_one_key);
                      break;

                    case Curtain:
                      subType = CustomType.CURTAIN.ordinal();
                      devName = context.getString(R.string.text_curtain);
                      break;

                    case Light:
                      subType = CustomType.RC_LIGHT.ordinal();
                      devName = context.getString(R.string.text_rc_light);
                      break;

                    case Fan:
                      subType = CustomType.FAN.ordinal();
                      devName = context.getString(R.string.text_fan);
                      break;

                    case PROJECTOR:
                      subType = CustomType.PROJECTOR.ordinal();
                      devName = context.getString(R.string.text_projector);
                      break;

                    case SoundBox:
                      subType = CustomType.SOUNDBOX.ordinal();
                      devName = context.getString(R.string.text_sound_box);
                      break;

                    case AIR_PURIFIER:
                      subType = CustomType.AIR_PURIFIER.ordinal();
                      devName = context.getString(R.string.text_air_purifire);
                      break;

                    case AC_FAN:
                      subType = CustomType.AC_FAN.ordinal();
                      devName = context.getString(R.string.text_ac_fan);
                      break;
                  }
                  // Every type on this path is bound as main type CUSTOM with file id 0 and
                  // carrier CARRIER_38.
                  startBindDevice(DeviceMainType.CUSTOM, subType, 0, CarrierType.CARRIER_38, devName);
                } else {
                  Intent intent = new Intent(context, AddRemoteControlActivity.class);
                  intent.putExtra("devType", devType1.ordinal());
                  context.startActivity(intent);
                }
                // Closes this screen once either add screen has been started.
                finish();
              }
            }
            return true;
          }
        })));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_delay:
        finish();
        break;
      default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_ykb_control_dev);
    IntentFilter filter = new IntentFilter();
    filter.addAction("thinkerSubSetOk");
    filter.addAction("deviceInfoChange");
    filter.addAction("thinkerSubSetFull");
    // All three actions are dispatched to onMyReceive.
    setBroadcastRegister(filter);
    Intent intent = getIntent();
    // Must be read before initView, which uses it to choose the layout state.
    firstAdd = intent.getBooleanExtra("PI_MINI_FIRST_ADD", false);
    initView();
    if (firstAdd) {
      String md5 = intent.getStringExtra("PI_MINI_MD5");
      // Returns null when no device has this md5; the screen then closes, as there is no host
      // to add under.
      DeviceInfo host = findDeviceByMd5(md5);
      if (host == null) {
        finish();
        return;
      }
      // From here on the resolved host is the one that taps add under.
      GlobalData.editHost = host;
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    String action = intent.getAction();
    switch (action) {
      case "thinkerSubSetOk":
        // A success dismisses the HUD only when a timeout task exists, while a full report always
        // dismisses it and shows a toast.
        if (timeoutTask != null) {
          SimpleHUD.dismiss();
          handler.removeCallbacks(timeoutTask);
        }
        break;
      case "thinkerSubSetFull":
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        ToastUtils.show(context, R.string.text_device_full);
        break;
      case "deviceInfoChange":
        // Closes the screen only when the change is flagged as a deletion.
        if (intent.getBooleanExtra("isDevDel", false)) {
          finish();
        }
        break;
    }
  }

  /**
   * Scans every device in the current home in list order and returns the first match.
   * TextUtils.equals treats two nulls as equal.
   */
  private DeviceInfo findDeviceByMd5(String md5) {
    List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
    for (DeviceInfo device : devices) {
      if (TextUtils.equals(device.mMd5, md5)) {
        return device;
      }
    }
    return null;
  }

  /**
   * Enums travel as ordinals in the extras, and tag becomes the DEV_NAME extra.
   */
  private void startBindDevice(DeviceMainType devType, int subType, int fileId, CarrierType type, String tag) {
    Intent intent = new Intent(context, BindDevice2ComUseActivity.class);
    intent.putExtra("DEV_MAIN_TYPE", devType.ordinal());
    intent.putExtra("SUB_TYPE", subType);
    intent.putExtra("FILE_ID", fileId);
    intent.putExtra("CARRIER_TYPE", type.ordinal());
    intent.putExtra("DEV_NAME", tag);
    startActivity(intent);
  }
}
