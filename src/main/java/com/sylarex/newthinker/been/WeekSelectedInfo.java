/*
 * Seven public flags, one per day from Monday to Sunday; all start false, so a new instance
 * selects no day.
 */
package com.sylarex.newthinker.been;

/**
 * The week days chosen for an alarm or timer.
 */
public class WeekSelectedInfo {
	public boolean isMondaySelected;
	public boolean isTuesdaySelected;
	public boolean isWednesdaySelected;
	public boolean isThursdaySelected;
	public boolean isFridaySelected;
	public boolean isSaturdaySelected;
	public boolean isSundaySelected;
}
