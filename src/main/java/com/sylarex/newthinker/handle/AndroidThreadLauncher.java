/*
 * Starts each AsyncTask on its own new daemon thread, and names the thread only when a name is
 * given.
 */
package com.sylarex.newthinker.handle;

import com.gl.AsyncTask;
import com.gl.ThreadLauncher;

public class AndroidThreadLauncher extends ThreadLauncher {

	@Override
	public void startThread(String name, final AsyncTask task) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				task.execute();
			}
		});
		if (name != null) {
			thread.setName(name);
		}
		// Daemon, so a running task does not keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
	}
}
