package com.sylarex.newthinker.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.gl.CompanyType;
import com.videogo.EzvizApplication;
import com.videogo.openapi.EZOpenSDK;

/**
 * What differs between the brands this app is built for. This build is the vendor's own brand.
 */
public class OemUtils {

    private static final CompanyType COMPANY_TYPE = CompanyType.SYLAREX;

    public static CompanyType getCompanyType() {
        return COMPANY_TYPE;
    }

    public static CompanyType getCompanyType2() {
        return COMPANY_TYPE;
    }

    /**
     * The Ezviz camera cloud is offered by the vendor's own and store brands only.
     */
    public static boolean isEzvizSupported() {
        return COMPANY_TYPE == CompanyType.SYLAREX || COMPANY_TYPE == CompanyType.SYLAREX_STORE_VERSION;
    }

    public static void initEzvizSdk(Application application) {
        EZOpenSDK.initLib(application, EzvizApplication.AppKey);
    }

    /**
     * True when the phone has no Play Store, so that the app has to update itself.
     */
    public static boolean isPlayStoreMissing(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The app offers its own update only where no store delivers it.
     */
    public static boolean isUpdateSupported(Context context) {
        return isPlayStoreMissing(context);
    }

    /**
     * Query parameter that tells the vendor's web services which brand asks.
     */
    public static String getCorpQueryParam() {
        return "&corp=" + COMPANY_TYPE.ordinal();
    }

    /**
     * Drawable names of the room pictures, indexed by a room's picture number (see the room
     * screens: number n shows names[n], n + 100 and n + 200 the second and third style,
     * names[n] + (n + 100) and names[n] + (n + 200)). Index 0 is the default room.
     */
    public static String[] getRoomTypes() {
        return ROOM_TYPES;
    }

    public static String[] getRoomPicNames() {
        return ROOM_TYPES;
    }

    private static final String[] ROOM_TYPES = {
            "room_pic_default", "room_pic_living", "room_pic_bedroom", "room_pic_kitchen",
            "room_pic_dining", "room_pic_study", "room_pic_bathroom", "room_pic_balcony",
            "room_pic_children", "room_pic_garage"
    };
}
