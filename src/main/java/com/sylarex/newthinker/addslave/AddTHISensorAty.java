/*
 * Runs the same scan flow for the host in GlobalData.addSlaveHost: a scan request, a cancelable
 * loading dialog and a six-second auto-dismiss, all ended by the hub's broadcast. It uses the
 * inherited handler for the timeout, and the scan button is wired in initView, which onCreate
 * calls after registering the broadcasts.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

public class AddTHISensorAty extends BaseActivity{

	private Dialog loadingDialog;

	@Override
	public void initView() {
		CommonToolbar toolbar = findViewById(R.id.title);
		findViewById(R.id.scanf_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View p1) {
		switch (p1.getId()) {
			case R.id.scanf_btn:
			// Built once on the first click; later clicks reuse the same dialog and cancel
			// listener.
			if (loadingDialog == null) {
				loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling removes the timeout and resends the request for the same
						// home, host and room, with 5 in place of 0 as the last argument.
						handler.removeCallbacks(dismissTask);
						GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
																				GlobalData.addSlaveHost.mDeviceId,
																				GlobalData.currentRoom.mRoomId,
																				false, (byte) 5);
					}
				});
			}
			// Each click sends a new request with 0 as the last argument.
			GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
																	GlobalData.addSlaveHost.mDeviceId,
																	GlobalData.currentRoom.mRoomId,
																	false, (byte) 0);
			loadingDialog.show();
			handler.postDelayed(dismissTask, 6000L);
			break;
		default:
		break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_thi_sensor_aty);

		IntentFilter filter = new IntentFilter();
		filter.addAction("thinkerSubSetOk");
		filter.addAction("thinkerSubSetFull");
		filter.addAction("thinkerSubSetRepeat");
		filter.addAction("homeMemberSetFail");
		setBroadcastRegister(filter);
		
		initView();
	}

	/**
	 * Uses dismiss rather than cancel, so a timeout does not fire the cancel listener's follow-up
	 * request.
	 */
	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	public void onMyReceive(Intent intent) {
		// Any handled broadcast ends the wait; loadingDialog is null until a scan has created
		// it.
		handler.removeCallbacks(dismissTask);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		switch (intent.getAction()) {
			case "thinkerSubSetOk":
			this.finish();
			break;
			// Repeat, failure and full results only show a toast, and the screen stays open for
			// another try.
			case "thinkerSubSetRepeat":
			ToastUtils.show(context, R.string.text_device_repeat);
			break;
			case "homeMemberSetFail":
			ToastUtils.show(context, R.string.text_add_fail);
			break;
			case "thinkerSubSetFull":
			ToastUtils.show(context, R.string.text_device_full);
			break;
		default:
		break;
		}
	}

	
}
