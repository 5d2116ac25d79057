/*
 * Curtain request with a top-level state string and data pairing an opt string with an integer
 * value.
 */
package com.sylarex.newthinker.appwidget.params;

public class FbCurtainCtrlParam {
    public String md5;
    public int sub_id ;
    public String type;

    public String state;
    public DataCatetory data;

    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public String opt;
        public int value;
    }

}
