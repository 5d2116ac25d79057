/*
 * Wraps a process-wide singleton that drives camera preview and snapshots for CameraDevice and
 * MonitorExt objects. initCameraStream connects and configures a camera on a background thread,
 * startMonitorPlay attaches a monitor and starts the show on another thread, and stopMonitorPlay
 * or detachMonitor tear this down on the caller's thread. Progress goes out as empty messages to
 * the Handler given to setHandler, which every caller of the singleton shares, so setHandler must
 * run before startMonitorPlay or stopMonitorPlay. Snapshots are written under the app's external
 * files directory in Snapshot/<uid>/, and openSnapshotGallery reads from that same folder.
 */
package com.sylarex.newthinker.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.camera.GridViewGalleryActivity;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

public class CameraUtils {

    public static class CameraConstants {
    }

    /**
     * volatile makes sure the double-checked locking in getInstance never hands out an instance
     * that is only partly built.
     */
    private volatile static CameraUtils instance;
    /**
     * Holds the application context rather than an Activity, so the singleton outlives any one
     * screen. It is used only to read the videoQuality preference.
     */
    private Context context;
    /**
     * Shared by every user of the singleton, and the last setHandler call wins. startMonitorPlay
     * and stopMonitorPlay use it without a null check, while detachMonitor checks first.
     */
    private Handler handler;

    private CameraUtils(Application application) {
        context = application.getApplicationContext();
    }


    /**
     * 开始 Moniter 播放
     *
     * @param monitor Moniter 播放
     * @param camera  Camera 对象
     */
    public void startMonitorPlay(final MonitorExt monitor, final CameraDevice camera) {
        // Sent on the caller's thread before the worker starts. If monitor or camera is null, the
        // worker sends nothing more, so no MSG_SHOW_STARTED follows.
        handler.sendEmptyMessage(CameraHandler.MSG_SHOW_START);
        new Thread() {
            @Override
            public void run() {
                if (monitor != null && camera != null) {
                    monitor.setMaxZoom(3.0f);
                    monitor.mEnableDither = camera.mEnableDither;
                    monitor.attachCamera(camera, 0);
                    if (camera != null) {
                        camera.startShow(0, true, true, true);
                        Log.e("playmoniter", "startShow ---------------- > ");
                        // MSG_SHOW_START is sent before the thread starts and MSG_SHOW_STARTED only
                        // after startShow returns. The handler can therefore show a loading state
                        // between the two messages.
                        handler.sendEmptyMessage(CameraHandler.MSG_SHOW_STARTED);
                    }
                }
            }
        }.start();

    }

    /**
     * 停止 Monitor 播放
     *
     * @param monitor Moniter 对象
     * @param camera  Camera 对象
     */
    public void stopMonitorPlay(final MonitorExt monitor, final CameraDevice camera) {
        // Tears down fully and in order: notify the handler, detach the monitor, stop showing
        // channel 0, stop channel 0, then disconnect. After this, the camera needs
        // initCameraStream again before it can play.
        handler.sendEmptyMessage(CameraHandler.MSG_SHOW_STOPPED);
        if (monitor != null) {
            monitor.deattachCamera();
        }

        if (camera != null) {
            camera.stopShow(0);
            camera.stop(0);
            camera.disconnect();
            Log.e("connectedCermare", "stopPlaymoniter ------------->");
        }
    }

    /**
     * 获取 CameraUtils 唯一实例
     *
     * @return CameraUtils
     */
    public static CameraUtils getInstance(Application application) {
        // Double-checked locking: only the first call creates the instance, and the application
        // passed on later calls is ignored.
        if (instance == null) {
            synchronized (CameraUtils.class) {
                if (instance == null) {
                    instance = new CameraUtils(application);
                }
            }
        }
        return instance;
    }

    /**
     * 设置Handler的方法
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 初始化摄像头的码流
     *
     * @param camera Camera对象
     */
    public void initCameraStream(final CameraDevice camera) {
        // Reads the stored quality, defaulting to 3, and narrows it to a byte for the
        // stream-control request sent at the end of the worker.
        int sensit = SharePrefUtil.getInt(context, "videoQuality", 3);
        final byte videoQuality = (byte) sensit;
        new Thread() {
            @Override
            public void run() {
                // Order matters: the session connects by UID, channel 0 starts with the view
                // account and password, and only then are the IO control requests sent on channel
                // 0. The last request applies videoQuality.
                camera.connect(camera.getUID());
                camera.start(0, camera.viewAccount, camera.viewPassword);
                camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                Log.e("connectedCermare", " videoQuality:" + videoQuality);
                camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, videoQuality));
            }
        }.start();

    }

    /**
     * 停止Moniter
     *
     * @param monitor Monitor
     */
    public void detachMonitor(MonitorExt monitor, CameraDevice camera) {
        // A lighter stop than stopMonitorPlay. It stops showing channel 0 but leaves the channel
        // started and the camera connected, so playback can resume without reconnecting.
        if (handler != null) {
            handler.sendEmptyMessage(CameraHandler.MSG_SHOW_STOPPED);
        }
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (camera != null) {
            camera.stopShow(0);
        }
    }

    /**
     * 截图并显示提示
     *
     * @param cam Camera对象
     */
    public void takeSnapshot(CameraDevice cam, AppCompatActivity activity) {
        // Does nothing, and shows no toast, unless channel 0 is connected.
        if (cam == null || !cam.isChannelConnected(0)) {
            return;
        }
        // Files go to <external files dir>/Snapshot/<uid>/, the same folder that
        // openSnapshotGallery lists.
        String snapshotPath = activity.getExternalFilesDir(null) + "/Snapshot/" + cam.uid + "/";
        cam.setSnapshot(activity, snapshotPath + this.generateSnapshotFileName());
        // The success toast is shown right after setSnapshot returns, without checking any result.
        ToastUtils.show(activity, R.string.tips_snapshot_ok);
    }

    /**
     * 打开图片浏览界面
     *
     * @param uid Camera的Instance
     */
    public static void openSnapshotGallery(String uid, Context context) {
        // file.list() returns null when the folder does not exist, so a camera that never took a
        // snapshot gets the "no snapshot" toast instead of the gallery.
        File file = new File(context.getExternalFilesDir(null) + "/Snapshot/" + uid);
        String[] list = file.list();

        if (list == null || list.length <= 0) {
            ToastUtils.show(context, R.string.tips_no_snapshot_found);
        } else {
            Intent intent = new Intent(context, GridViewGalleryActivity.class);
            // The gallery receives the uid under "snap" and the absolute folder path under
            // "images_path".
            intent.putExtra("snap", uid);
            intent.putExtra("images_path", file.getAbsolutePath());
            context.startActivity(intent);
        }
    }

    /**
     * 弹出提示框
     */
    public void showMessage(Context context, CharSequence title, CharSequence message, CharSequence btn) {
        // The positive button has a null listener, so tapping it just closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(btn, null).show();
    }

    /**
     * 生成截图名字
     *
     * @return string
     */
    private String generateSnapshotFileName() {
        // Builds a name in the form IMG_yyyyMMdd_HHmmss.jpg from the current local time. Each part
        // below 10 gets a leading zero, so month 3 becomes "03" and hour 9 becomes "09". Two
        // snapshots taken in the same second get the same name.
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuilder s = new StringBuilder();
        s.append("IMG_");
        s.append(year);

        if (month < 10) {
            s.append('0');
        }

        s.append(month);

        if (date < 10) {
            s.append('0');
        }

        s.append(date);
        s.append('_');
        if (hour < 10) {
            s.append('0');
        }
        s.append(hour);

        if (minute < 10) {
            s.append('0');
        }
        s.append(minute);

        if (second < 10) {
            s.append('0');
        }
        s.append(second);

        s.append(".jpg");
        return s.toString();
    }

    /**
     * 获取event type
     *
     * @param context   context
     * @param type      type
     * @param addAllOpt 添加所有选项
     * @return 返回结果
     */

    public final String getEventTypeText(Context context, int type, boolean addAllOpt) {
        // Type 0 reads as "all" when addAllOpt is set, for filter lists, and as full-time
        // recording otherwise. Any type not listed, such as 7 to 15, returns an empty string.
        String s = "";
        switch (type) {
            case 0:
                if (addAllOpt) {
                    s = context.getText(R.string.evttype_all).toString();
                } else {
                    s = context.getText(R.string.evttype_fulltime_recording).toString();
                }
                break;
            case 1:
                s = context.getText(R.string.evttype_motion_detection).toString();
                break;
            case 2:
                s = context.getText(R.string.evttype_video_lost).toString();
                break;
            case 3:
                s = context.getText(R.string.evttype_io_alarm).toString();
                break;
            case 4:
                s = context.getText(R.string.evttype_motion_pass).toString();
                break;
            case 5:
                s = context.getText(R.string.evttype_video_resume).toString();
                break;
            case 6:
                s = context.getText(R.string.evttype_io_alarm_pass).toString();
                break;
            case 16:
                s = context.getText(R.string.evttype_expt_reboot).toString();
                break;
            case 17:
                s = context.getText(R.string.evttype_sd_fault).toString();
                break;
            default:
                break;
        }
        return s;
    }

}
