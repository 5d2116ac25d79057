/*
 * Request whose data carries a ctrl_type string and an integer ctrl_value.
 */
package com.sylarex.newthinker.appwidget.params;

public class TVSTBCtrlParam {
    public String md5;
    public int sub_id;
    public String type;

    public DataCatetory data;
    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public String ctrl_type;
        public int ctrl_value;
    }
}
