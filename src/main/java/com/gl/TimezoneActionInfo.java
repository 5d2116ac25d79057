/*
 * Bundles a timezone request or result for one device: home and device ids, the TimezoneAction,
 * and timezone and language values as shorts. The constructor sets them all, and they are readable
 * through fields or getters.
 */
package com.gl;

public final class TimezoneActionInfo
{
  public TimezoneAction mAction;
  public int mDeviceId;
  public String mHomeId;
  public short mLanguage;
  public short mTimezone;

  /**
   * The constructor takes timezone before language. Both are short, so passing them in swapped
   * order still compiles.
   */
  public TimezoneActionInfo(String homeId, int deviceId, TimezoneAction action, short timezone, short language)
  {
    this.mHomeId = homeId;
    this.mDeviceId = deviceId;
    this.mAction = action;
    this.mTimezone = timezone;
    this.mLanguage = language;
  }

  public TimezoneAction getAction()
  {
    return this.mAction;
  }

  public int getDeviceId()
  {
    return this.mDeviceId;
  }

  public String getHomeId()
  {
    return this.mHomeId;
  }

  public short getLanguage()
  {
    return this.mLanguage;
  }

  public short getTimezone()
  {
    return this.mTimezone;
  }
}
