/*
 * Controls one curtain device chosen by the caller. The open and close buttons send a curtain
 * command for the current home with the values 0 and 100. The reverse-direction button sends -6,
 * but only after the user confirms a dialog. Only the reverse command sets the waiting flag, so
 * the broadcast replies produce a success or failure toast for that command alone.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

public class AutoCurtainSetAty extends BaseActivity{

	private int devId;
	/**
	 * True from confirming a direction change until the first accepted reply. While it is false,
	 * state broadcasts for this device arrive without any toast.
	 */
	private boolean isWaiting;

	@Override
	public void initView() {
		// If the "editDevId" extra is missing, devId stays 0, and that value goes into every
		// command sent from this screen.
		devId =getIntent().getIntExtra("editDevId", 0);
		Log.e("AutoCurtainSetAty", " editDevId::::::"+devId);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("thinkerSubStateOk");
		intentFilter.addAction("thinkerSubStateFail");
		setBroadcastRegister(intentFilter);
		findViewById(R.id.cutain_open).setOnClickListener(this);
		findViewById(R.id.curtain_close).setOnClickListener(this);
		findViewById(R.id.curtain_change_dir).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.cutain_open:
				GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId, 0);
				break;
			case R.id.curtain_close:
				GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId,100);
				break;
			case R.id.curtain_change_dir:
				DialogUtils.showTypedDialog(context, R.string.text_is_overturn, DialogType.Common, new OnDialogBtnClickListenerImp() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						isWaiting = true;
						GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId,-6);
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_curtain_set_aty);
		initView();
	}

	@Override
	public void onMyReceive(Intent intent) {
		// Any reply first cancels a pending timeout callback and hides the progress HUD, whether
		// or not it belongs to this device.
		handler.removeCallbacks(timeoutTask);
		SimpleHUD.dismiss();
		switch (intent.getAction()) {
		    case "thinkerSubStateOk":
				// A success counts only if its deviceId matches the controlled device, while a
				// failure is accepted from any device as long as a reply is awaited.
				if(intent.getIntExtra("deviceId",0) == devId && isWaiting){
					isWaiting = false;
					ToastUtils.show(context,R.string.text_operate_success);
				}
			    break;
			case "thinkerSubStateFail":
				if(isWaiting){
					isWaiting = false;
					ToastUtils.show(context,R.string.text_operate_fail);
				}
			default:
				break;
		}
	}

	Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			isWaiting = false;
			SimpleHUD.showInfoMessage(context, getString(R.string.text_net_out_time), false);
		}
	};
}
