/*
 * Camera helpers: one sends a pan-tilt command only when the requested direction changes, and the
 * other saves a snapshot under app-specific external storage in a folder per camera uid, using a
 * timestamped file name.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Environment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraDevice;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

public class SnapshotUtils {
    /**
     * Every caller passes the new direction as lastCmd and its stored state as newCmd: the
     * direction is sent at speed 0x8 only when it differs from the state, and is returned as the
     * new state (a press sends its direction, a release sends AVIOCTRL_PTZ_STOP). With no camera
     * nothing is sent and the state is kept.
     */
    public static int sendPtzCmd(int lastCmd,int newCmd,CameraDevice camera){
        if (camera == null) {
            return newCmd;
        }
        // Both branches send the same message, so only the comparison with newCmd decides whether
        // anything is sent.
        if (lastCmd == AVIOCTRLDEFs.AVIOCTRL_PTZ_STOP) {
            // 如果已经停止,继续发送停止命令
            if (newCmd != lastCmd) {
                // The command byte is followed by the fixed speed 0x8 and four zero bytes.
                camera.sendIOCtrl(0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs
                                .SMsgAVIoctrlPtzCmd.parseContent((byte) lastCmd, (byte) 0x8,
                                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            }
        } else {
            // 如果没有停止
            if (newCmd != lastCmd) {
                camera.sendIOCtrl(0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs
                                .SMsgAVIoctrlPtzCmd.parseContent((byte) lastCmd, (byte) 0x8,
                                        (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            }
        }
        return lastCmd;
    }

    public static void saveSnapshot(CameraDevice camera,Context context){
        // Nothing happens, not even a toast, unless a camera is given and channel 0 is connected.
        if (camera != null && camera.isChannelConnected(0)) {
            if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
                File f0 = context.getExternalFilesDir(null);
                // The target path is <external files dir>/Snapshot/<camera uid>/<timestamped
                // name>.
                File f1 = new File(f0.getAbsolutePath()+"/Snapshot");
                File f2 = new File(f1.getAbsolutePath()+"/"+camera.uid);

                // Each mkdir creates only one level, so parents are made before children; failures
                // and SecurityException are ignored.
                if(!f0.exists()){
                    try{
                        f0.mkdir();
                    }
                    catch(SecurityException e){}
                }

                if(!f1.exists()){
                    try{
                        f1.mkdir();
                    }
                    catch(SecurityException e){}
                }

                if(!f2.exists()){
                    try{
                        f2.mkdir();
                    }
                    catch(SecurityException e){}
                }
                String path = f2.getAbsoluteFile()+"/"+buildSnapshotFileName();
                camera.setSnapshot(context, path);
                // The success toast is shown once setSnapshot returns, without checking whether
                // the file was written.
                ToastUtils.show(context, R.string.tips_snapshot_ok);
            }else{
                ToastUtils.show(context, R.string.tips_no_sdcard);
            }
        }
    }

    /**
     * Builds a name of the form IMG_yyyyMMdd_HHmmss.jpg from the current local time; month 3, day
     * 5 at 9:07:03 gives the date part "0305" and the time part "090703".
     */
    private static String buildSnapshotFileName() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added.
        int month = c.get(Calendar.MONTH)+1;
        int date = c.get(Calendar.DATE);
        int HourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int Minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuilder tmpName=new StringBuilder()
                .append("IMG_").append(year);

        // Each field below 10 gets a leading '0', so every field after the year has two digits.
        if(month<10){
            tmpName.append('0');
        }
        tmpName.append(month);
        if(date<10){
            tmpName.append('0');
        }
        tmpName.append(date)
                .append('_');
        if(HourOfDay<10){
            tmpName.append('0');
        }
        tmpName.append(HourOfDay);
        if(Minute<10){
            tmpName.append('0');
        }
        tmpName.append(Minute);
        if(second<10){
            tmpName.append('0');
        }
        tmpName.append(second);

        return tmpName.append(".jpg").toString();
    }
}
