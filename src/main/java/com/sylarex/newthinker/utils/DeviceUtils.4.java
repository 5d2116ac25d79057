package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.FeedbackSwitchState;
import com.gl.SlaveStateInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import java.util.List;

// Icon lookups for feedback switches, IO switches, scene switches and curtains, plus a helper
// that collects shared camera devices page by page.
public class DeviceUtils {

    /**
     * Not read by any method in this class.
     */
    private static int baseCode = 1101;


    /**
     * Maps the curtain position into ten icon buckets of width 10.
     */
    private static int getCurtainIcon(SlaveStateInfo info) {
        // mCurtainState is divided by 10 and rounded to pick one of ten icons, e.g. 37 gives
        // round(3.7) = 4 and the fourth icon, and 100 gives 10. Values that round to 0 (below 5)
        // or above 10 fall to the default, which shares the first icon.
        int state = Math.round(info.mCurtainState / 10f);
        int id;
        switch (state) {
            case 1:
            // The default shares case 1, so any out-of-range state still yields a valid drawable
            // id.
            default:
                id = R.drawable.homepage_curtain1_normal;
                break;
            case 2:
                id = R.drawable.homepage_curtain2_normal;
                break;
            case 3:
                id = R.drawable.homepage_curtain3_normal;
                break;
            case 4:
                id = R.drawable.homepage_curtain4_normal;
                break;
            case 5:
                id = R.drawable.homepage_curtain5_normal;
                break;
            case 6:
                id = R.drawable.homepage_curtain6_normal;
                break;
            case 7:
                id = R.drawable.homepage_curtain7_normal;
                break;
            case 8:
                id = R.drawable.homepage_curtain8_normal;
                break;
            case 9:
                id = R.drawable.homepage_curtain9_normal;
                break;
            case 10:
                id = R.drawable.homepage_curtain10_normal;
                break;
        }
        return id;
    }


    // homeDevType: 1, 2 or 3 feedback switches; any other value is a four-way IO switch
    public static int getIoIcon(SlaveStateInfo info, int homeDevType) {
        switch (homeDevType) {
            case 1:
                if (info.mSwitchA) {
                    return R.drawable.homepage_fb2_a_normal;
                } else {
                    return R.drawable.homepage_fb2_a_off_normal;
                }
            case 2:
                // With at least one channel on, the single-channel cases are checked first, and
                // the remaining branch means both A and B are on.
                if (info.mSwitchA || info.mSwitchB) {
                    if (info.mSwitchA && !info.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                    } else if (!info.mSwitchA && info.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_b_normal;
                    } else {
                        return R.drawable.homepage_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_ab_off_normal;
                }
            case 3:
                // Each mixed pattern has its own icon. The final else covers only B alone, since
                // every other pattern with at least one channel on is matched above it.
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC) {
                    if (info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_bc_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ac_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ab_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_c_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_a_normal;
                    } else {
                        return R.drawable.homepage_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_abc_off_normal;
                }
            default:
                // All sixteen patterns of four channels are covered: fourteen mixed cases here,
                // all four on in the last else, and all off in the outer else.
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD) {
                    if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_1_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_2_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_3_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_4_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_12_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_13_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_14_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_23_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_24_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_34_normal;
                    } else if (info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_123_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_124_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_134_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_234_normal;
                    } else {
                        return R.drawable.homepage_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_io_1234_off_normal;
                }
        }
    }

    /**
     * Same four-channel pattern table as the default branch of getIoIcon, but returns the wifi
     * icon set.
     */
    public static int getWifiIoIcon(SlaveStateInfo info) {
        if (info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD) {
            if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_1_normal;
            } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_2_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_3_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_4_normal;
            } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_12_normal;
            } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_13_normal;
            } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_14_normal;
            } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_23_normal;
            } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_24_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_34_normal;
            } else if (info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_123_normal;
            } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_124_normal;
            } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_134_normal;
            } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_234_normal;
            } else {
                return R.drawable.homepage_wifi_io_1234_normal;
            }
        } else {
            return R.drawable.homepage_wifi_io_1234_off_normal;
        }
    }

    // homeDevType: 1, 2 or 3 feedback switches; any other value is a four-way IO switch
    public static int getFeedbackSwitchIcon(DeviceInfo roomDevice, int homeDevType) {
        // The returned state is used without a null check, so the library must return a state for
        // any device passed here.
        FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.f.
                getFeedbackSwitchState(GlobalData.currentHome.mHomeId, roomDevice.mDeviceId);
        switch (homeDevType) {
            case 1:
                if (feedbackSwitchState.mSwitchA) {
                    return R.drawable.homepage_wifi_fb2_a_normal;
                } else {
                    return R.drawable.homepage_wifi_fb2_a_off_normal;
                }
            case 2:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB) {
                    if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB) {
                        return R.drawable.homepage_wifi_fb2_ab_a_on_icon_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB) {
                        return R.drawable.homepage_wifi_fb2_ab_b_normal;
                    } else {
                        return R.drawable.homepage_wifi_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_fb2_ab_off_normal;
                }
            case 3:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB || feedbackSwitchState.mSwitchC) {
                    if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_bc_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_ac_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_ab_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_c_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_a_normal;
                    } else {
                        return R.drawable.homepage_wifi_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_fb2_abc_off_normal;
                }
            // Types other than 1, 2 or 3 reuse the wifi IO icons, so this branch matches
            // getWifiIoIcon pattern for pattern.
            default:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB || feedbackSwitchState.mSwitchC || feedbackSwitchState.mSwitchD) {
                    if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_1_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_2_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_3_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_4_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_12_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_13_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_14_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_23_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_24_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_34_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_123_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_124_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_134_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_234_normal;
                    } else {
                        return R.drawable.homepage_wifi_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_io_1234_off_normal;
                }
        }
    }

    /**
     * 完全递归获取共享设备
     */
    public static List<EZDeviceInfo> collectSharedDevices(List<EZDeviceInfo> eZDeviceInfos, int page, int pageSize) {
        // Pages are requested starting at the page number passed in, with the same pageSize for
        // every request. The call goes to the network SDK and blocks, so this method must not run
        // on the UI thread.
        try {
            // The SDK instance is fetched on each call rather than held, so every page request
            // goes through the current instance.
            List<EZDeviceInfo> sharedList =
                    EZOpenSDK.getInstance().getSharedDeviceList(page, pageSize);
            // A null or empty page ends collection and leaves the list as built so far; earlier
            // pages are kept.
            if (sharedList == null) {
                return eZDeviceInfos;
            }

            final int size = sharedList.size();
            if (size == 0) {
                return eZDeviceInfos;
            }
            // A full page (size equal to pageSize) is taken to mean more pages may follow, so the
            // next page is fetched; a short page ends the walk. If the total is an exact multiple
            // of pageSize, one extra request is made and stops on the empty page.
            if (size < pageSize) {
                eZDeviceInfos.addAll(sharedList);
            } else {
                eZDeviceInfos.addAll(sharedList);
                // The recursive call adds into the same list, so its return value can be ignored.
                // Each further page adds one stack frame, so depth grows with the number of pages.
                collectSharedDevices(eZDeviceInfos, page + 1, pageSize);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return eZDeviceInfos;
    }

    // homeDevType: 1 or 2 scene switches; any other value is a three-way scene switch
    public static int getSceneSwitchIcon(SlaveStateInfo info, int homeDevType) {
        switch (homeDevType) {
            case 1:
                if (info.mSwitchA) {
                    return R.drawable.homepage_fb1_scene_switch_a_normal;
                } else {
                    return R.drawable.homepage_fb1_scene_switch_a_off_normal;
                }
            case 2:
                if (info.mSwitchA || info.mSwitchB) {
                    if (info.mSwitchA && !info.mSwitchB) {
                        return R.drawable.homepage_fb2_scene_switch_a_on_icon_normal;
                    } else if (!info.mSwitchA && info.mSwitchB) {
                        return R.drawable.homepage_fb2_scene_switch_b_normal;
                    } else {
                        return R.drawable.homepage_fb2_scene_switch_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_scene_switch_ab_off_normal;
                }
            default:
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC) {
                    if (info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_abc_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_bc_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_ac_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_ab_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_c_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_a_normal;
                    } else {
                        return R.drawable.homepage_fb3_scene_switch_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb3_scene_switch_abc_off_normal;
                }
        }
    }
}
