/*
 * Bare request of method, home_id and seq with no payload.
 */
package com.sylarex.newthinker.appwidget.params;

public class GetSceneParam {
    public String method;
    public String home_id;
    public String seq;
}
