/*
 * Shows the edited plug's current power, voltage and total energy, plus a bar chart of its
 * consumption by year (12 months), by month (in ten-day slices) or by week (seven days). initData
 * reads the live plug state and requests the current year's figures. The year, month and week
 * buttons reset the date cursor to today through setViewMode and request data with action 1, 2 or
 * 3. The previous and next buttons move the cursor fields year, month, day, weekOffset and
 * weekStartOffset. Replies arrive as "onPlugElectricConsumeCheckResponse" broadcasts and are drawn
 * only when their action byte equals viewMode, while "deviceStateCtrlOk" refreshes the live
 * readings. A whole month is fetched once and refreshChart slices it locally, so moving within one
 * month sends no request.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CalendarUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.HistogramView;
import com.gl.PlugCtrlBackInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 插座用电量统计界面（年/月/周）
 */
public class PowerStatisticsAty extends BaseActivity {


    private LinearLayout headLayout;
    private HistogramView barGraph;
    private TextView timeScopeView;
    private TextView powerRateView;
    private TextView voltageRateView;
    private TextView powerAllView;

    private TextView yearButton;
    private TextView monthButton;
    private TextView weekButton;

    /**
     * Used only in initData to capture today's date.
     */
    private Calendar calendar;
    private PlugCtrlBackInfo plugState;

    // 1: 年, 2: 月, 3: 周
    private int viewMode = 1;

    /**
     * Day offset from today passed to CalendarUtils.getDateWithOffset. In week mode it marks the
     * last day shown; in month mode it moves by 10 days per step.
     */
    private int weekOffset;
    private int year;
    private int month;
    private int day;
    /**
     * The latest figures from a reply; in month mode index i holds day i + 1.
     */
    private ArrayList<Integer> electricityData;

    /**
     * Set by buildMonthRangeLabel and on month replies; refreshChart uses it to size the last
     * slice of the month.
     */
    private int daysInMonth;
    /**
     * Day offset of the first day of the shown week, kept six days behind weekOffset.
     */
    private int weekStartOffset;

    /**
     * Today's date, captured in initData; the navigation limits compare against these.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Resets the cursor to today, so every mode starts at the current period. Week offsets -6..0
     * select the seven days ending today. Then the button for the mode is highlighted and the
     * other two are cleared.
     */
    private void setViewMode(int mode) {
        viewMode = mode;
        day = currentDay;
        month = currentMonth;
        year = currentYear;
        weekOffset = 0;
        weekStartOffset = -6;
        yearButton.setBackgroundDrawable(null);
        monthButton.setBackgroundDrawable(null);
        weekButton.setBackgroundDrawable(null);
        switch (mode) {
            case 1:
                yearButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_year));
                break;
            case 2:
                monthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_month));
                break;
            case 3:
                weekButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_day));
                break;
        }
    }

    /**
     * Builds a label for the ten-day slice holding day, e.g. day 15 gives "Y M.11~M.20" and day 25
     * in a 30-day month gives "Y M.21~M.30". It also updates daysInMonth, which refreshChart
     * needs, so it must run before refreshChart.
     */
    private String buildMonthRangeLabel() {
        daysInMonth = CalendarUtils.getDaysInMonth(year, month);
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(year);
        dateStr.append(" ");
        dateStr.append(month);
        dateStr.append(".");
        if (day <= 10) {
            dateStr.append(String.format(Locale.ENGLISH, "%02d", 1));
            dateStr.append("~");
            dateStr.append(month);
            dateStr.append(".");
            dateStr.append(10);
        } else if (day <= 20) {
            dateStr.append(String.format(Locale.ENGLISH, "%02d", 11));
            dateStr.append("~");
            dateStr.append(month);
            dateStr.append(".");
            dateStr.append(20);
        } else {
            dateStr.append(String.format(Locale.ENGLISH, "%02d", 21));
            dateStr.append("~");
            dateStr.append(month);
            dateStr.append(".");
            dateStr.append(daysInMonth);
        }
        return dateStr.toString();
    }


    /**
     * Computes the dates at both week offsets. If the start date lies in another year and the
     * current week number plus (52 minus the start's week number) is over 50, it undoes one 7-day
     * step and returns null; that sum grows as the start moves further back. Callers keep the old
     * label on null.
     */
    private String buildWeekRangeLabel() {
        final Calendar currentCalendar = CalendarUtils.getDateWithOffset(weekOffset);
        final Calendar startCalendar = CalendarUtils.getDateWithOffset(weekStartOffset);

        if ((currentYear != startCalendar.get(Calendar.YEAR))
                && (CalendarUtils.getWeekOfYear(0) + (52 - CalendarUtils.getWeekOfYear(weekStartOffset))) > 50) {
            weekOffset += 7;
            weekStartOffset += 7;
            return null;
        }
        // Moves the cursor to the week's last day, which the next-button checks compare against
        // today.
        year = currentCalendar.get(Calendar.YEAR);
        month = currentCalendar.get(Calendar.MONTH) + 1;
        day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(startCalendar.get(Calendar.YEAR));
        dateStr.append(" ");
        dateStr.append(startCalendar.get(Calendar.MONTH) + 1);
        dateStr.append(".");
        dateStr.append(String.format(Locale.ENGLISH, "%02d", startCalendar.get(Calendar.DAY_OF_MONTH)));
        dateStr.append("~");

        // The end year is added only when the week crosses a year boundary.
        if (currentCalendar.get(Calendar.YEAR) != startCalendar.get(Calendar.YEAR)) {
            dateStr.append(currentCalendar.get(Calendar.YEAR));
            dateStr.append(" ");
        }

        dateStr.append(currentCalendar.get(Calendar.MONTH) + 1).append(".")
                .append(String.format(Locale.ENGLISH, "%02d", currentCalendar.get(Calendar.DAY_OF_MONTH)));

        // Requests this week's data on every successful label build, for both navigation and mode
        // switch.
        requestElectricity((byte) 3, (short) year, (byte) month, (byte) day);

        return dateStr.toString();
    }

    /**
     * Chooses the slice from day: 1..10 uses indices 0..9, 11..20 uses 10..19, and anything later
     * uses 20..daysInMonth-1. For example, day 25 in a 31-day month gives 11 bars labelled "21" to
     * "31". Without data the bars stay zero, and non-empty data is read by day index up to endDay
     * - 1.
     */
    private void refreshChart() {
        String[] dayStrArr;
        int[] data;
        int startDay = 0;
        int endDay = 0;
        if (day <= 10) {
            startDay = 0;
            endDay = 10;
            data = new int[10];
            dayStrArr = new String[10];
            dayStrArr[0] = "1";
            dayStrArr[1] = "2";
            dayStrArr[2] = "3";
            dayStrArr[3] = "4";
            dayStrArr[4] = "5";
            dayStrArr[5] = "6";
            dayStrArr[6] = "7";
            dayStrArr[7] = "8";
            dayStrArr[8] = "9";
            dayStrArr[9] = "10";
        } else if (day <= 20) {
            startDay = 10;
            endDay = 20;
            data = new int[10];
            dayStrArr = new String[10];
            dayStrArr[0] = "11";
            dayStrArr[1] = "12";
            dayStrArr[2] = "13";
            dayStrArr[3] = "14";
            dayStrArr[4] = "15";
            dayStrArr[5] = "16";
            dayStrArr[6] = "17";
            dayStrArr[7] = "18";
            dayStrArr[8] = "19";
            dayStrArr[9] = "20";
        } else {
            startDay = 20;
            endDay = daysInMonth;
            data = new int[daysInMonth - 20];
            dayStrArr = new String[daysInMonth - 20];
        }

        for (int i = startDay; i < endDay; i++) {
            // 给数据赋值
            if (electricityData != null && electricityData.size() > 0) {
                data[i - startDay] = electricityData.get(i);
            }
            // 填充X轴信息
            if (startDay >= 20) {
                // Only the last slice builds its labels here, because its length varies; i + 1
                // turns the index into a day number, e.g. i = 20 gives "21" in slot 0.
                dayStrArr[i - 20] = "" + (i + 1);
            }
        }
        for (int i = 0; i < data.length; i++) {
            Log.e("setMonthData", "data[" + i + "] = " + data[i]);
        }
        barGraph.setData(data, dayStrArr, 2);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The device reports tenths of a watt and volt and hundredths of the energy unit, e.g.
        // mWatts 1234 shows 123.4.
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        float power = plugState.mWatts / 10f;
        float voltage = plugState.mVoltage / 10f;
        float consumation = plugState.mElectricity / 100f;

        powerRateView.setText("" + power);
        voltageRateView.setText("" + voltage);
        powerAllView.setText(getString(R.string.electro_detial) + consumation);

        // 记录当前日期
        calendar = Calendar.getInstance();
        // month is not set here; it stays 0 until a mode button calls setViewMode.
        year = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = year;

        timeScopeView.setText("" + currentYear);
        String[] yearArr = new String[12];
        yearArr[0] = "1";
        yearArr[1] = "2";
        yearArr[2] = "3";
        yearArr[3] = "4";
        yearArr[4] = "5";
        yearArr[5] = "6";
        yearArr[6] = "7";
        yearArr[7] = "8";
        yearArr[8] = "9";
        yearArr[9] = "10";
        yearArr[10] = "11";
        yearArr[11] = "12";
        // An all-zero chart gives the axes something to show until the year reply arrives.
        barGraph.setData(new int[12], yearArr, 1);

        // 请求年用电量统计
        requestElectricity((byte) 1, (short) year, (byte) 0, (byte) 0);
    }

    @Override
    public void initView() {
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        timeScopeView = (TextView) findViewById(R.id.time_scope);
        powerRateView = (TextView) findViewById(R.id.power_rate);
        voltageRateView = (TextView) findViewById(R.id.voltage_rate);
        powerAllView = (TextView) findViewById(R.id.power_all);
        barGraph = (HistogramView) findViewById(R.id.bar_graph);
        yearButton = (TextView) findViewById(R.id.btn_year_choose);
        monthButton = (TextView) findViewById(R.id.btn_month_choose);
        weekButton = (TextView) findViewById(R.id.btn_week_choose);

        initTitleBar(headLayout);

        // Every button is routed to this activity's onClick.
        yearButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        findViewById(R.id.btn_the_last).setOnClickListener(this);
        findViewById(R.id.btn_the_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击了年模式
            case R.id.btn_year_choose:
                setViewMode(1);
                timeScopeView.setText(year + getString(R.string.text_year));
                String[] yearArr = new String[12];
                yearArr[0] = "1";
                yearArr[1] = "2";
                yearArr[2] = "3";
                yearArr[3] = "4";
                yearArr[4] = "5";
                yearArr[5] = "6";
                yearArr[6] = "7";
                yearArr[7] = "8";
                yearArr[8] = "9";
                yearArr[9] = "10";
                yearArr[10] = "11";
                yearArr[11] = "12";
                barGraph.setData(new int[12], yearArr, 1);
                // 请求年用电量统计
                requestElectricity((byte) 1, (short) year, (byte) 0, (byte) 0);
                break;
            // 点击了月模式
            case R.id.btn_month_choose:
                setViewMode(2);
                String dateStr = buildMonthRangeLabel();
                timeScopeView.setText(dateStr);
                // Clearing stale figures makes refreshChart draw zeros until the month reply
                // arrives; after setViewMode, currentYear and currentMonth equal the cursor.
                if (electricityData != null) {
                    electricityData.clear();
                }
                refreshChart();

                // 网络请求
                requestElectricity((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
                break;
            // 点击了周模式
            case R.id.btn_week_choose:
                setViewMode(3);
                String scopeText = buildWeekRangeLabel();
                if (scopeText != null) {
                    timeScopeView.setText(scopeText);
                }
                String[] weekStr = new String[7];
                int[] weekData = new int[7];
                // Weekday labels for offsets weekOffset - 6 to weekOffset, which after setViewMode
                // end with today.
                int offset = weekOffset - 6;
                for (int i = 0; i < weekStr.length; i++) {
                    weekStr[i] = getString(CalendarUtils.getWeekdayNameRes(offset + i));
                }
                barGraph.setData(weekData, weekStr, 3);
                // 网络请求
                requestElectricity((byte) 3, (short) currentYear, (byte) currentMonth, (byte) day);
                break;
            // 点击了前一个
            case R.id.btn_the_last:
                switch (viewMode) {
                    case 1:
                        // Going back is allowed while the gap is under two years, so the earliest
                        // year reachable is the current one minus two.
                        if (currentYear - year < 2) {
                            year--;
                            timeScopeView.setText(year + getString(R.string.text_year));
                            requestElectricity((byte) 1, (short) year, (byte) 0, (byte) 0);
                        }
                        break;
                    case 2:
                        // Each step moves 10 days. If day - 10 is still positive, the cursor stays
                        // in the month and the cached data is only re-sliced, with no request.
                        weekOffset -= 10;
                        if (day - 10 > 0) {
                            day = day - 10;
                            timeScopeView.setText(buildMonthRangeLabel());
                            refreshChart();
                        } else {
                            // Otherwise the date 10 days earlier than the last cursor date,
                            // counted from today, picks the new month and day.
                            Calendar calendar = CalendarUtils.getDateWithOffset(weekOffset);
                            int lastMonth = calendar.get(Calendar.MONTH) + 1;
                            int lastYear = calendar.get(Calendar.YEAR);
                            // Refuses months more than a year back: with currentMonth 3, a
                            // February in the previous year gives 3 + 10 = 13 > 12 and the step is
                            // undone, while March gives 12 and is allowed.
                            if (lastYear != currentYear && (currentMonth + (12 - lastMonth) > 12)) {
                                weekOffset += 10;
                                break;
                            }
                            year = lastYear;
                            month = lastMonth;
                            day = calendar.get(Calendar.DAY_OF_MONTH);
                            timeScopeView.setText(buildMonthRangeLabel());
                            if (electricityData != null) {
                                electricityData.clear();
                            }
                            // 网络请求
                            requestElectricity((byte) 2, (short) year, (byte) month, (byte) 0);
                        }
                        break;
                    case 3:
                        weekOffset -= 7;
                        weekStartOffset -= 7;
                        String result = buildWeekRangeLabel();
                        if (result != null) {
                            timeScopeView.setText(result);
                        }
                        break;
                }
                break;
            // 点击了后一个
            case R.id.btn_the_next:
                switch (viewMode) {
                    case 1:
                        // Forward stops at the current year.
                        if (year == currentYear) {
                            return;
                        }
                        year++;
                        timeScopeView.setText(year + getString(R.string.text_year));
                        requestElectricity((byte) 1, (short) year, (byte) 0, (byte) 0);
                        break;
                    case 2:
                        // Forward stops once the cursor equals today. If day + 10 stays below
                        // daysInMonth, the cached data is re-sliced; otherwise the date at the new
                        // offset chooses the month to fetch.
                        if ((year == currentYear) && (month) == currentMonth && day == currentDay) {
                            return;
                        }
                        weekOffset += 10;
                        if (day + 10 < daysInMonth) {
                            day = day + 10;
                            timeScopeView.setText(buildMonthRangeLabel());
                            refreshChart();
                        } else {
                            Calendar calendar = CalendarUtils.getDateWithOffset(weekOffset);
                            year = calendar.get(Calendar.YEAR);
                            month = calendar.get(Calendar.MONTH) + 1;
                            day = calendar.get(Calendar.DAY_OF_MONTH);

                            timeScopeView.setText(buildMonthRangeLabel());
                            if (electricityData != null) {
                                electricityData.clear();
                            }
                            // 网络请求
                            requestElectricity((byte) 2, (short) year, (byte) month, (byte) 0);
                        }
                        break;
                    case 3:
                        // The cursor was set to the week's last day by buildWeekRangeLabel, so
                        // forward stops when the shown week ends today.
                        if (year == currentYear && month == currentMonth && day == currentDay) {
                            return;
                        } else {
                            weekOffset += 7;
                            weekStartOffset += 7;
                            String result = buildWeekRangeLabel();
                            if (result != null) {
                                timeScopeView.setText(result);
                            }
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_statistics_layout);
        // Both actions are handled in onMyReceive.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("deviceStateCtrlOk");
        myIntentFilter.addAction("onPlugElectricConsumeCheckResponse");
        setBroadcastRegister(myIntentFilter);

        // initView must run first because initData writes to the views it looks up.
        initView();
        initData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // 可以在该处接收到状态更改，随时更改界面显示
        Bundle bundle = intent.getExtras();
        // deviceId is read for every action but only used for deviceStateCtrlOk.
        int hostDevId = bundle.getInt("deviceId");
        String action = intent.getAction();
        if (action.equals("deviceStateCtrlOk")) {
            // Ignores state changes of other devices; here the energy comes from getElectricity()
            // instead of the mElectricity field used in initData.
            if (hostDevId == GlobalData.editHost.mDeviceId) {
                plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

                float power = plugState.mWatts / 10f;
                float voltage = plugState.mVoltage / 10f;
                float consumation = plugState.getElectricity() / 100f;

                powerRateView.setText("" + power);
                voltageRateView.setText("" + voltage);
                powerAllView.setText(getString(R.string.electro_detial) + consumation);
            }
        } else if (action.equals("onPlugElectricConsumeCheckResponse")) {
            // Drops replies whose action byte (1 year, 2 month, 3 week) differs from the current
            // mode, e.g. a late year reply after switching to the week view.
            if (bundle.getByte("action") != viewMode) {
                return;
            }
            electricityData = bundle.getIntegerArrayList("electricity");

            switch (viewMode) {
                case 1:
                    String[] yearArr = new String[12];
                    yearArr[0] = "1";
                    yearArr[1] = "2";
                    yearArr[2] = "3";
                    yearArr[3] = "4";
                    yearArr[4] = "5";
                    yearArr[5] = "6";
                    yearArr[6] = "7";
                    yearArr[7] = "8";
                    yearArr[8] = "9";
                    yearArr[9] = "10";
                    yearArr[10] = "11";
                    yearArr[11] = "12";

                    // Bar count follows the reply size, while the twelve month labels stay fixed.
                    int[] data = new int[electricityData.size()];

                    for (int i = 0; i < electricityData.size(); i++) {
                        data[i] = electricityData.get(i);
                    }

                    barGraph.setData(data, yearArr, 1);
                    break;
                case 2:
                    // Recomputes the length of the cursor month before slicing, because
                    // refreshChart sizes the last slice from it.
                    daysInMonth = CalendarUtils.getDaysInMonth(year, month);
                    refreshChart();
                    break;
                case 3:
                    String[] dayStr = new String[7];
                    int[] dayWeeks = new int[7];

                    // Labels start six days before weekOffset and take one weekday per returned
                    // value; the arrays hold seven, so a reply must not have more.
                    int week = weekOffset - 6;
                    for (int j = 0; j < electricityData.size(); j++) {
                        dayWeeks[j] = electricityData.get(j);
                        dayStr[j] = getString(CalendarUtils.getWeekdayNameRes(week + j));
                    }
                    barGraph.setData(dayWeeks, dayStr, 3);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 请求服务器获取用电量统计数据
     */
    private void requestElectricity(byte action, short year, byte month, byte day) {
        // Without a network connection only a toast is shown; no request is sent and the chart
        // keeps what it had.
        if (NetWortUtil.isNetworkAvailable(this)) {
            GlobalData.soLib.plugHandle.plugElectricConsumeCheck(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    action, year, month, day);
        } else {
            ToastUtils.show(this, R.string.txtNoNetworkConnection);
        }
    }
}
