/*
 * Five hint states an update can report, running from already newest, through user confirmation
 * and download outcome, to a device network problem.
 */
package com.gl;

public enum UpdateHintFlag
{
  UPDATE_VERSION_NEWEST, UPDATE_HINT_USER_MAKE_SURE, UPDATE_DOWNLOAD_FAILED, UPDATE_DOWNLOAD_OK, UPDATE_HINT_DEV_NET_NOT_OK;
}
