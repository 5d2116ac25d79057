/*
 * Static helpers that write device-wide and session settings into GlobalData at start-up, such as
 * screen metrics, language, push token and cloud IR settings. It also holds the logout path and
 * version comparison. Other helpers build rows and choice tables for the scene, condition and
 * camera screens from the library's device lists of the current home. Nothing is kept in this
 * class; every result lives in GlobalData, the preferences, or the returned value.
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.API;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MacroActionType;
import com.gl.GlDevType;
import com.gl.DeviceMainType;
import com.gl.ActionInfo;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.gl.DeviceInfo;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Start-up and housekeeping helpers shared by many screens.
 */
public class GatherUtil {

    /**
     * Keeps the screen size (app area and whole display, in pixels) and the status bar height in
     * GlobalData for the screens that lay themselves out from it.
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the area the app can use, while getRealMetrics below includes the
        // system bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GlobalData.METRICS = metrics;
        GlobalData.SCREEN_WIDTH = metrics.widthPixels;
        GlobalData.SCREEN_HEIGHT = metrics.heightPixels;
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        GlobalData.REAL_SCREEN_WIDTH = realMetrics.widthPixels;
        GlobalData.REAL_SCREEN_HEIGHT = realMetrics.heightPixels;
        GlobalData.REAL_SCREEN_WIDTH_HALF = realMetrics.widthPixels / 2;
        // Looks up the platform's own status bar dimension by name; when it is not found,
        // STATUS_HEIGHT keeps its old value.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            GlobalData.STATUS_HEIGHT = activity.getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * Picks the language sent to the library from the phone's locale: Chinese in mainland China is
     * simplified, Chinese elsewhere traditional, anything else English.
     */
    public static void initLanguageType() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            // Country is compared ignoring case; zh_TW and zh_HK give traditional Chinese.
            if ("CN".equalsIgnoreCase(locale.getCountry())) {
                GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
            } else {
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            }
        } else {
            GlobalData.languageType = LanguageType.ENGLISH;
        }
    }

    /**
     * Registers with the push service; the device token it hands back is kept as "devToken", which
     * the login sends so that the server can push alarms to this phone.
     */
    public static void registerXGPush(final Context context) {
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The token is stored as text; a failed registration only logs, so an older stored
                // token stays.
                SharePrefUtil.putString(context, "devToken", String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                android.util.Log.e("GatherUtil", "push registration failed: " + errCode + " " + msg);
            }
        });
    }

    /**
     * Ends the session and opens the login screen in a new task, which closes every other screen.
     * forceLogout is handed to the library's logout; byUser is false when the server asked for a
     * new login, which the user is told. Does nothing while a login screen is open.
     */
    public static void handleLoginState(Context context, boolean forceLogout, boolean byUser) {
        // The flag keeps a second caller from opening another login screen when several screens
        // report a logout at once.
        if (GlobalData.isOpenLoginAty) {
            return;
        }
        GlobalData.soLib.userHandle.userLogOut(forceLogout);
        // The stored login flag is cleared before the login screen opens.
        SharePrefUtil.putBoolean(context, "HAS_LOGIN", false);
        if (!byUser) {
            ToastUtils.show(context, R.string.text_need_login_again);
        }
        Intent intent = new Intent(context, SylaRexLoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task, removing every screen
        // of the old task; NEW_TASK also allows a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The hotel login works with the hotel system's accounts (GlobalData.isHotelSystem) until
     * resetServerToDefault, called when the hotel login is left.
     */
    public static void setHotelServer() {
        GlobalData.isHotelSystem = true;
    }

    public static void resetServerToDefault() {
        GlobalData.isHotelSystem = false;
    }

    /**
     * True when the dotted version cur is older than latest, compared number by number ("1.2.9" is
     * older than "1.10.0"); false when either is empty.
     */
    public static boolean isVersionLower(String cur, String latest) {
        if (cur == null || latest == null || cur.trim().isEmpty() || latest.trim().isEmpty()) {
            return false;
        }
        String[] curParts = cur.trim().split("\\.");
        String[] latestParts = latest.trim().split("\\.");
        // A missing part counts as 0, so "1.2" and "1.2.0" are equal.
        for (int i = 0; i < Math.max(curParts.length, latestParts.length); i++) {
            int c = i < curParts.length ? parseVersionPart(curParts[i]) : 0;
            int l = i < latestParts.length ? parseVersionPart(latestParts[i]) : 0;
            if (c != l) {
                // The first differing part decides: for "1.2.9" and "1.10.0", 1 equals 1, then 2
                // is less than 10, so the result is true.
                return c < l;
            }
        }
        return false;
    }

    /**
     * Asks the vendor's service, in the background, whether cloud IR requests go to the 2019
     * service and at which base URL; GlobalData keeps its defaults when there is no answer.
     */
    public static void fetchCloudIrSettings() {
        // The first character of the corp parameter string is dropped before it is put after "?".
        String url = API.GET_CLOUD_CODE_CONFIG + "?" + OemUtils.getCorpQueryParam().substring(1);
        // enqueue runs the request on OkHttp's own threads, so the GlobalData fields below are
        // written off the main thread.
        OkHttpUtil.getClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                android.util.Log.e("GatherUtil", "fetchCloudIrSettings: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // A missing cloud_ir_2019 throws, so base_url is then not read either and both
                    // values stay as they were.
                    GlobalData.CLOUD_IR_IS_2019 = object.getBoolean("cloud_ir_2019");
                    if (object.has("base_url")) {
                        GlobalData.CLOUD_IR_2019_BASE_URL = object.getString("base_url");
                    }
                } catch (JSONException e) {
                    android.util.Log.e("GatherUtil", "fetchCloudIrSettings: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Moves one item of a list from one position to another, shifting the items between, as a
     * RecyclerView's notifyItemMoved(from, to) shows it.
     */
    public static <T> void moveItem(List<T> list, int from, int to) {
        // For [a, b, c, d] moving 0 to 2: removing gives [b, c, d], inserting at 2 gives [b, c, a,
        // d].
        list.add(to, list.remove(from));
    }

    /**
     * Columns of the device grids: 3 for the store brand, 4 for the others (as the home page's
     * quick buttons).
     */
    public static int getGridColumnCount() {
        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 3 : 4;
    }

    /**
     * The camera's pan/tilt command for a rocker direction; the centre (released rocker) stops.
     */
    public static int getDirectionValue(RockerView.Direction direction) {
        switch (direction) {
            case DIRECTION_UP:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_UP;
            case DIRECTION_DOWN:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_DOWN;
            case DIRECTION_LEFT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT;
            case DIRECTION_RIGHT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_RIGHT;
            case DIRECTION_UP_LEFT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT_UP;
            case DIRECTION_UP_RIGHT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_RIGHT_UP;
            case DIRECTION_DOWN_LEFT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT_DOWN;
            case DIRECTION_DOWN_RIGHT:
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_RIGHT_DOWN;
            default:
                // Centre and any other direction give the stop command.
                return AVIOCTRLDEFs.AVIOCTRL_PTZ_STOP;
        }
    }

    private static int parseVersionPart(String part) {
        // Non-digits are stripped: "3-beta" gives 3, and a part with no digits gives 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * True when a device of the current home is in none of the given rooms (room id 0 or a room
     * that is gone); the room pickers then put a "default room" with id 0 in front of the list.
     */
    public static boolean hasDevicesOutsideRooms(List<RoomInfo> rooms) {
        // A set of room ids makes each device check a single lookup; a null room list leaves it
        // empty, so any device counts as outside.
        Set<Integer> roomIds = new HashSet<>();
        if (rooms != null) {
            for (RoomInfo room : rooms) {
                roomIds.add(room.mRoomId);
            }
        }
        List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // A null device list from the library counts as no devices.
        if (devices != null) {
            for (DeviceInfo device : devices) {
                if (!roomIds.contains(device.mRoomId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One row per action, in the same order and holding the same ActionInfo objects, so edits of
     * a row reach the list it came from. The row's device is the current home's device the action
     * drives (by md5 and sub id, a music speaker by its uid), null for a scene action or when the
     * device is gone.
     */
    public static List<MarcoActionInfo> buildActionInfos(List<ActionInfo> actions) {
        List<MarcoActionInfo> rows = new ArrayList<>();
        if (actions == null) {
            return rows;
        }
        List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (ActionInfo action : actions) {
            MarcoActionInfo row = new MarcoActionInfo();
            row.actionInfo = action;
            // Scene (MACRO) actions skip the device search, so their row device stays null.
            if (action.mType != MacroActionType.MACRO) {
                for (DeviceInfo device : devices) {
                    boolean same;
                    // Music actions match a BGM device by its uid; every other action matches on
                    // both sub id and md5. The first match wins.
                    if (action.mType == MacroActionType.JDPLAY) {
                        same = device.mMainType == DeviceMainType.BGM && device.mCamUid != null
                                && device.mCamUid.equals(action.mCamUid);
                    } else {
                        same = device.mSubId == action.mSubId && device.mMd5 != null
                                && device.mMd5.equals(action.mMd5);
                    }
                    if (same) {
                        row.deviceInfo = device;
                        break;
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The rows of a security mode's actions; built like buildActionInfos.
     */
    public static List<MarcoActionInfo> buildMarcoActionInfos(Context context, List<ActionInfo> actions) {
        // Rows are made the same way as buildActionInfos, from the same ActionInfo objects.
        return buildActionInfos(actions);
    }

    /**
     * The choices of a condition or switch device: row 0 the icons, row 1 the string ids, one
     * column per choice. Sensors give their two states, a WiFi socket on / power on / power off /
     * off, and switches, panels and remotes one column per road or key of their slave type.
     */
    public static int[][] getDeviceIconsAndTexts(ConditionDevInfo devInfo) {
        switch (devInfo.type) {
            case DOOR_SINER:
                return new int[][]{{R.drawable.homepage_menciganyingqi_normal, R.drawable.homepage_menciganyingqi_normal},
                        {R.string.text_door_open, R.string.text_door_close}};
            case IR_SINER:
                return new int[][]{{R.drawable.homepage_rentiganyingqi_normal, R.drawable.homepage_rentiganyingqi_normal},
                        {R.string.text_has_people, R.string.text_no_people}};
            case SMOKE_SINER:
                return new int[][]{{R.drawable.icon_smoke_sensor, R.drawable.icon_smoke_sensor_normal},
                        {R.string.text_has_smoke, R.string.text_no_smoke}};
            case WATERLEAK_SINER:
                return new int[][]{{R.drawable.icon_waterleak_sensor, R.drawable.icon_waterleak_sensor_normal},
                        {R.string.text_has_waterleak, R.string.text_no_waterleak}};
            // The four socket choices are on, power on, power off and off, all with the same icon.
            case WIFI_SOCKET:
                return new int[][]{{R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_a_select,
                        R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_a_select},
                        {R.string.text_socket_on, R.string.text_socket_power_on, R.string.text_socket_power_off,
                                R.string.text_socket_off}};
            default:
                int roads;
                // The library maps the condition's subType to a slave type, which gives the number
                // of road columns.
                switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case CARD_MODULE:
                        // Two-road switches and the card module give columns A and B.
                        roads = 2;
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        roads = 3;
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                    case MACRO_KEY_4:
                    case SECURITY_RC:
                        // Four-way modules, four-key panels and the security remote give columns A
                        // to D.
                        roads = 4;
                        break;
                    default:
                        roads = 1;
                        break;
                }
                return roadIconsAndTexts(roads);
        }
    }

    /**
     * The roads of a WiFi feedback switch (GlDevType FEEDBACK_SWITCH_1 to 4 in devInfo.subType),
     * in the form of getDeviceIconsAndTexts.
     */
    public static int[][] getSubTypeIconsAndTexts(ConditionDevInfo devInfo) {
        int roads = 1;
        // A sub type outside GlDevType's range is treated as one road instead of throwing.
        if (devInfo.subType >= 0 && devInfo.subType < GlDevType.values().length) {
            switch (GlDevType.values()[devInfo.subType]) {
                case FEEDBACK_SWITCH_2:
                    roads = 2;
                    break;
                case FEEDBACK_SWITCH_3:
                    roads = 3;
                    break;
                case FEEDBACK_SWITCH_4:
                    roads = 4;
                    break;
                default:
                    break;
            }
        }
        return roadIconsAndTexts(roads);
    }

    /**
     * roads must be 1 to 4, since there are only four icons and texts.
     */
    private static int[][] roadIconsAndTexts(int roads) {
        int[] icons = {R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select,
                R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};
        int[] texts = {R.string.text_switch_a, R.string.text_switch_b, R.string.text_switch_c, R.string.text_switch_d};
        // Both rows are sized to the road count: roads 2 gives {{a icon, b icon}, {A text, B
        // text}}.
        int[][] result = new int[2][roads];
        for (int i = 0; i < roads; i++) {
            result[0][i] = icons[i];
            result[1][i] = texts[i];
        }
        return result;
    }
}
