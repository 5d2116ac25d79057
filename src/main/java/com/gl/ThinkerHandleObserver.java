/*
 * Declares the callbacks a client implements and passes to ThinkerHandle.init. Each fromDevice
 * method carries a StateType with the home and device ids, and two of them add the data read
 * (GSMModelInfo or TempHumInfo). The on methods report results for code sending, smart matching,
 * router info and study progress.
 */
package com.gl;

import java.util.ArrayList;

public abstract class ThinkerHandleObserver
{
  public abstract void fromDeviceGSMCallSet(StateType state, String homeId, int deviceId);

  public abstract void fromDeviceGSMInfoGet(StateType state, String homeId, int deviceId, GSMModelInfo info);

  public abstract void fromDeviceGSMLangSet(StateType state, String homeId, int deviceId);

  public abstract void fromDeviceGSMModelSet(StateType state, String homeId, int deviceId);

  public abstract void fromDeviceGSMSmsSet(StateType state, String homeId, int deviceId);

  public abstract void fromDeviceTempHumOffsetGet(StateType state, String homeId, int deviceId, TempHumInfo offset);

  public abstract void fromDeviceTempHumOffsetSet(StateType state, String homeId, int deviceId);

  public abstract void onSendCodeResponse(String homeId, int deviceId, boolean success);

  public abstract void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> results);

  public abstract void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String routerInfo);

  public abstract void onThinkerStudyResponse(String homeId, int deviceId, StudyState state, int value, String data);
}
