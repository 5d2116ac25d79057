/*
 * Renders each condition device as a list row. convert picks an icon and a limit flag from the
 * device type, and for switches, panels, RF315 and unlisted types also from the sub type or main
 * type. It then passes both to setViewInfo, which fills the row. setViewInfo shows the room in
 * parentheses, the name and the icon. When the device is already added and the flag is set, it
 * shows the added marker and greys the name; otherwise the name is black, and remotes and some
 * scene panels get an RC-mode label.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.GlDevType;
import com.gl.Rf315mType;

import java.util.List;

public class ConditionDevListAdapter extends CommonAdapter<ConditionDevInfo> {
	/**
	 * When true, IR_SINER, GAS_GUARD, DOOR_SINER, SMOKE_SINER and WATERLEAK_SINER rows always get
	 * a false limit flag, so they never show the added marker even when isLimitAdd and hasAdd are
	 * both set.
	 */
	private boolean isTrigger;

	public ConditionDevListAdapter(Context context,
                                   List<ConditionDevInfo> data, boolean isTrigger) {
		super(context, R.layout.condition_dev_list_item, data);
		this.isTrigger = isTrigger;
	}

	/**
	 * isLimit and devInfo.hasAdd must both be true for the grey name and added marker. For
	 * example, a remote with hasAdd true but isRcMode (passed as isLimit) false takes the else
	 * branch, keeps a black name and shows the not-RC-mode label.
	 */
	private void setViewInfo(ViewHolder holder, ConditionDevInfo devInfo, int bgRes, boolean isLimit) {
		TextView name = (TextView) holder.getView(R.id.item_name);
		StringBuilder nameString = new StringBuilder();
		// Other types get the room name in parentheses, so roomName Kitchen gives "(Kitchen)". The
		// four types here get an empty string, which still overwrites any room text left from an
		// earlier binding of this row.
		if (devInfo.type == ConditionDevType.SECURITY_MODE || devInfo.type == ConditionDevType.TIMER ||
				devInfo.type == ConditionDevType.VALID_TIME || devInfo.type == ConditionDevType.LOCATION) {
			// these condition types have no room
		} else {
			nameString.append("(").append(devInfo.roomName).append(")");
		}
		// The RC-mode label is hidden first because a row can be rebound from another device; only
		// the non-limited remote and MACRO_KEY_1/MACRO_KEY_4 scene panel branches below make it
		// visible again.
		holder.getView(R.id.text_is_rc_mode).setVisibility(View.GONE);
		holder.setText(R.id.dev_room, nameString.toString());
		holder.setText(R.id.item_name, devInfo.name);
		holder.setBackgroundRes(R.id.item_icon, bgRes);
		// An added, limited row skips the type switch, so it never shows the RC-mode label.
		if (devInfo.hasAdd && isLimit == true) {
			holder.getView(R.id.text_has_add).setVisibility(View.VISIBLE);
			name.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		} else {
			holder.getView(R.id.text_has_add).setVisibility(View.GONE);
			name.setTextColor(mContext.getResources().getColor(R.color.black));
			switch (devInfo.type) {
				case RC_REMOTE:
					holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
					if (devInfo.isRcMode) {
						holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
					} else {
						holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
					}
					break;
				// For scene panels the sub type is resolved through the shared room handle, and
				// only the one-key and four-key macro panels get the RC-mode label.
				case SCENE_PANNEL:
					switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
						case MACRO_KEY_1:
						case MACRO_KEY_4:
							holder.getView(R.id.text_is_rc_mode).setVisibility(View.VISIBLE);
							// In RC mode a macro scene panel's name is greyed even though it is
							// not marked added, while a remote in RC mode keeps a black name here.
							if (devInfo.isRcMode) {
								holder.setText(R.id.text_is_rc_mode, R.string.text_is_rc_mode);
								name.setTextColor(mContext.getResources().getColor(R.color.gray_text));
							} else {
								holder.setText(R.id.text_is_rc_mode, R.string.text_is_not_rc_mode);
								name.setTextColor(mContext.getResources().getColor(R.color.black));
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void convert(ViewHolder holder, ConditionDevInfo devInfo, int position) {
		// Each branch picks the icon and the isLimit flag; the five sensor types pass true only
		// when the device has isLimitAdd set and the list is not for triggers.
		switch (devInfo.type) {
			case RC_REMOTE:
			    // A remote's limit flag is its RC-mode state, so an added remote is greyed only
			    // while in RC mode.
			    setViewInfo(holder, devInfo, R.drawable.homepage_yaokongqi_normal, devInfo.isRcMode);
				break;
			case IR_SINER:
				if (devInfo.isLimitAdd && !isTrigger) {
				    setViewInfo(holder, devInfo, R.drawable.homepage_rentiganyingqi_normal, true);
				} else {
					setViewInfo(holder, devInfo, R.drawable.homepage_rentiganyingqi_normal, false);
				}
				break;
			case GAS_GUARD:
				if (devInfo.isLimitAdd && !isTrigger) {
					setViewInfo(holder, devInfo, R.drawable.homepage_ranqitanceqi_normal, true);
				} else {
					setViewInfo(holder, devInfo, R.drawable.homepage_ranqitanceqi_normal, false);
				}
				break;
			case DOOR_SINER:
				if (devInfo.isLimitAdd && !isTrigger) {
					setViewInfo(holder, devInfo, R.drawable.homepage_menciganyingqi_normal, true);
				} else {
					setViewInfo(holder, devInfo, R.drawable.homepage_menciganyingqi_normal, false);
				}
				break;
			case SMOKE_SINER:
				if (devInfo.isLimitAdd && !isTrigger) {
					setViewInfo(holder, devInfo, R.drawable.icon_smoke_sensor_normal, true);
				} else {
					setViewInfo(holder, devInfo, R.drawable.icon_smoke_sensor_normal, false);
				}
				break;
			case SWITCH:
				// Switch sub types map to one-, two- or three-key icons, with a separate icon set
				// when the company type is the store version; only the one-key variants pass a
				// true limit flag.
				switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
					case FEEDBACK_OUTLET:
					case FB1_1:
					case FB1_NEUTRAL_1:
						if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
							setViewInfo(holder, devInfo, R.drawable.icon_fb_a_switch_normal, true);
						} else {
						    setViewInfo(holder, devInfo, R.drawable.homepage_fb2_a_normal, true);
						}
						break;
					case FB1_2:
					case FB1_NEUTRAL_2:
					case CARD_MODULE:
						if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
						    setViewInfo(holder, devInfo, R.drawable.icon_fb_ab_switch_normal, false);
						} else {
							setViewInfo(holder, devInfo, R.drawable.homepage_fb2_ab_normal, false);
						}
						break;
					case FB1_3:
					case FB1_NEUTRAL_3:
						if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
							setViewInfo(holder, devInfo, R.drawable.icon_fb_abc_switch_normal, false);
						} else {
							setViewInfo(holder, devInfo, R.drawable.homepage_fb2_abc_normal, false);
						}
						break;
					default:
						setViewInfo(holder, devInfo, R.drawable.homepage_io_1234_normal, false);
						break;
				}
				break;
			case SWITCH_PANNEL:
				// Scenario switch panel icons follow the key count and never pass a limit flag.
				switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
					case FEEDBACK_SWITCH_WITH_SCENARIO_1:
					    setViewInfo(holder, devInfo, R.drawable.homepage_fb1_scene_switch_a_normal, false);
						break;
					case FEEDBACK_SWITCH_WITH_SCENARIO_2:
					    setViewInfo(holder, devInfo, R.drawable.homepage_fb2_scene_switch_ab_normal, false);
						break;
					case FEEDBACK_SWITCH_WITH_SCENARIO_3:
					    setViewInfo(holder, devInfo, R.drawable.homepage_fb3_scene_switch_abc_normal, false);
						break;
					case FEEDBACK_SWITCH_4_SCENARIO_2:
					    setViewInfo(holder, devInfo, R.drawable.homepage_wifi_io_1234_normal, false);
					    break;
					default:
						break;
				}
				break;
			case WIFI_SOCKET:
				setViewInfo(holder, devInfo, R.drawable.homepage_chazuo_normal, false);
				break;
			case WATERLEAK_SINER:
				if (devInfo.isLimitAdd && !isTrigger) {
					setViewInfo(holder, devInfo, R.drawable.icon_waterleak_sensor_normal, true);
				} else {
					setViewInfo(holder, devInfo, R.drawable.icon_waterleak_sensor_normal, false);
				}
				break;
			case SCENE_PANNEL:
				// The one-key macro panel passes a true limit flag; the four-key panel passes
				// false, so even when added it stays black and keeps its RC-mode label.
				switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
					case MACRO_KEY_1:
					    setViewInfo(holder, devInfo, R.drawable.room_qingjingmianban_a_on_icon_normal, true);
					    break;
					case MACRO_KEY_4:
					    setViewInfo(holder, devInfo, R.drawable.homepage_qingjingmianban_abcd_normal, false);
						break;
					default:
						break;
				}
				break;
			case RF315:
				// out-of-range sub types fall back to the first RF315 type
				int index = (devInfo.subType < Rf315mType.values().length) ? devInfo.subType : 0;
				// Every RF315 kind passes a true limit flag; OTHERS and any unlisted kind share
				// the generic security icon.
				switch (Rf315mType.values()[index]) {
				case GAS:
					setViewInfo(holder, devInfo, R.drawable.room_meiqijaince_normal, true);
					break;
				case PIR:
					setViewInfo(holder, devInfo, R.drawable.room_hongwaiganying_normal, true);
					break;
				case SHAKE:
					setViewInfo(holder, devInfo, R.drawable.room_zhendongchuangan_normal, true);
					break;
				case SMOKE:
					setViewInfo(holder, devInfo, R.drawable.room_yanwujiance_normal, true);
					break;
				case SOS:
					setViewInfo(holder, devInfo, R.drawable.room_jinjianniu_normal, true);
					break;
				case DOOR:
					setViewInfo(holder, devInfo, R.drawable.room_mencibaojing_normal, true);
					break;
				case WATER_LEAK:
					setViewInfo(holder, devInfo, R.drawable.room_loushui_normal, true);
					break;
				case OTHERS:
					setViewInfo(holder, devInfo, R.drawable.room_qitaanfang_normal, true);
					break;
				default:
					setViewInfo(holder, devInfo, R.drawable.room_qitaanfang_normal, true);
					break;
				}
				break;
			// TIMER passes false and so never shows the added marker, while VALID_TIME uses the
			// same clock icon with a true flag.
			case TIMER:
				setViewInfo(holder, devInfo, R.drawable.scene_time, false);
				break;
			case VALID_TIME:
				setViewInfo(holder, devInfo, R.drawable.scene_time, true);
				break;
			case LOCATION:
				setViewInfo(holder, devInfo, R.drawable.location_part_icon, true);
				break;
			case DOOR_LOCK_V2:
				setViewInfo(holder, devInfo, R.drawable.homepage_mensuo_normal, false);
				break;
			case SECURITY_MODE:
			    setViewInfo(holder, devInfo, R.drawable.icon_security_condition, true);
				break;
			case SHAKE_SENSOR:
			    setViewInfo(holder, devInfo, R.drawable.icon_shake_sensor_normal, true);
				break;
			default:
				// Unlisted types start with the default icon and may switch to a gateway icon
				// chosen by GlDevType or to the relay icon chosen by slave type; the row always
				// passes a true limit flag.
				int bgRes = R.drawable.homepage_wenshidu_normal;
				switch (devInfo.mMainType) {
					case SYLAREX:
						switch (GlDevType.values()[devInfo.subType]) {
							case THINKER:
								bgRes = R.drawable.homepage_thinker_normal;
								break;
							case THINKER_PRO:
								bgRes = R.drawable.thinker_pro_nc_online;
								break;
							case THINKER_MINI:
								bgRes = R.drawable.homepage_thinkermini_normal;
								break;
							default:
								break;
						}
						break;
					case SLAVE:
						switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.subType)) {
							case RELAY_BETTER:
								bgRes = R.drawable.room_zhongji_online;
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
				setViewInfo(holder, devInfo, bgRes, true);
				break;
		}
	}
}
