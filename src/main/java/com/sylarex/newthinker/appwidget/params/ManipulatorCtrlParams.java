/*
 * Request holder whose data carries a single on/off integer.
 */
package com.sylarex.newthinker.appwidget.params;

import com.google.gson.annotations.SerializedName;

public class ManipulatorCtrlParams {
    public String md5;
    public int sub_id;

    public String method;
    public String home_id;
    public String seq;
    public String type;

    public DataCatetory data;

    public static class DataCatetory {
        /**
         * Named onoff in Java because "switch" is reserved, yet Gson writes it under "switch".
         */
        @SerializedName("switch")
        public int onoff;

    }
}
