/*
 * Renders the list of devices found by discovery, one row per DiscoverDeviceInfo. convert first
 * picks an icon from the main type and, for SYLAREX devices, from the sub type read as a GlDevType
 * ordinal. It then fills in name and IP and shows a status line chosen by mDiscoverEnum. Text
 * colors are reset to black on every bind before the status switch may turn them gray, so each
 * row's colors and status line depend only on its own item.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DiscoverDeviceInfo;
import com.gl.GlDevType;

import java.util.List;

public class DiscoverDevListAdapter extends CommonAdapter<DiscoverDeviceInfo> {

    /**
     * Kept beside the context given to the superclass constructor; convert uses it to resolve the
     * colors and status strings.
     */
    protected Context mContext;

    public DiscoverDevListAdapter(Context context, int layoutId, List<DiscoverDeviceInfo> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, DiscoverDeviceInfo t, int position) {

        // Each branch sets the icon so a recycled row never keeps the previous device's image.
        // SYLAREX sub types with no case below leave the icon unchanged, so a reused view can
        // show a stale icon.
        switch (t.mMainType) {
            // GUOGEE devices share one icon whatever their sub type.
            case GUOGEE:
                holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_hotel_music_panel_normal);
                break;
            case SYLAREX:
                // mType is used as an index into GlDevType.values(), so it must be a valid
                // ordinal; a negative value or one past the last constant throws
                // ArrayIndexOutOfBoundsException. The three plug variants fall through to one
                // shared icon.
                switch (GlDevType.values()[t.mType]) {
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_chazuo_normal);
                        break;
                    case WIFI_CURTAIN:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_curtain10_normal);
                        break;
                    case SMART_PI:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_ykbmini_normal);
                        break;
                    case THINKER:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_thinker_normal);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.thinker_pro_nc_online);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_thinker_485_normal);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_thinker_mini_86_normal);
                        break;
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_thinkermini_normal);
                        break;
                    case GAS_GUARD:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_gas_sensor_normal);
                        break;
                    case RGBW_BULB:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_color_bulb_normal);
                        break;
                    case RGBW_LIGHT_STRIP:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.light_strip_online);
                        break;
                    case FEEDBACK_SWITCH_1:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_a_normal);
                        break;
                    case FEEDBACK_SWITCH_2:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_ab_normal);
                        break;
                    case FEEDBACK_SWITCH_3:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_fb2_abc_normal);
                        break;
                    case FEEDBACK_SWITCH_4:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_wifi_io_1234_normal);
                        break;
                    case LOCATION_HOST:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.location_base_online);
                        break;
                    case AC_MANAGE:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_ac_manager_normal);
                        break;
                }
                break;
            // Any main type other than GUOGEE and SYLAREX gets the Thinker icon.
            default:
                holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_thinker_normal);
                break;
        }


        holder.setText(R.id.mamber_name, t.mName);
        holder.setText(R.id.mamber_ip, t.mIp);

        // All three text colors go back to black before the status switch, because MY_HOME and
        // OTHER_HOME turn them gray and a recycled row would otherwise keep that gray for a device
        // with a different status.
        holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.black_text));
        holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.black_text));
        holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.black_text));

        switch (t.mDiscoverEnum) {
            // Each status that has a message also sets the status view VISIBLE, since the default
            // branch may have hidden this same recycled view earlier.
            case OLD_IN_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_upgrade));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;
            case OLD_NEED_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_update_firmware));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;
            case OLD_NEED_NETWORK_TO_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_network_upgrade));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;
            case GETTING_MD5:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_is_getting_md5));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;
            // Devices with MY_HOME or OTHER_HOME status show their message with name, IP and
            // status line all in gray, which the black reset above undoes on the next bind.
            case MY_HOME:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_my_home_tip));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;
            case OTHER_HOME:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_others));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;
            // Any other status hides the status line with GONE, so it takes no space and the row
            // holds only name and IP.
            default:
                holder.getView(R.id.member_authority).setVisibility(View.GONE);
                break;
        }
    }
}
