/*
 * Singleton that sends requests and routes device replies back to them. Sends run one at a time on
 * a single-thread executor. Each stored request is matched against incoming messages by its 16-bit
 * id. The mAbsRequests list is guarded by synchronizing on itself and holds the requests still
 * awaiting a reply.
 */
package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JdPlayRequestManager implements IJdPlayMessageListener {
	private static JdPlayRequestManager instance;
	private final String TAG = "JDPlayRequestManager";
	private ExecutorService mThreadPool = null;
	public List<AbsBaseJdPlayRequest> mAbsRequests = new ArrayList<AbsBaseJdPlayRequest>();

	public static JdPlayRequestManager getInstance() {
		if (instance == null) {
			instance = new JdPlayRequestManager();
		}
		return instance;
	}

	private JdPlayRequestManager() {
		mThreadPool = Executors.newSingleThreadExecutor();
		JdPlay.getInstance().addMessageListener(this);
	}

	@Override
	public void onMessageArrived(int msgId, long clientId, short requestId, int type, int action, String data) {
		synchronized (mAbsRequests) {
			// Removing at i and then decrementing keeps the scan from skipping the next element.
			// Timed-out requests are pruned here. The scan continues after a match, so every
			// pending request with the same id gets the reply.
			for (int i = 0; i < mAbsRequests.size(); i++) {
				AbsBaseJdPlayRequest absBaseJdPlayRequest = mAbsRequests.get(i);
				if (absBaseJdPlayRequest.isFinished()) {
					mAbsRequests.remove(i--);
				} else {
					if (absBaseJdPlayRequest.proResponse(type, action, data, requestId)) {
						mAbsRequests.remove(i--);
					}
				}
			}

		}
	}

	@Override
	public void onMMPlayEvent(int type, int action) {

	}

	@Override
	public void onPublished(String topic, int msgId) {
	}

	@Override
	public void onPublishFailed(String topic, int msgId) {
	}

	public void sendRequest(final AbsBaseJdPlayRequest request) {
		mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				request.onStartReqeust();
				int id = JdPlay.publishString(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, request.getType(), request.getAction(), request.getArgs() == null ? "" : request.getArgs(), 0);
				// Keeps bits 16–31 of the publish result as the id that replies carry, e.g.
				// 0x00070002 gives 7.
				request.setMsgId(id >> 16 & 0xffff);

				synchronized (mAbsRequests) {
					mAbsRequests.add(request);
				}
			}
		});
	}
}
