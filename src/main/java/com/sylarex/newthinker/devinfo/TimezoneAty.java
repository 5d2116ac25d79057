/*
 * Lets the user choose a time zone for the device in GlobalData.editHost. Row i pairs zoneNames[i]
 * with the i-th TopGetTimeZoneTypeEnum constant: getGmtOffset supplies its fixed offset text, and
 * initView formats the current time at that offset once into times. Tapping a row asks for
 * confirmation, converts the offset text to signed minutes, sends a set action to the device,
 * returns "GMT" plus the offset as the result and closes. Back and the toolbar's left button
 * return an empty value under the same result code.
 */
package com.sylarex.newthinker.devinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.TopGetTimeZoneTypeEnum;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The time formatter is created without a locale, and this annotation silences the lint warning
 * for that.
 */
@SuppressLint("SimpleDateFormat")
public class TimezoneAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ZoneListAdapter adapter;
    /**
     * Display names read by row index. The array needs at least as many entries as
     * TopGetTimeZoneTypeEnum has constants, because the adapter shows one row per constant.
     */
    private String[] zoneNames;
    /**
     * One HH:mm:ss string per enum constant, in enum order. This list is the adapter's data, so
     * its size sets the row count. The times are captured once and do not tick.
     */
    private List<String> times = new ArrayList<>();
    private SimpleDateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneActionSet");
        setBroadcastRegister(intentFilter);

        initView();
    }

    /**
     * 找控件
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.topbar);
        recyclerView = (RecyclerView) findViewById(R.id.listView);

        zoneNames = getResources().getStringArray(R.array.timezone);
        for (int i = 0; i < TopGetTimeZoneTypeEnum.values().length; i++) {
            // values()[i].ordinal() equals i, so the offset lookup is by row index. The offset
            // text is appended to "GMT": "+5:30" gives the zone GMT+5:30, and 13:00:00 UTC is then
            // formatted as 18:30:00.
            String gmtTime = getGmtOffset(TopGetTimeZoneTypeEnum.values()[i].ordinal());
            Date currentTime = new Date();
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT" + gmtTime));
            times.add(timeFormat.format(currentTime));
        }

        adapter = new ZoneListAdapter(context);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                DialogUtils.showTipDialog(TimezoneAty.this.context, getResources().getString(R.string.text_whether_change_zone) + zoneNames[position], new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Offset text is a sign, one or two hour digits, a colon and two minute
                        // digits, and its length tells the two layouts apart. For example, "-3:00"
                        // has length 5 and yields hour 3 and minute 00, while "+10:30" has length
                        // 6 and yields hour 10 and minute 30.
                        String gmtTime = getGmtOffset(TopGetTimeZoneTypeEnum.values()[position].ordinal());
                        String plusOrLessSign = gmtTime.substring(0, 1);

                        String hour = "";
                        String minute = "";
                        if (gmtTime.length() == 5) {
                            // 8:30
                            hour = gmtTime.substring(1, 2);
                            minute = gmtTime.substring(3, 5);

                        } else {
                            // 10:30
                            hour = gmtTime.substring(1, 3);
                            minute = gmtTime.substring(4, 6);

                        }

                        int intHour = Integer.valueOf(hour);
                        byte intMinute = Integer.valueOf(minute).byteValue();

                        // Signed minutes from GMT: "+5:30" gives 330, "-3:00" gives -180, and the
                        // largest offset, "+14:00", gives 840, well inside a short.
                        short timezoneMinutesDiff = 0;
                        if (plusOrLessSign.equals("+")) {
                            timezoneMinutesDiff = (short) (intHour * 60 + intMinute);
                        } else {
                            timezoneMinutesDiff = (short) (-(intHour * 60 + intMinute));
                        }

                        // The set action targets GlobalData.editHost in the current home, so both
                        // must be set before this screen opens.
                        TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_SET, timezoneMinutesDiff, (short) 0);
                        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
                        Intent intent = new Intent();
                        // The result carries the text form, for example "GMT+8:00", not the minute
                        // count sent to the device.
                        intent.putExtra("GMT_TIME_ZONE", "GMT" + getGmtOffset(TopGetTimeZoneTypeEnum.values()[position].ordinal()));
                        setResult(GlobalData.HOST_TIME, intent);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }));

        // Leaving without a choice still sets a result under the same code, but with an empty
        // GMT_TIME_ZONE, so the caller receives a value either way.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                Intent intent = new Intent();
                intent.putExtra("GMT_TIME_ZONE", "");
                setResult(GlobalData.HOST_TIME, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the toolbar's left button, so system back and that button
        // behave alike.
        Intent intent = new Intent();
        intent.putExtra("GMT_TIME_ZONE", "");
        setResult(GlobalData.HOST_TIME, intent);
        finish();
    }

    /**
     * Takes an ordinal, not an enum constant, so index must lie between 0 and values().length - 1.
     * Several abbreviations share one offset; for example, JST and KST both give "+9:00". A plus
     * sign means east of GMT.
     */
    String getGmtOffset(int index) {
        switch (TopGetTimeZoneTypeEnum.values()[index]) {
            case KLT:
                return "+14:00";
            case NZDT:
                return "+13:00";
            case IDLE:
            case NZST:
            case NZT:
                return "+12:00";
            case AESST:
                return "+11:00";
            case ACSST:
            case CADT:
            case SADT:
                return "+10:30";
            case EAST:
            case GST:
            case LIGT:
                return "+10:00";
            case CAST:
            case SAST:
                return "+9:30";
            case AWSST:
            case JST:
            case KST:
                return "+9:00";
            case MT:
                return "+8:30";
            case AWST:
            case CCT:
            case WST:
                return "+8:00";
            case JT:
                return "+7:30";
            case ALMST:
                return "+7:00";
            case CXT:
                return "+7:00";
            case MMT:
                return "+6:30";
            case ALMT:
                return "+6:00";
            case IST2:
                return "+5:30";
            case IOT:
            case MVT:
            case TFT:
                return "+5:00";
            case AFT:
                return "+4:30";
            case MUT:
            case RET:
            case SCT:
                return "+4:00";
            case IT:
                return "+3:30";
            case BT:
                return "+3:00";
            case EETDST:
                return "+3:00";
            case CETDST:
            case EET:
            case FWT:
            case IST:
            case MEST:
            case METDST:
            case SST:
                return "+2:00";
            case BST:
            case CET:
            case DNT:
            case FST:
            case MET:
            case MEWT:
            case MEZ:
            case NOR:
            case SWT:
            case WETDST:
                return "+1:00";
            case UST:
            case GMT:
            case WET:
                return "+0:00";
            case WAT:
                return "-1:00";
            case FNST:
                return "-1:00";
            case FNT:
            case BRST:
            case NDT:
                return "-2:00";
            case ADT:
            case BRT:
            case NFT:
                return "-3:00";
            case AST:
            case ACST:
            case EDT:
                return "-4:00";
            case ACT:
            case CDT:
            case EST:
                return "-5:00";
            case CST:
                return "-6:00";
            case MDT:
                return "-6:00";
            case MST:
                return "-7:00";
            case PDT:
                return "-7:00";
            case PST:
                return "-8:00";
            case YDT:
                return "-8:00";
            case HDT:
                return "-9:00";
            case YST:
                return "-9:00";
            case AHST:
                return "-10:00";
            case CAT:
                return "-10:00";
            case NT:
                return "-11:00";
            case IDLW:
                return "-12:00";
            default:
                return "0:00";
        }
    }

    class ZoneListAdapter extends CommonAdapter<String> {

        public ZoneListAdapter(Context context) {
            super(context, R.layout.choose_time_item, times);
        }

        /**
         * Row i shows times[i] (passed in as s), zoneNames[i] and the GMT label. All three depend
         * on i being the same index that was used to build times.
         */
        @Override
        public void convert(ViewHolder holder, String s, int i) {
            holder.setText(R.id.Time, s);
            holder.setText(R.id.name, zoneNames[i]);
            holder.setText(R.id.gmt, "GMT" + getGmtOffset(TopGetTimeZoneTypeEnum.values()[i].ordinal()));
        }
    }
}
