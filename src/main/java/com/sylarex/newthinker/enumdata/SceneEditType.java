/*
 * Three scene edit states, SCENE_NOTHING, SCENE_DEL and SCENE_SORT, in ordinal order.
 */
package com.sylarex.newthinker.enumdata;

public enum SceneEditType {
  SCENE_NOTHING,
  SCENE_DEL,
  SCENE_SORT
}
