/*
 * Nine condition constants, each also named in ConditionDevType, though some ordinals differ.
 */
package com.sylarex.newthinker.enumdata;

public enum ConditionType {
  DOOR_SINER,
  IR_SINER,
  SWITCH,
  RC_REMOTE,
  SCENE_PANNEL,
  RF315,
  TIMER,
  VALID_TIME,
  HUMANDTEM
}
