/*
 * Reply shape for a home's scene list, whose entries sit in macros.
 */
package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

public class GetSceneResult {
    public String home_id;
    public String center_id;
    public String ack;
    public String method;
    public String seq;
    public List<CloundSceneInfo> macros;
}
