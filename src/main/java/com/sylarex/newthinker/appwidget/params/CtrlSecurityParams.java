/*
 * Security request carrying only a mode string beside the method, home_id and seq fields.
 */
package com.sylarex.newthinker.appwidget.params;

public class CtrlSecurityParams {
    public String mode;

    public String method;
    public String home_id;
    public String seq;
}
