/*
 * Three talk states, in ordinal order talk_close, talk_opening, talk_open.
 */
package com.sylarex.newthinker.enumdata;

public enum AudioTalkStatus {
  talk_close,
  talk_opening,
  talk_open
}
