/*
 * Runnable that shows the localized network-timeout error text in a SimpleHUD each time it is run,
 * passing false through to showErrorMessage.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.SimpleHUD;

public class NetTimeoutNotifier implements Runnable{
	private Context context;
	
	public NetTimeoutNotifier(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
	}
}
