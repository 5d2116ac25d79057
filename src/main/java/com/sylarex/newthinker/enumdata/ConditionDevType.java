/*
 * Twenty condition device constants; several names repeat ConditionType's, but the two enums are
 * separate types whose values never compare equal.
 */
package com.sylarex.newthinker.enumdata;

public enum ConditionDevType {
  DOOR_SINER,
  IR_SINER,
  SMOKE_SINER,
  WATERLEAK_SINER,
  GAS_GUARD,
  SWITCH,
  SWITCH_PANNEL,
  RC_REMOTE,
  SCENE_PANNEL,
  RF315,
  WIFI_SOCKET,
  TIMER,
  VALID_TIME,
  HUMANDTEM,
  LOCATION,
  SHAKE_SENSOR,
  DOOR_LOCK_V2,
  SECURITY_MODE,
  THI_SENSOR,
  CONNECT_MODILE,
}
