/*
 * Turns notification-bar shortcut broadcasts into security-mode requests for the current home, or
 * closes the notification panel. Each action string maps to a fixed ordinal that is passed to
 * applySecurityMode. The request is sent only when the user is logged in and a current home is
 * set; otherwise the broadcast has no effect.
 */
package com.sylarex.newthinker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.NotificationBarShortCutHelper;
import com.gl.SecurityModeType;

public class NotificationBarMsgReceiver extends BroadcastReceiver {

	/**
	 * 设置当前家庭的布防模式
	 *
	 * @param mode
	 */
	private void applySecurityMode(int mode) {
		if (GlobalData.soLib.api.hasLogin()) {
			if (GlobalData.currentHome != null) {
				// The mode is used as an index into SecurityModeType.values(), so it depends on
				// the enum's declared order; for example, ACTION_DISALARM passes 3 and gets the
				// fourth constant.
				GlobalData.soLib.securityHandle.securityModeSetReq(GlobalData.currentHome.mHomeId, SecurityModeType.values()[mode]);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each action string matches exactly one branch, so at most one mode request or close is
		// issued per broadcast.
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
			applySecurityMode(0);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) {
			applySecurityMode(1);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) {
			applySecurityMode(2);
		}
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_DISALARM")) {
			applySecurityMode(3);
		}
		// 关闭通知栏
		if (intent.getAction().equals("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION")) {
			NotificationBarShortCutHelper.closeNotification(context);
		}
	}
}
