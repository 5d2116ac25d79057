/*
 * Eight dialog kinds; their declaration order fixes each ordinal().
 */
package com.sylarex.newthinker.enumdata;

public enum DialogType {
  InputDialog,
  Common,
  CustomDialog,
  InputNumber,
  SecurityAlarm,
  WarningDialog,
  TowInputDialog,
  CustomTitleDialog
}
