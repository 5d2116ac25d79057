/*
 * Holds web endpoint strings: two absolute URLs and eight relative script names that carry no host
 * of their own.
 */
package com.sylarex.newthinker.data;

public class API {
    public static final String BASE_URL = "https://ir.smarthome-vendor.example/iot/";
    public static final String GET_CLOUD_CODE_CONFIG = "https://www.smarthome-vendor.example/app/cloudcode/app_setting_v2.php";

    /**
     * The relative names have no leading slash and BASE_URL ends with one, so BASE_URL + MATCH_URL
     * yields exactly one slash before the file name.
     */
    public static final String GET_BRAND_LIST_URL = "getbrandlist.php";
    public static final String GET_MODEL_LIST_URL = "getmodellist.php";
    public static final String GET_KEY_LIST_URL = "getkeylist.php";
    public static final String GET_BRAND_LIST_BY_LOCATION_URL = "getbrandlist_city.php";
    public static final String GET_KEY_LIST_AND_IR_DATA_URL = "getkeylistandevent.php";
    public static final String GET_AC_IR_DATA_URL = "keyevent.php";
    public static final String GET_TV_IR_DATA_URL = "tvkeyevent.php";
    public static final String MATCH_URL = "getrid.php";

}
