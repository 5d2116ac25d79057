/*
 * Shows one checkable row per channel of a feedback panel sub-device, lets the user pick one
 * channel, and sends that choice to the host as a macro panel setting. The channel count comes
 * from the device's slave type, and initView builds the rows once. Taps rewrite the shared
 * negationItems list, which both the adapter and the toolbar's right-button handler read. The
 * right button turns the list into a SwitchCtrlInfo, encodes it, starts a 3-second timeout and
 * sends a set request. The thinkerMacroPanelSetOk broadcast cancels that timeout and closes the
 * screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class PanelFb1NegationStateAty extends BaseActivity {

  private CommonToolbar toolbar;
  private RecyclerView recycler;

  private CommonAdapter<Fb1NegationData> adapter;
  private HeaderAndFooterWrapper wrapperAdapter;
  /**
   * Stays at 1 for any slave type not named in initView's switch, so such devices get a single
   * row; the largest value set is 4, which matches the four entries of drawableIds.
   */
  private int channelCount = 1;
  /**
   * Created on the first confirm and reused for later confirms, so removeCallbacks in onMyReceive
   * targets the same instance that was posted.
   */
  private NetTimeoutNotifier timeoutTask;
  private ConditionDevInfo fb1Info;
  /**
   * Macro panel slot number read from the launching intent (default 1) and passed unchanged into
   * the MacroPanelInfo sent on confirm.
   */
  private int road;

  private int[] drawableIds = {
      R.drawable.scene_tiaojian_a_select,
      R.drawable.scene_tiaojian_b_select,
      R.drawable.scene_tiaojian_c_select,
      R.drawable.scene_tiaojian_d_select
  };

  private View footerView;

  /**
   * One entry per channel in channel order; index i uses drawableIds[i] and switch note number i +
   * 1.
   */
  private List<Fb1NegationData> negationItems = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fb1_negation_state_choose_layout);

    road = getIntent().getIntExtra("road", 1);
    fb1Info = getIntent().getParcelableExtra("fb1Info");

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("thinkerMacroPanelSetOk");
    setBroadcastRegister(intentFilter);

    initView();
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "thinkerMacroPanelSetOk":
        SimpleHUD.dismiss();
        // The success broadcast dismisses the loading HUD and drops the pending timeout before the
        // screen closes, so the timeout does not fire for a request that already succeeded.
        handler.removeCallbacks(timeoutTask);
        finish();
        break;
    }
  }

  @Override
  public void initView() {
    toolbar = findViewById(R.id.title);
    recycler = findViewById(R.id.list);

    // fb1Info must have arrived in the launching intent, since its subType here and its devId and
    // mSubId later are read without a check.
    switch (GlobalData.soLib.roomHandle.getSlaveType(fb1Info.subType)) {
      case FB1_2:
      case FB1_NEUTRAL_2:
      case CARD_MODULE:
        channelCount = 2;
        break;
      case FB1_3:
      case FB1_NEUTRAL_3:
        channelCount = 3;
        break;
      case IO_MODULA:
      case IO_MODULA_NEUTRAL:
        channelCount = 4;
        break;
        default:
          break;
    }

    for (int i = 0; i < channelCount; i++) {
      Fb1NegationData data = new Fb1NegationData();
      data.setDrawable(drawableIds[i]);
      // Channel A starts selected, so the list never opens with no choice made.
      if (i == 0) {
        data.setChoose(true);
      }
      // Row names come from the host's note for switch number i + 1, so the third row asks for
      // note 3; convert sets the label only when this name is not empty.
      data.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, fb1Info.devId, i + 1));
      negationItems.add(data);
    }

    footerView = LayoutInflater.from(context).
        inflate(R.layout.negation_tip_layout, null);

    adapter = new CommonAdapter<Fb1NegationData>(context, R.layout.fb1_negation_choose_item,
        negationItems) {
      @Override
      public void convert(ViewHolder holder, Fb1NegationData fb1NegationData, int posion) {
        holder.setBackgroundRes(R.id.icon, fb1NegationData.getDrawable());
        CheckBox mCheckBox = holder.getView(R.id.selected_icon);
        // The checkbox is set on every bind, both true and false, because holders are reused
        // across rows.
        if (fb1NegationData.isChoose()) {
          mCheckBox.setChecked(true);
        } else {
          mCheckBox.setChecked(false);
        }
        if (!TextUtils.isEmpty(fb1NegationData.getName())) {
          holder.setText(R.id.key_name, fb1NegationData.getName());
        }
      }
    };

    // The wrapper places the footer tip below the channel rows; it, not the inner adapter, is
    // attached to the RecyclerView and refreshed after taps.
    wrapperAdapter = new HeaderAndFooterWrapper<>(adapter);

    recycler.setLayoutManager(new LinearLayoutManager(context));
    recycler.setAdapter(wrapperAdapter);

    wrapperAdapter.addFootView(footerView);

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        // Becomes true as soon as any row is chosen; with none chosen the user gets a prompt and
        // nothing is sent.
        boolean allChecked = false;
        for (Fb1NegationData data : negationItems) {
          if (data.isChoose()) {
            allChecked = true;
            break;
          }
        }
        if (!allChecked) {
          DialogUtils.showTypedDialog(context, R.string.text_has_no_choose_tip,
              DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm,
              R.string.text_cancel);
          return;
        }

        // The first argument is fixed to true and channel A's choice goes into the constructor;
        // higher channels are filled only as far as channelCount reaches, so absent channels stay
        // false. Example: 3 channels with row 2 picked gives B false, C true, D false.
        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(true, negationItems.get(0).isChoose(),
            false, false, false, false, false, false, false);
        switch (channelCount) {
          case 2:
            ctrlInfo.mBCtrl = negationItems.get(1).isChoose();
            break;
          case 3:
            ctrlInfo.mBCtrl = negationItems.get(1).isChoose();
            ctrlInfo.mCCtrl = negationItems.get(2).isChoose();
            break;
          case 4:
            ctrlInfo.mBCtrl = negationItems.get(1).isChoose();
            ctrlInfo.mCCtrl = negationItems.get(2).isChoose();
            ctrlInfo.mDCtrl = negationItems.get(3).isChoose();
            break;
            default:
              break;
        }

        // The control flags become the encoded action string that the MacroPanelInfo carries to
        // the host.
        String file = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(ctrlInfo);

        if (timeoutTask == null) {
          timeoutTask = new NetTimeoutNotifier(context);
        }
        SimpleHUD.showLoadingMessage(context,
            getResources().getString(R.string.text_requesting), true);
        // The timeout is armed before the request goes out, so a reply that never comes is still
        // handled after 3000 ms.
        handler.postDelayed(timeoutTask, 3000);

        // ONE_FBS marks the slot as a feedback-panel mapping for sub-device mSubId, stored in slot
        // road.
        MacroPanelInfo macroPanelInfo = new MacroPanelInfo(road, MacroPanelType.ONE_FBS, fb1Info.mSubId, file);
        GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, macroPanelInfo);
      }
    });

    recycler.addOnItemTouchListener(new GestureItemTouchListener(context, recycler,
        new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View view, int position) {
            // The footer is added after the list, so a footer tap has a position past the last
            // item and is ignored here.
            if (position >= negationItems.size()) {
              return;
            }
            for (Fb1NegationData data : negationItems) {
              data.setChoose(false);
            }
            // Selection is exclusive: every row is cleared first and then only the tapped one is
            // set, so tapping row 1 while A is chosen leaves only B chosen.
            negationItems.get(position).setChoose(true);
            wrapperAdapter.notifyDataSetChanged();
          }
        }));
  }

}
