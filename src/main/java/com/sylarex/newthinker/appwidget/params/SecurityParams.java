/*
 * Bare request of method, home_id and seq, with no mode field.
 */
package com.sylarex.newthinker.appwidget.params;

public class SecurityParams {
    public String method;
    public String home_id;
    public String seq;
}
