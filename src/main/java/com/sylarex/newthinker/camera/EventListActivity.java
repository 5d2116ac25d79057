/*
 * Asks the camera for its event list once, when the view is built, and fills a list from the
 * answer. initView looks up the CameraDevice by UID and registers this activity as its IOTC
 * listener. Only if channel 0 is connected does it send a list-event request covering the last 12
 * hours in UTC. receiveIOCtrlData reads the event count from the reply header, and a main-thread
 * runnable appends the events and toggles the empty text; convert shows each event's UTC time in
 * local time.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The events (motion, alarm, ...) the TUTK camera in GlobalData.editCameraDevInfo recorded in the
 * last 12 hours, as it lists them on channel 0; with no connected channel the list stays empty.
 */
public class EventListActivity extends BaseActivity implements IRegisterIOTCListener {

    private CameraDevice camera;
    /**
     * Shared between the adapter and the reply runnable, and changed only on the main thread.
     */
    private final List<AVIOCTRLDEFs.SAvEvent> events = new ArrayList<>();
    private CommonAdapter<AVIOCTRLDEFs.SAvEvent> adapter;
    private View emptyText;
    /**
     * Moves reply handling onto the main thread, where the list and views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_event_list);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        emptyText = findViewById(R.id.empty_text);
        RecyclerView list = (RecyclerView) findViewById(R.id.event_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<AVIOCTRLDEFs.SAvEvent>(context, R.layout.camera_event_item, events) {
            @Override
            public void convert(ViewHolder holder, AVIOCTRLDEFs.SAvEvent e, int position) {
                holder.setText(R.id.event_type, CameraUtils.getInstance(getApplication())
                        .getEventTypeText(context, e.event, false));
                Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // Event months are 1-based and in UTC; Calendar months are 0-based, hence the
                // minus one.
                utc.set(e.time.year, e.time.month - 1, e.time.day, e.time.hour, e.time.minute, e.time.second);
                Calendar t = Calendar.getInstance();
                // Reads the same instant in the phone's time zone: 02:30 UTC shows as 10:30 on a
                // UTC+8 phone.
                t.setTimeInMillis(utc.getTimeInMillis());
                holder.setText(R.id.event_time, String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
                        t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
                        t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND)));
            }
        };
        list.setAdapter(adapter);
        camera = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
        if (camera != null) {
            // Registered before the request is sent, so a quick reply still reaches
            // receiveIOCtrlData.
            camera.registerIOTCListener(this);
            if (camera.isChannelConnected(0)) {
                // The camera keeps its event times in UTC.
                Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Calendar start = (Calendar) end.clone();
                // Start is end minus 12 hours and may cross midnight: an end of 08:00 UTC gives a
                // start of 20:00 on the day before.
                start.add(Calendar.HOUR_OF_DAY, -12);
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, timeDay(start), timeDay(end),
                                (byte) AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL, (byte) 0));
            }
        }
        // The list starts empty; the reply runnable hides this text once events arrive.
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Packs a calendar's fields into the camera's time layout and turns the month back to 1-based;
     * the fields are read in the calendar's own zone, which is UTC here.
     */
    private static byte[] timeDay(Calendar c) {
        return AVIOCTRLDEFs.STimeDay.parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // Detaches so the camera no longer calls into a destroyed activity.
            camera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, final byte[] data) {
        // Ignores other message types and any reply shorter than the 12-byte header.
        if (avIOCtrlMsgType != AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP || data == null || data.length < 12) {
            return;
        }
        // channel (4), total (4), index, end flag, count, reserved, then count events
        final int count = data[10] & 0xff;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops at count or at the last event that fits whole: with count 3 the data must
                // hold 12 + 3 * SIZE bytes, otherwise only the complete events are read.
                for (int i = 0; i < count && 12 + (i + 1) * AVIOCTRLDEFs.SAvEvent.SIZE <= data.length; i++) {
                    events.add(new AVIOCTRLDEFs.SAvEvent(data, 12 + i * AVIOCTRLDEFs.SAvEvent.SIZE));
                }
                emptyText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pFrmNo, byte[] pFrmInfoBuf, boolean isKeyFrame, int nReserve1) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void onMyReceive(Intent intent) {
    }
}
