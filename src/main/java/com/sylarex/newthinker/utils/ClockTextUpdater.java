/*
 * Shows a ticking HH:mm:ss clock for a fixed GMT offset in a TextView. It does this by reposting
 * itself on the given Handler every second until stop removes it.
 */
package com.sylarex.newthinker.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClockTextUpdater implements Runnable{

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Offset from GMT in minutes; it is turned into a "GMT..." zone ID on every tick.
	 */
	private short offsetMinutes;
	private Handler handler;
	private TextView textView;

	public ClockTextUpdater(Handler handler, TextView textView){
		this.handler = handler;
		this.textView = textView;
	}

	public void startWithOffset(short offsetMinutes){
		this.offsetMinutes = offsetMinutes;
		// Each call posts another self-repeating run; stop removes every pending post of this
		// runnable.
		handler.post(this);
	}

	@Override
	public void run() {
		Date now = new Date();
		// Whole hours come from integer division: 480 gives "GMT+8:00" and -300 gives "GMT-5:00".
		String timezone = offsetMinutes < 0
				?("GMT"+ String.valueOf((offsetMinutes /60)) + (offsetMinutes %60!=0?(String.format(Locale.US, "%02d", Math.abs(offsetMinutes %60))):":00"))
				:("GMT"+("+")+ String.valueOf((offsetMinutes /60)) + (offsetMinutes %60!=0?(String.format(Locale.US, "%02d", Math.abs(offsetMinutes %60))):":00"));
		formatter.setTimeZone(TimeZone.getTimeZone(timezone));
		textView.setText(formatter.format(now));
		// Runs on the Handler's thread, so updating textView requires a main-thread Handler.
		handler.postDelayed(this,1000);
	}

	public void stop(){
		if(handler != null)
		handler.removeCallbacks(this);
	}
}
