/*
 * Switch request whose data holds switch, opt and which values alongside the shared method,
 * home_id and seq fields.
 */
package com.sylarex.newthinker.appwidget.params;

import com.google.gson.annotations.SerializedName;

public class FbSwitchCtrlParam {

    public String md5;
    public int sub_id;

    public DataCatetory data;
    public String method;
    public String home_id;
    public String seq;
    public String type;

    public static class DataCatetory {
        /**
         * Field sw is written under the JSON key "switch".
         */
        @SerializedName("switch")
        public int sw;
        public String opt;
        public int which;
    }
}
