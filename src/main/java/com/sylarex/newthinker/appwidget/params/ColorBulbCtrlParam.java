/*
 * Request holder for a nested data object of switch, model, red, green, blue, white and bightness
 * integers, matching the JSON sketched in the class comment.
 */
package com.sylarex.newthinker.appwidget.params;

import com.google.gson.annotations.SerializedName;

/**
 * 彩灯参数说明
 */
public class ColorBulbCtrlParam {
    /**
     * md5 : string
     * sub_id : 0
     * type : string
     * data : {"switch":0,"model":0,"red":0,"green":0,"blue":0,"white":0,"bightness":0}
     * method : string
     * home_id : string
     * seq : string
     */

    public String md5;
    public int sub_id;
    public String type;

    public DataCatetory data;
    public String method;
    public String home_id;
    public String seq;

    public static class DataCatetory {
        /**
         * Maps field sw to the "switch" key, which Java cannot use as a field name.
         */
        @SerializedName("switch")
        public int sw;
        public int model;
        public int red;
        public int green;
        public int blue;
        public int white;
        /**
         * The sketch above spells this key bightness too, so renaming the field without an
         * annotation would break the match.
         */
        public int bightness;
    }
}
