package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.IpCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static int REQUEST_ADVANCED_SETTING = 1101;

    public static void showCameraOptionsDialog(final AppCompatActivity activity, final IpCamera camera) {
        List<String> list = new ArrayList<>();
        // The option list depends on editCameraDevInfo.mSubType, but the click handler below
        // branches on editHost.mSubType, so both must agree for a position to match its label.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                list.add(activity.getResources().getString(R.string.ctxReconnect));
                list.add(activity.getResources().getString(R.string.ctxEditCamera));
                list.add(activity.getResources().getString(R.string.ctxViewEvent));
                break;

            case 1:
                list.add(activity.getResources().getString(R.string.quality_hd));
                list.add(activity.getResources().getString(R.string.quality_balanced));
                list.add(activity.getResources().getString(R.string.quality_flunet));
                list.add(activity.getResources().getString(R.string.dialog_Playback));
                list.add(activity.getResources().getString(R.string.text_yingshi_mesg));
                list.add(activity.getResources().getString(R.string.text_setting));
                break;

            default:
                list.add(activity.getResources().getString(R.string.record));
                list.add(activity.getResources().getString(R.string.text_stop_record_video));
                list.add(activity.getResources().getString(R.string.local_records_name));
                list.add(activity.getResources().getString(R.string.text_cloud_records));
                list.add(activity.getResources().getString(R.string.quality_hd));
                list.add(activity.getResources().getString(R.string.quality_flunet));
                break;
        }
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(activity, new CommonAdapter<String>(activity, R.layout.home_edit_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the list built above: for subtype 1, positions 0 to
                        // 5 are HD, balanced, fluent, playback, messages and settings.
                        switch (position) {
                            case 0:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // 先停掉  重启
                                        camera.disconnect();
                                        CameraUtils.getInstance(activity.getApplication()).initCameraStream(camera);
                                        break;
                                    case 1:
                                        // HD is applied only when getQulitySize reports more than
                                        // 2 levels.
                                        if (YingShiCameraUtils.getInstance(activity.getApplication()).getQulitySize() > 2) {
                                            YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            case 1:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        Intent intent = new Intent();
                                        intent.setClass(activity, AdvancedSettingActivity.class);
                                        // The result comes back to the activity under request code
                                        // 1101.
                                        activity.startActivityForResult(intent, REQUEST_ADVANCED_SETTING);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        Log.e("DeviceUtils", " isConnect:" + camera.isChannelConnected(0) + " uid:" + camera.getUid());
                                        Intent intent = new Intent(activity, EventListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                                        break;
                                }
                                break;

                            case 3:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).playBack(activity);
                                }
                                break;

                            case 4:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).showMessage(activity);
                                }
                                break;

                            case 5:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).showSetting(activity);
                                }
                                break;

                            default:
                                break;
                        }

                    }
                }
        ).show();
    }

    public static void highlightTabTemporarily(View tab, TextView label, ImageView icon) {
        final int selectColor = tab.getContext().getResources().getColor(R.color.tab_text_color_sel);
        label.setTextColor(selectColor);

        // The tint goes on the image drawable, or on the background when there is no image; the
        // same drawable is kept so the later clear acts on what was tinted.
        Drawable original = icon.getDrawable();
        if (original == null) {
            original = icon.getBackground();
        }

        if (original != null) {
            // MULTIPLY scales the drawable's own colors by the select color, so transparent parts
            // stay transparent.
            original.setColorFilter(selectColor, PorterDuff.Mode.MULTIPLY);
        }

        final Drawable drawableToClear = original;

        // The highlight is undone 300 ms later, and the label is set to white, not to its color
        // before the call. The runnable holds the views until it runs.
        tab.postDelayed(new Runnable() {
            @Override
            public void run() {
                label.setTextColor(Color.WHITE);

                if (drawableToClear != null) {
                    drawableToClear.clearColorFilter();
                }
            }
        }, 300);
    }

    /**
     * 设备是否在线
     */
    public static boolean isDeviceOnline(DeviceInfo device) {
        // A null device or a main type other than SYLAREX or SLAVE counts as offline. Both
        // lookups use the current home's id, so the device must belong to that home.
        if (device != null) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                return GlobalData.soLib.deviceStateHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId).mState != DevConnectState.OFFLINE;
            } else if (device.mMainType == DeviceMainType.SLAVE) {
                return GlobalData.soLib.slaveStateHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId).mOnline != DevConnectState.OFFLINE;
            }
        }
        return false;
    }

    /**
     * 获取指纹(md5)相同、按type筛选的同类设备
     */
    public static List<DeviceInfo> getSimilarDevices(DeviceInfo device, int type) {
        List<DeviceInfo> devList = new ArrayList<>();
        // Two passes over the home's full device list: the first finds a SYLAREX device whose md5
        // equals the given one (the last match wins), the second collects devices sharing that
        // md5. With no SYLAREX match, the result is empty.
        List<DeviceInfo> list = GlobalData.soLib.homeHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        DeviceInfo dev = null;
        for (DeviceInfo info : list) {
            switch (info.mMainType) {
                case SYLAREX:
                    // Throws if a SYLAREX entry has a null md5; device itself must not be null.
                    if (info.mMd5.equals(device.mMd5)) {
                        dev = info;
                    }
                    break;
            }
        }
        if (dev != null) {
            for (DeviceInfo info : list) {
                if (info.mMd5.equals(dev.mMd5)) {
                    switch (info.mMainType) {
                        case SYLAREX:
                            // Type 1 collects only slaves, so SYLAREX hosts are skipped for it;
                            // for other types a host is added only when it is the same
                            // THINKER_MINI or THINKER_PRO kind as the matched host.
                            if (type != 1) {
                                // mSubType is used as an index into GlDevType.values(), so a value
                                // outside that range throws.
                                switch (GlDevType.values()[info.mSubType]) {
                                    case THINKER_MINI:
                                        if (GlDevType.values()[dev.mSubType] == GlDevType.THINKER_MINI) {
                                            devList.add(info);
                                        }
                                        break;
                                    case THINKER_PRO:
                                        if (GlDevType.values()[dev.mSubType] == GlDevType.THINKER_PRO) {
                                            devList.add(info);
                                        }
                                        break;
                                }
                            }
                            break;
                        case SLAVE:
                            if (type == 1) {
                                // Slave types are matched by ordinal here, so reordering the slave
                                // type enum changes which devices are picked up. Type 1 accepts
                                // this set, type 2 only SIREN, and every other type this set plus
                                // ordinal 23.
                                switch (GlobalData.soLib.homeHandle.getSlaveType(info.mSubType).ordinal()) {
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                        devList.add(info);
                                        break;
                                }
                            } else if (type == 2) {
                                switch (GlobalData.soLib.homeHandle.getSlaveType(info.mSubType)) {
                                    case SIREN:
                                        devList.add(info);
                                        break;
                                }
                            } else {
                                switch (GlobalData.soLib.homeHandle.getSlaveType(info.mSubType).ordinal()) {
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                    case 23:
                                        devList.add(info);
                                        break;
                                }
                            }
                            break;
                    }
                }
            }
        }
        return devList;
    }


    /**
     * Appends every page of EZ devices starting at the given page into devs and returns that same
     * list. devs must not be null. Example: 25 devices with size 10 gives pages of 10, 10 and 5,
     * so three requests.
     */
    public static List<EZDeviceInfo> fetchEzDevicesPaged(List<EZDeviceInfo> devs, int page, int size) {
        List<EZDeviceInfo> mTempDeviceInfos;
        Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + devs.size());
        try {
            mTempDeviceInfos = EZOpenSDK.getInstance().getDeviceList(page, size);
            // A null or empty page ends the paging and returns whatever has been collected so far.
            if (mTempDeviceInfos == null || mTempDeviceInfos.size() == 0) {
                return devs;
            }
            // A page shorter than size is taken as the last one; only a full page triggers a
            // request for the next page.
            if (mTempDeviceInfos.size() < size) {
                devs.addAll(mTempDeviceInfos);
            } else {
                // 满页时继续取下一页
                devs.addAll(mTempDeviceInfos);
                // Recursion adds into the same devs list, so the returned value here can be
                // ignored; one nested call per full page. If getDeviceList throws, the pages
                // already added are kept and the exception is only printed.
                fetchEzDevicesPaged(devs, page + 1, size);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + devs.size());
        return devs;
    }


    /**
     * Looks for the room of GlobalData.editHost, not of any argument. If no room in homeId
     * matches, a placeholder room with id 0 and the default room name is returned, never null.
     */
    public static RoomInfo getHostRoom(Context context, String homeId) {
        List<RoomInfo> roomList = GlobalData.soLib.homeHandle.getRoomList(homeId);
        for (RoomInfo roomInfo : roomList) {
            if (roomInfo.mRoomId == GlobalData.editHost.mRoomId) {
                return roomInfo;
            }
        }
        return new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 0, "", 0);
    }

    /**
     * Searches only the current home and returns null when no device has that id.
     */
    public static DeviceInfo findDeviceById(int deviceId) {
        List<DeviceInfo> devInfos = GlobalData.soLib.homeHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : devInfos) {
            if (deviceInfo.mDeviceId == deviceId) {
                return deviceInfo;
            }
        }
        return null;
    }


    /**
     * Returns "[mode name]" plus the mode label when the bulb is on in a known mode; otherwise the
     * color text plus brightness, or the off text when the bulb is off.
     */
    public static SpannableStringBuilder buildBulbStateText(Context context, ColorBulbState colorBulbState) {
        StringBuffer buffer = new StringBuffer();
        if (colorBulbState.mOnOff) {
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_dinner_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_sunlight_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_reading_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_sleep_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_movie_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_3_chang_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_3_flash_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_chang_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_flash_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_gradient_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                buffer.append(context.getString(R.string.text_bulb_color));
                buffer.append("  ");
                buffer.append(context.getResources().getString(R.string.text_bulb_color_br));
                buffer.append(colorBulbState.mBrightness);
            }
        } else {
            buffer.append(context.getResources().getString(R.string.text_switch_off));
        }
        String text = buffer.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first "●" in the text gets the bulb's RGB color at full alpha; with no "●", the
        // text is returned without spans.
        if (text.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + text);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue));
            builder.setSpan(redSpan, text.indexOf("●"), text.indexOf("●") + new String("●").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
