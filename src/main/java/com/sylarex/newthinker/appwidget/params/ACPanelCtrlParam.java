/*
 * Request holder with one nested data object of integer settings, written to JSON through Gson
 * field mapping.
 */
package com.sylarex.newthinker.appwidget.params;

import com.google.gson.annotations.SerializedName;

public class ACPanelCtrlParam {
    public String md5;
    public int    sub_id;
    public String type;

    public DataCatetory data;

    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        public int model;
        public int temp;
        public int speed;
        /**
         * "switch" is a Java keyword, so the field is named sw and Gson maps it to that JSON key.
         */
        @SerializedName("switch")
        public int sw;
    }

}
