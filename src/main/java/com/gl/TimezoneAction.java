/*
 * Selects which timezone operation a TimezoneActionInfo describes: read, set, or set the language.
 */
package com.gl;

public enum TimezoneAction
{
  TIMEZONE_ACTION_GET, TIMEZONE_ACTION_SET, TIMEZONE_ACTION_LANG_SET;
}
