/*
 * Marker that JdPlayRequest checks with instanceof to deliver the reply text unparsed.
 */
package com.garrafen.support.jdplay.request;

public interface JdplayStringCallback extends AbsBaseJdPlayRequest.ICallBack<String> {

}
