/*
 * One device as Gson decodes it from the device-list reply and as it is saved inside
 * WidgetDevInfo; the editor matches devices by device_id and tests main_type and sub_type before
 * allowing a key.
 */
package com.sylarex.newthinker.appwidget.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloundDevInfo {
    /**
     * 设备ID
     */
    public int device_id;
    /**
     * 设备名称
     */
    public String name;
    public int in_room_order;
    /**
     * 设备状态
     */
    public String state;
    /**
     * 设备主类型
     */
    public String main_type;
    /**
     * 设备子类型
     */
    public int sub_type;
    /**
     * 设备子ID
     */
    public int sub_id;
    public String md5;
    public int room_id;
    public List<KeyCatetory> keys;
    public List<FbsCatetory> fbs;

    public PropertyCatetory property;


    public class KeyCatetory {
        public String name;
    }

    public class FbsCatetory {
        public String name;
        public int road;
    }

    public class PropertyCatetory {
        public double temp;
        public double hum;
        public int status;
        public int room_temp;

        /**
         * As an Object, Gson fills it with whatever JSON type arrives, such as a string, number or
         * nested map.
         */
        public Object model;
        public int mode;
        public String dir;
        public String speed;

        public int value;

        /**
         * The JSON key switch is a Java keyword, so it maps to the field Switch, which is also
         * left as Object.
         */
        @SerializedName(value = "switch")
        public Object Switch;
        public int sw;
        public int sw4;
        public int sw3;
        public int sw2;
        public int sw1;
        public int voltage;


        public int red;
        public int green;
        public int blue;
        public int white;
        public int bightness;
    }
}
