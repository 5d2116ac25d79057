/*
 * Request naming one target by integer macro_id beside method, home_id and seq.
 */
package com.sylarex.newthinker.appwidget.params;

public class SceneCtrlParam {
    public int macro_id;
    public String method;
    public String home_id;
    public String seq;
}
