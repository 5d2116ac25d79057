/*
 * Runs each posted AsyncTask on the Android main thread, in posting order, by queueing it on a
 * main-looper Handler.
 */
package com.sylarex.newthinker.handle;

import android.os.Handler;
import android.os.Looper;

import com.gl.AsyncTask;
import com.gl.EventLoop;

public class AndroidEventLoop extends EventLoop {
	/**
	 * Bound to the main looper, so constructing this works from any thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void post(final AsyncTask task) {
		handler.post(new Runnable() {
			public void run() {
				task.execute();
			}
		});
	}
}
