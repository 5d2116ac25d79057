/*
 * Request addressing one item by md5 and sub_id, with no data payload.
 */
package com.sylarex.newthinker.appwidget.params;

public class SingleStateParams {
    public String md5;
    /**
     * As an int, sub_id is 0 unless set and can never be null the way the string fields can.
     */
    public int sub_id ;

    public String method;
    public String home_id;
    public String seq;
}
