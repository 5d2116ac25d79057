/*
 * Socket request whose data pairs an integer which with an on/off integer.
 */
package com.sylarex.newthinker.appwidget.params;

import com.google.gson.annotations.SerializedName;

public class SocketCtrlParams {
    public String md5;
    public int sub_id;

    public DataCatetory data;
    public String method;
    public String home_id;
    public String seq;
    public String type;

    public static class DataCatetory {
        public int which;
        /**
         * Gson writes onoff under the key "switch", a Java keyword.
         */
        @SerializedName("switch")
        public int onoff;

    }
}
