/*
 * Request holder whose data is a list of attr/value string pairs rather than one fixed object.
 */
package com.sylarex.newthinker.appwidget.params;

import java.util.List;

public class AirConditionCtrlParam {
    public String md5;
    public int sub_id;
    public String type;

    public List<DataCatetory> data;

    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public String attr;
        public String value;
    }
}
