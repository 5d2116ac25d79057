/*
 * Base for a request sent to the selected device and answered asynchronously. doRequest hands the
 * request to JdPlayRequestManager, which starts the timeout timer, publishes the request and
 * stores the reply id in msgId. A message carrying that id reaches proResponse, which posts
 * onResponse to the main thread. The isFinished flag is shared by the timer thread and the reply
 * path and lets only the first of reply or timeout be delivered.
 */
package com.garrafen.support.jdplay.request;

import android.os.Handler;
import android.os.Looper;

import com.garrafen.support.jdplay.api.JdPlay;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsBaseJdPlayRequest {
	public static final int DEFAULT_TIME_OUT = 10000;
	private final String TAG = AbsBaseJdPlayRequest.class.getSimpleName();

	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public interface ICallBack<T> {
		public void onTimeOut();

		public void onSuccess(T res);

		public void onFail();

		public void onDeviceDisConnected();
	}

	private ICallBack mCallBack;
	@Deprecated
	private String format;
	private int type;
	private int action;
	private String args;
	private int msgId;
	protected Handler mHandler;
	private int timeOut = DEFAULT_TIME_OUT;

	protected AtomicBoolean isFinished = new AtomicBoolean(false);

	public AbsBaseJdPlayRequest(ICallBack iCallBack) {
		mCallBack = iCallBack;
	}

	/**
	 * Always ends with a main-looper handler: off the main thread it names the main looper, and on
	 * it the no-argument Handler uses the current looper. The handler is created lazily, so
	 * mHandler is null until a reply or timeout arrives.
	 */
	private void createHandler() {
		if (mHandler != null) {
			return;
		}

		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler = new Handler(Looper.getMainLooper());
		} else {
			mHandler = new Handler();
		}
	}

	/**
	 * When no device is online, the callback's onDeviceDisConnected runs synchronously on the
	 * caller's thread and nothing is sent.
	 */
	public void doRequest() {
		if (JdPlay.getInstance().isOnlineSelectDevice()) {
			JdPlayRequestManager.getInstance().sendRequest(this);
		} else if (mCallBack != null) {
			mCallBack.onDeviceDisConnected();
		}
	}

	public int getAction() {
		return action;
	}

	public String getArgs() {
		return args;
	}

	public String getFormat() {
		return format;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getType() {
		return type;
	}

	public boolean isFinished() {
		return isFinished.get();
	}

	protected abstract void onResponse(int type, int action, String data);

	/**
	 * Sleeps for timeOut ms (10000 by default) on a new thread. If no reply has finished the
	 * request by then, it marks the request finished and posts onTimeOut; with no callback the
	 * flag is left unchanged.
	 */
	protected void onStartReqeust() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(timeOut);
					if (mCallBack != null && !isFinished.get()) {
						isFinished.set(true);
						createHandler();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mCallBack.onTimeOut();
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns false for a foreign id, so the manager keeps waiting. Returns true for a match even
	 * when the request is already finished, which lets the manager drop it.
	 */
	protected boolean proResponse(final int type, final int action, final String data, int msgId) {
		if (this.msgId != msgId) {
			return false;
		}

		createHandler();
		// 防止java层重复处理消息
		if (!isFinished.get()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onResponse(type, action, data);
				}
			});
		}
		isFinished.set(true);
		return true;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setType(int type) {
		this.type = type;
	}
}
