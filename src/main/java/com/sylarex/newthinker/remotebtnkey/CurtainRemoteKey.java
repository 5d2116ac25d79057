/*
 * Drives a curtain remote-control screen with open, stop and close buttons and a position bar that
 * only displays. initView shows the cached key list and asks the host for a fresh one. onMyReceive
 * then replaces keyList, the title or the position as the matching broadcasts arrive. Each button
 * press hands keyList and that button's key type to a KeyStudyController built on first use,
 * together with the current editMode flag. An admin can turn editMode on from the toolbar menu,
 * which shakes the buttons until the toolbar is tapped again, while other users only reach the
 * properties screen.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class CurtainRemoteKey extends BaseActivity {

  private CommonToolbar toolbar;
  private ImageView openBtn, stopBtn, closeBtn;
  private TextView progressText;
  private SeekBar progressBar;
  /**
   * True while study mode is on; it is read on every button press and changed only from the
   * toolbar.
   */
  private boolean editMode = false;
  private boolean isAdmin;
  private Animation shakeAnim;
  /**
   * The three buttons that shake in study mode; filled once in initView.
   */
  private List<View> controlButtons = new ArrayList<>();
  private List<String> menuItems;
  /**
   * Key list for the current home and device; it is replaced after each get or set reply so
   * lookups in onClick use the latest keys.
   */
  private List<KeyInfo> keyList = new ArrayList<>();
  private SlaveStateInfo slaveState;
  private KeyStudyController keyStudy;

  @Override
  public void initView() {
    toolbar = findViewById(R.id.title);
    toolbar.setRightTextVisible(false);

    openBtn = findViewById(R.id.open_btn);
    stopBtn = findViewById(R.id.stop_btn);
    closeBtn = findViewById(R.id.close_btn);
    progressText = findViewById(R.id.progress_text);
    progressBar = findViewById(R.id.curtain_progress);

    toolbar.setMainTitle(GlobalData.editHost.mName);

    isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

    // Asks the host for the keys; the reply comes as the thinkerKeyGetOk broadcast, which reloads
    // keyList, while the next line reads whatever is cached now.
    GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    openBtn.setOnClickListener(this);
    stopBtn.setOnClickListener(this);
    closeBtn.setOnClickListener(this);

    // Disabled so the bar only shows the reported position and cannot be dragged.
    progressBar.setEnabled(false);

    controlButtons.add(openBtn);
    controlButtons.add(stopBtn);
    controlButtons.add(closeBtn);

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Non-admins skip the menu and go straight to properties; for admins the same button
        // either leaves study mode or opens the menu.
        if (!isAdmin) {
          startActivity(new Intent(context, RCPropertiesAty.class));
        } else {
          if (editMode) {
            editMode = false;
            toolbar.setRightImgVisible(true);
            toolbar.setRightTextVisible(false);
            stopShake();
          } else {
            // Built once on first use; the order matters because onItemClick switches on position:
            // 0 is study mode, 1 is link key and 2 is settings.
            if (menuItems == null) {
              menuItems = new ArrayList<>();
              menuItems.add(getResources().getString(R.string.text_study_mode));
              menuItems.add(getResources().getString(R.string.text_link_key));
              menuItems.add(getResources().getString(R.string.text_setting));
            }
            DialogUtils.showItemListDialog(context, menuItems, new OnItemClickListenerImp() {
              @Override
              public void onItemClick(View view, int position) {
                switch (position) {
                  case 0:
                    editMode = true;
                    toolbar.setRightImgVisible(false);
                    toolbar.setRightTextVisible(true);
                    startShake();
                    break;
                  case 1:
                    startActivity(new Intent(context, ShortcutAty.class));
                    break;
                  case 2:
                    startActivity(new Intent(context, RCPropertiesAty.class));
                  default:
                    break;
                }
              }
            });
          }
        }
      }
    });

    slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    // The position is shown at start only when the device is not offline, but a later
    // thinkerSubStateOk updates it either way; a state of 40 shows as 40% and sets the bar to 40.
    if (slaveState.mOnline != DevConnectState.OFFLINE) {
      progressText.setText(slaveState.mCurtainState + "%");
      progressBar.setProgress(slaveState.mCurtainState);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Created on the first press and reused, so its device is set once; setEdit runs on every
    // press because editMode can change between presses.
    if (keyStudy == null) {
      keyStudy = new KeyStudyController(context, handler);
      keyStudy.setDevice(GlobalData.editHost);
    }
    keyStudy.setEdit(editMode);
    switch (v.getId()) {
      case R.id.open_btn:
        // The controller looks up the key of this type in keyList and acts on it according to the
        // edit flag; all three buttons pass the same false argument.
        keyStudy.findKeyIndexAndHandle(keyList, KeyType.CTL_CURTAIN_OPEN, false);
        break;
      case R.id.stop_btn:
        keyStudy.findKeyIndexAndHandle(keyList, KeyType.CTL_CURTAIN_STOP, false);
        break;
      case R.id.close_btn:
        keyStudy.findKeyIndexAndHandle(keyList, KeyType.CTL_CURTAIN_CLOSE, false);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.remote_curtain_control_aty);

    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("thinkerSubStateOk");
    mFilter.addAction("deviceInfoChange");
    mFilter.addAction("thinkerKeySetOk");
    mFilter.addAction("thinkerKeyGetOk");
    mFilter.addAction("onThinkerStudyResponse");

    // Registered before initView, so the reply to the key request sent there reaches onMyReceive.
    setBroadcastRegister(mFilter);

    initView();
  }

  @Override
  public void onMyReceive(Intent intent) {
    Log.e("CurtainRemoteKey", "onMyReceive: " + intent.getAction());
    switch (intent.getAction()) {
      case "thinkerKeyGetOk":
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      case "deviceInfoChange":
        // A deleted device closes the screen; any other change only refreshes the title from
        // editHost.
        boolean isDelete = intent.getBooleanExtra("isDevDel", false);
        if (isDelete) {
          finish();
        } else {
          toolbar.setMainTitle(GlobalData.editHost.mName);
        }
        break;
      case "thinkerSubStateOk":
        SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        Log.e("CurtainRemoteKey", "onMyReceive: " + stateInfo.mCurtainState);
        progressText.setText(stateInfo.mCurtainState + "%");
        progressBar.setProgress(stateInfo.mCurtainState);
        break;
      case "thinkerKeySetOk":
        // keyStudy stays null until a button has been pressed, so a set reply before that only
        // reloads keys and a study reply is dropped.
        if (keyStudy != null) {
          keyStudy.onOperateSuccess();
        }
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      case "onThinkerStudyResponse":
        if (keyStudy != null){
          keyStudy.onStudyResult(intent);
        }
        break;
      default:
        break;
    }
  }

  private void startShake() {
    // Loaded once and kept; fill-after leaves the buttons at the animation's end frame until
    // stopShake clears them.
    if (shakeAnim == null) {
      shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
      shakeAnim.reset();
      shakeAnim.setFillAfter(true);
    }
    for (View key : controlButtons) {
      key.startAnimation(shakeAnim);
    }
  }

  private void stopShake() {
    // Nothing is cleared when shaking never started.
    if (shakeAnim != null) {
      for (View key : controlButtons) {
        key.clearAnimation();
      }
    }
  }


}
