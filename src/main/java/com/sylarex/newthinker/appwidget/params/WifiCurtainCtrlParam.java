/*
 * Same shape as FbCurtainCtrlParam, except that data also carries a model string beside opt and
 * value.
 */
package com.sylarex.newthinker.appwidget.params;

public class WifiCurtainCtrlParam {
    public String md5;
    public int    sub_id ;
    public String type;

    public String state;

    public DataCatetory data;

    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public String opt;
        public int value;
        public String model;
    }
}
