/*
 * Holds one alarm, power-on or power-off schedule as a serializable bean. The time is an
 * "HH:mm:ss" string and the repetition is a string of 0 and 1 characters. Setting a repeat string
 * re-derives the type field: a nonzero pattern makes a repeat alarm and an all-zero one an
 * absolute alarm. The time helpers parse the string on each call and return "" or -1 when it is
 * missing or cannot be parsed.
 */
package com.garrafen.support.jdplay.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -706021054645645481L;
	public static final String TYPE_ABSOLUTE = "absolute";
	public static final String TYPE_RELATIVE = "relative";
	public static final String TYPE_REPEAT = "repeat";
	public static final String FORMAT_TIME = "HH:mm:ss";
	private String id;
	private String range;
	private String date;
	private String time;
	/**
	 * The default of eleven zeros matches REPEAT_LENGHT and parses to 0, which agrees with type
	 * starting as TYPE_ABSOLUTE.
	 */
	private String repeat = "00000000000";
	private String event;
	private String url;
	private String alarmName;
	private int alarmType = ALARM_TYPE_ALARM;
	private String type = TYPE_ABSOLUTE;
	private long interval;
	private int effect;

	public static final int NO_DAY_VALUE = 0;// 无标记
	public static final int EVERY_DAY_VALUE = 127;// 周一到周日
	/**
	 * Weekday bits run from Sunday in the lowest bit to Monday in bit 6 and combine with |, so all
	 * seven days give 1+2+4+8+16+32+64 = 127.
	 */
	public static final int DAY_AND_VALUE_SUN = 1;// 周日
	public static final int DAY_AND_VALUE_SAT = 2;// 周六
	public static final int DAY_AND_VALUE_FRI = 4;// 周五
	public static final int DAY_AND_VALUE_THU = 1 << 3;// 周四
	public static final int DAY_AND_VALUE_WED = 1 << 4;// 周三
	public static final int DAY_AND_VALUE_TUE = 1 << 5;// 周二
	public static final int DAY_AND_VALUE_MON = 1 << 6;// 周一

	/**
	 * Sunday 1 plus Saturday 2 gives 3; the workday value 124 is 4+8+16+32+64, Friday through
	 * Monday.
	 */
	public static final int WEEKEND_DAY_VALUE = 3;// 周六日
	public static final int WORK_DAY_VALUE = 124;// 周一到周五

	public static final int ALARM_TYPE_ALARM = 1;// 闹钟
	public static final int ALARM_TYPE_POWER_ON = 2;// 开机
	public static final int ALARM_TYPE_POWER_OFF = 3;// 关机

	public static final int REPEAT_LENGHT = 11;

	public int recentAlarmDayValue;

	public String getAlarmName() {
		return alarmName;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public String getDate() {
		return date;
	}

	public int getEffect() {
		return effect;
	}

	public String getEvent() {
		return event;
	}

	public String getId() {
		return id;
	}

	public long getInterval() {
		return interval;
	}

	public String getRange() {
		return range;
	}

	public String getRepeat() {
		return repeat;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Reads repeat as a base-2 number: "00000000000" gives 0 and TYPE_ABSOLUTE, while
	 * "00000000101" gives 5 and TYPE_REPEAT. Any character other than 0 or 1 makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public void handlerType() {
		if (Integer.parseInt(repeat, 2) == 0) {
			this.type = TYPE_ABSOLUTE;
		} else {
			this.type = TYPE_REPEAT;
		}
	}

	public void setAlarmName(String s) {
		alarmName = s;
	}

	public void setAlarmType(int alarmtype) {
		alarmType = alarmtype;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * Null or empty input keeps the old pattern and type. Otherwise type is recomputed, which
	 * overwrites any value set earlier through setType.
	 */
	public void setRepeat(String repeat) {
		if (TextUtils.isEmpty(repeat)) {
			return;
		}
		this.repeat = repeat;
		handlerType();
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Parses with the seconds pattern and reformats without them, e.g. "07:05:30" becomes "07:05";
	 * a null or unparsable time yields "".
	 */
	public String showTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_TIME);
		String timeString = "";
		if (time == null)
			return timeString;
		try {
			Date newDate = simpleDateFormat.parse(time);
			simpleDateFormat.applyPattern("HH:mm");
			timeString = simpleDateFormat.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeString;
	}

	/**
	 * Returns the 0–23 hour, e.g. 19 for "19:45:00", or -1 when time is empty or fails to parse.
	 */
	public int timeHour() {
		if (TextUtils.isEmpty(time))
			return -1;
		SimpleDateFormat sdf = new SimpleDateFormat(AlarmEntity.FORMAT_TIME);
		int hour = -1;
		Date nd;
		try {
			Calendar c = Calendar.getInstance();
			nd = sdf.parse(time);
			c.setTime(nd);
			hour = c.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hour;
	}

	/**
	 * Reads Calendar.MINUTE of the parsed time, e.g. 45 for "19:45:00", or -1 when time is empty
	 * or fails to parse.
	 */
	public int timeSecond() {
		if (TextUtils.isEmpty(time))
			return -1;
		SimpleDateFormat sdf = new SimpleDateFormat(AlarmEntity.FORMAT_TIME);
		int second = -1;
		Date nd;
		try {
			Calendar c = Calendar.getInstance();
			nd = sdf.parse(time);
			c.setTime(nd);
			second = c.get(Calendar.MINUTE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return second;
	}

	/**
	 * Shallow copy through Object.clone; every field is a String or a primitive, so the copy
	 * shares no mutable state with the original.
	 */
	@Override
	public AlarmEntity clone() throws CloneNotSupportedException {
		return (AlarmEntity) super.clone();
	}

}
