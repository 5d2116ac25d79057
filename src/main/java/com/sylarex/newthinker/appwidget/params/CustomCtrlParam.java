/*
 * Request holder whose data names one key by integer key_id and string key_type.
 */
package com.sylarex.newthinker.appwidget.params;

public class CustomCtrlParam {
    public String md5;
    public int    sub_id;
    public String type;

    public DataCatetory data;

    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public int key_id;
        public String key_type;
    }

}
