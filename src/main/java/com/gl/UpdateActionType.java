/*
 * Names an update step. RESERVE takes ordinal 0, ahead of GO_UPDATE and CHECK_UPDATE.
 */
package com.gl;

public enum UpdateActionType
{
  RESERVE, GO_UPDATE, CHECK_UPDATE;
}
