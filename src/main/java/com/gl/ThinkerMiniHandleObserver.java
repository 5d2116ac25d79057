/*
 * Declares the callbacks a client implements and passes to ThinkerMiniHandle.init. List requests
 * receive ArrayLists, move requests receive a byte index with a success flag, and create or change
 * operations receive acknowledgement objects for macros, actions and linkages. Every callback
 * carries the home id and device id. Callbacks for nested data also carry the macroId, or the
 * linkageId and subId, that address it.
 */
package com.gl;

import java.util.ArrayList;

public abstract class ThinkerMiniHandleObserver
{
  public abstract void onMacroActResponse(String homeId, int deviceId, GlMacroActAckInfo ackInfo);

  public abstract void onMacroActionActResponse(String homeId, int deviceId, byte macroId, GlMacroActionActAckInfo ackInfo);

  public abstract void onMacroActionListGetResponse(String homeId, int deviceId, byte macroId, ArrayList<GlMacroActionInfo> actions);

  /**
   * The index is a signed byte, so a position above 127 would arrive negative, for example 200 as
   * -56.
   */
  public abstract void onMacroActionMoveResponse(String homeId, int deviceId, byte macroId, byte index, boolean success);

  /**
   * The linkage list here uses GlLinkageSimpleInfo, a different type from the GlNewLinkageInfo in
   * onMacroNewLinkageGetResponse.
   */
  public abstract void onMacroGetLinkageListResponse(String homeId, int deviceId, ArrayList<GlLinkageSimpleInfo> linkages);

  public abstract void onMacroLinkageActResponse(String homeId, int deviceId, GlLinkageActAckInfo ackInfo);

  public abstract void onMacroLinkageMoveResponse(String homeId, int deviceId, byte index, boolean success);

  public abstract void onMacroListGetResponse(String homeId, int deviceId, ArrayList<GlMacroInfo> macros);

  public abstract void onMacroMoveResponse(String homeId, int deviceId, byte index, boolean success);

  public abstract void onMacroNewLinkageActionGetResponse(String homeId, int deviceId, byte linkageId, byte subId, ArrayList<GlMacroActionInfo> actions);

  public abstract void onMacroNewLinkageActionMoveResponse(String homeId, int deviceId, byte linkageId, byte subId, byte index, boolean success);

  public abstract void onMacroNewLinkageActionSetResponse(String homeId, int deviceId, byte linkageId, byte subId, GlMacroAckState ackState, GlNormalAction action);

  public abstract void onMacroNewLinkageGetResponse(String homeId, int deviceId, ArrayList<GlNewLinkageInfo> linkages);

  public abstract void onMacroNewLinkageMoveResponse(String homeId, int deviceId, byte index, boolean success);

  public abstract void onMacroNewLinkageSetResponse(String homeId, int deviceId, byte linkageId, GlMacroAckState ackState, GlNormalAction action);

  public abstract void onMacroNewLinkageTriggerGetResponse(String homeId, int deviceId, byte linkageId, ArrayList<GlNewLinkageTriggerInfo> triggers);

  /**
   * triggerId names the trigger affected, and success and the returned GlNormalAction are reported
   * with it.
   */
  public abstract void onMacroNewLinkageTriggerSetResponse(String homeId, int deviceId, byte linkageId, byte triggerId, boolean success, GlNormalAction action);
}
