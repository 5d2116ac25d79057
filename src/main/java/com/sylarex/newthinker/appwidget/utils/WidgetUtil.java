package com.sylarex.newthinker.appwidget.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WidgetUtil {


    /**
     * 获取小部件的主机列表
     */
    public static List<CloundDevInfo> loadHostList(Context context) {
        List<CloundDevInfo> hostList = new ArrayList<>();
        String hostListString = SharePrefUtil.getString(context, "WIDGET_HOST_LIST","");
        if (!TextUtils.isEmpty(hostListString)) {
            Type t = new TypeToken<List<CloundDevInfo>>() {
            }.getType();
            // Gson returns null for JSON text "null", so this can hand back null instead of a
            // list.
            hostList = new Gson().fromJson(hostListString, t);
        }
        return hostList;
    }


    /**
     * 本地保存widget的主机列表
     */
    public static void saveHostList(Context context, List<CloundDevInfo> hostList) {
        // An empty list is stored as an empty string rather than "[]", which loadHostList reads
        // back as a new empty list.
        if (hostList.size() == 0) {
            SharePrefUtil.putString2(context, "WIDGET_HOST_LIST", "");
        } else {
            SharePrefUtil.putString2(context, "WIDGET_HOST_LIST",new Gson().toJson(hostList));
        }
    }


    /**
     * 获取设备状态
     */
    public static int getDevStatus(Context context, CloundDevInfo bean) {
        int devStatus = 0;
        int mainType = -1;
        // A switch on a null main_type throws NullPointerException, so callers must set it.
        switch (bean.main_type) {
            case "sylarex":
                //主机
                mainType = 0;
                break;
            case "slave":
                //子机
                mainType = 1;
                break;
            case "database":
                mainType = 2;
                break;
            case "custom":
                //自定义子设备
                mainType = 3;
                break;
            default:
                mainType = -1;
                break;
        }

        // Any main_type outside the four known strings maps to -1 and falls through both switches,
        // so the result stays 0 (offline).
        switch (mainType) {
            case 0:
            case 1:
                // Hosts and slaves count as online only when their own property is present with
                // status 1; a null property reads as offline.
                if(bean.property != null && bean.property.status == 1){

                    devStatus = 1;
                }
                break;
            case 2:
            case 3:
                // Both kinds take their online state from the stored host list, matched by md5,
                // not from the bean's own property.
                boolean isOnline = isSubDevOnline(context,bean);
                if(isOnline){

                    devStatus = 1;
                }
                break;
        }
        return devStatus;
    }

    /**
     * 获取子设备在线状态
     */
    public static boolean isSubDevOnline(Context context, CloundDevInfo bean) {
        boolean isOnline = false;
        List<CloundDevInfo> hostList = loadHostList(context);
        for (CloundDevInfo info : hostList) {
            if (TextUtils.equals(info.md5, bean.md5)) {
                if (info.property != null && info.property.status == 1) {
                    isOnline = true;
                }
                // Stops at the first md5 match; a later duplicate entry is never checked, even if
                // it is online.
                break;
            }
        }
        Log.e("WidgetUtil", "getSubDevStatus: "+bean.name + (isOnline ? "在线" : "离线"));
        return isOnline;
    }

    public static List<WidgetDevInfo> getQuickCtrlDevList(Context context) {
        Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: ");
        List<WidgetDevInfo> hostList = new ArrayList<>();
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // The device list is stored per home: with no chosen home the key is just
        // "WIDGET_DEV_LIST".
        String key = "WIDGET_DEV_LIST" + homeId;
        String hostListString = SharePrefUtil.getString(context, key,"");
        if (!TextUtils.isEmpty(hostListString)) {
            Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: 111");
            Type t = new TypeToken<List<WidgetDevInfo>>() {
            }.getType();
            hostList = new Gson().fromJson(hostListString, t);
        }
        return hostList;
    }


    /**
     * 启动APP应用
     */
    public static void launchSelfApp(Context context) {
        Intent intent =  getLaunchIntent(context,context.getPackageName());
        context.startActivity(intent);
    }
}
