/*
 * Runs the scan-to-add screen for either a sound alarm or an infrared device, chosen by the
 * devType extra; initView reveals the matching picture and sets the hint and title. A tap sends a
 * scan request with false and byte 0, shows a reusable loading dialog and posts dismissTask for
 * 6000 ms. Cancelling the dialog sends false with byte 5. onCreate registers four result actions,
 * and onMyReceive clears the timer, closes the dialog, and shows a toast or finishes.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddIRSoundAlarmAty extends BaseActivity {

	private CommonToolbar toolbar;
	private TextView hintView;

	private Dialog loadingDialog;

	@Override
	public void initView() {
		toolbar = (CommonToolbar) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.hint);
        // The extra is an AddDevType ordinal with 15 as its default; a value outside values()
        // throws ArrayIndexOutOfBoundsException.
        AddDevType devType = AddDevType.values()[getIntent().getIntExtra("devType", 15)];
        // Only SoundAlarm gets its own views. Every other kind, including the default, falls
        // through to the infrared picture, hint and title.
        switch (devType){
            case SoundAlarm:
                findViewById(R.id.img_sound_alarm).setVisibility(View.VISIBLE);
                hintView.setText(R.string.text_add_sound_alarm_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_sound_alarm));
                break;
            default:
                findViewById(R.id.img_ir).setVisibility(View.VISIBLE);
                hintView.setText(R.string.text_add_infrared_warm_prompt);
                toolbar.setMainTitle(getResources().getString(R.string.text_add_ir));
                break;
        }

		findViewById(R.id.scanf_btn).setOnClickListener(this);
		// Reads GlobalData.addSlaveHost while the screen is being built, so it must already be set
		// when the activity starts, or initView throws NullPointerException.
		Log.e("AddIRSoundAlarmAty", " name:" + GlobalData.addSlaveHost.mName + " id:"
				+ GlobalData.addSlaveHost.mDeviceId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scanf_btn:
				// The dialog is created once, on the first tap; later taps reuse it and its
				// listener.
				if (loadingDialog == null) {
					loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
					// Runs only when the dialog is cancelled; a dismiss() from the timer or from
					// onMyReceive skips it.
					loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId,false, (byte) 5);
                        }
					});
				}
                // This screen reads no checkbox, so both the start and the cancel request pass
                // false.
                GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId,false, (byte) 0);
				loadingDialog.show();

				// If no result arrives within 6000 ms, the dialog closes with no message.
				handler.postDelayed(dismissTask, 6000L);
				break;
			default:
				break;
		}
	}

	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_infrared_aty);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("thinkerSubSetOk");
		mFilter.addAction("thinkerSubSetFull");
		mFilter.addAction("thinkerSubSetRepeat");
		mFilter.addAction("homeMemberSetFail");
		setBroadcastRegister(mFilter);
		initView();
	}

	@Override
	public void onMyReceive(Intent intent) {
		handler.removeCallbacks(dismissTask);
		// A broadcast arriving before the first tap finds no dialog to dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		switch (intent.getAction()) {
			case "thinkerSubSetRepeat":
				ToastUtils.show(context, R.string.text_device_repeat);
				break;
			case "thinkerSubSetFull":
				ToastUtils.show(context, R.string.text_device_full);
				break;
			case "thinkerSubSetOk":
				// Success is the only result that closes the screen.
				finish();
				break;
			case "homeMemberSetFail":
				ToastUtils.show(context, R.string.text_add_fail);
				break;
			default:
				break;
		}
	}

}
