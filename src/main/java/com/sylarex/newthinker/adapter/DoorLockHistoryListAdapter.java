/*
 * Shows a door lock's history, one row per DoorLockRecord: the record's time as a formatted date
 * and an action line. The action text starts with the name of GlobalData.editHost and a dash. A
 * description is appended only when that host is a SLAVE whose slave type, looked up through
 * GlobalData.soLib.roomHandle from its sub type, is DOORLOCK_V2, so GlobalData.editHost must be
 * set before the list binds.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DoorLockRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryListAdapter extends CommonAdapter<DoorLockRecord> {
    

    public DoorLockHistoryListAdapter(Context context, List<DoorLockRecord> datas) {
        super(context, R.layout.histroy_record_listview_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, DoorLockRecord t, int position) {
        // The pattern is applied in the device's default time zone and locale.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mTime is in seconds and Date takes milliseconds; the long literal makes the
        // multiplication long, so 3,000,000 seconds becomes 3,000,000,000 ms instead of wrapping
        // past the int maximum of 2,147,483,647. Example: mTime 60 gives 1970-01-01 00:01:00 UTC.
        Date date = new Date(t.mTime * 1000l);
        holder.setText(R.id.time, sf.format(date));
        StringBuilder str = new StringBuilder();
        str.append(GlobalData.editHost.mName).append("-");
        // For any other host type or slave type the row reads only the host name followed by the
        // dash.
        switch (GlobalData.editHost.mMainType) {
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                    case DOORLOCK_V2:
                        // Record types without a case here also leave the text at name and dash.
                        // Only APP and FINGERPRINT add a second field after a tab: the account for
                        // APP, the user id for FINGERPRINT.
                        switch (t.mType) {
                            case SERVER:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_server));
                                break;
                            case APP:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_app));
                                str.append("\t").append(t.mAccount);
                                break;
                            case FINGERPRINT:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_fingerprint));
                                str.append("\t").append(t.mUserId);
                                break;
                            case PASSWORD:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_pass));
                                break;
                            case CARD:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_card));
                                break;
                            case ALARM08:
                                str.append(mContext.getResources().getString(R.string.text_locked_up_by_key));
                                break;
                            case MIX:
                                str.append(mContext.getResources().getString(R.string.text_mix_open_door));
                                break;
                            case TEMP:
                                str.append(mContext.getResources().getString(R.string.text_temp_open_door));
                                break;
                            case ALARM01:
                                str.append(mContext.getResources().getString(R.string.text_be_pried_open_door));
                                break;
                            case ALARM02:
                                str.append(mContext.getResources().getString(R.string.text_password_error_six));
                                break;
                            case ALARM04:
                                str.append(mContext.getResources().getString(R.string.text_door_low));
                                break;
                            case ALARM10:
                                str.append(mContext.getResources().getString(R.string.text_be_held_open_door));
                                break;
                        }
                        break;
                }
                break;
        }
        holder.setText(R.id.action, str.toString());
    }
}
