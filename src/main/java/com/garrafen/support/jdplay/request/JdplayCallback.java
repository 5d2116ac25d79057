/*
 * Callback for replies that JdPlayRequest parses into a JdplayEvent before delivery.
 */
package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.data.JdplayEvent;

public interface JdplayCallback extends AbsBaseJdPlayRequest.ICallBack<JdplayEvent> {

}
