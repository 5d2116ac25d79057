/*
 * Builds and shows overlay guides that point at views on the home, room, camera and scene screens,
 * tracking one guide at a time. Each show method returns early when its target view is null or
 * OemUtils reports the SYLAREX_STORE_VERSION company type. Otherwise it hides the guide held in
 * currentGuide, builds a hint and a confirm label, and passes them with the target and offsets to
 * GuideView.Builder. It then stores the result in both static fields and shows it. Confirm clicks
 * hide the guide, and in five methods they open the next step, forming three chains: home choose
 * to security to quick buttons, room choose to room change, and scene add to execute to edit.
 * Callers pass the views for later steps up front, and a null later view ends the home and scene
 * chains at that step.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.BaseGuigeView;
import com.sylarex.newthinker.view.GuideView;
import com.gl.CompanyType;

/**
 * 类名称:GuideViewUtils <br>
 * 新手引导工具类 <br>
 */
public class GuideViewUtils {

    /**
     * Latest guide built here, typed as GuideView. Every click listener calls hide() on this field
     * rather than on a local variable, so at click time it hides whichever guide was built most
     * recently.
     */
    public static GuideView currentGuideView;
    /**
     * The same object seen as a BaseGuigeView, which GuideView is assignable to. Only
     * hideCurrentGuide reads it. It is never cleared, so after a hide it keeps pointing at that
     * guide until the next show replaces it.
     */
    public static BaseGuigeView currentGuide;

    /**
     * 首页选择
     *
     * @param context
     * @param view1
     * @param view2
     * @param view3
     */
    public static void showHomeChooseGuide(final Context context, final View view1, final View view2, final View view3) {
        Log.e("GuideViewUtils", "homeChooseGuide: ");
        // This guard runs before hideCurrentGuide, so on a null target or the store-version
        // company type any guide already on screen stays and nothing new is built. view2 and view3
        // are not checked here but only when the click moves on.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            Log.e("GuideViewUtils", "homeChooseGuide: view1 == null");
            return;
        }
        // Hides the previous guide before both static fields are overwritten, so guides started
        // through this class don't pile up on screen.
        hideCurrentGuide();
        // Hint text is white at size 16 with no width cap. Several later steps instead cap it with
        // setMaxWidth so long text wraps.
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_home_choose);
        hintView.setTextSize(16);
        hintView.setTextColor(Color.WHITE);
        // Confirm label shared in style by every step: centered white text at 18 on the
        // homepage_icon3 background. It reaches the guide through setConfirmView.
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights view1 with the homepage_account drawable. Every offset passes through
        // DensityUtil.dp2px with this context, while direction 22 and type 0 are passed as raw
        // ints.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.homepage_account)
            .setTransparentOvalPaddingRight(DensityUtil.dp2px(context, 20))
            .setTransparentOvalPaddingBottom(0)
            .setHintView(hintView)
            .setHintViewDirection(22)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 20))
            .setConfirmView(confirmView)
            .setType(0)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides through the static field, then starts the security step with view2 as
                    // its target and view3 as that step's follow-up. The three home views are used
                    // in this order.
                    currentGuideView.hide();
                    if (view2 != null) {
                        showHomeSecurityGuide(context, view2, view3);
                    }
                }
            })
            .create();
        // Both fields point at the new guide before show(), so a later hideCurrentGuide or confirm
        // click reaches this one.
        currentGuide = currentGuideView;
        currentGuide.show();
    }


    /**
     * 首页快捷设置
     *
     * @param context
     * @param homeQuickBtnContainer
     */
    public static void showHomeQuickBtnGuide(Context context, View homeQuickBtnContainer) {
        Log.e("GuideViewUtils", "homeQuickBtnGuide: ");
        // Last step of the home chain, reached from the security click or called directly. Like
        // the others, it returns before hiding anything.
        if (homeQuickBtnContainer == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_quick_button_set);
        // Caps the hint at 150 through dp2px so long text wraps to several lines.
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextSize(16);
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Targets the quick-button container with the homepage_icon2 drawable. The hint is placed
        // by bottom and left margins instead of the top margin used in the first step.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(homeQuickBtnContainer)
            .setOvalView(R.drawable.homepage_icon2)
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 0))
            .setTransparentOvalPaddingRight(DensityUtil.dp2px(context, 40))
            .setTransparentOvalPaddingBottom(DensityUtil.dp2px(context, 0))
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 5))
            .setTransparentMarginBottom(DensityUtil.dp2px(context, 45))
            .setHintView(hintView)
            .setHintViewDirection(22)
            .setHintViewMarginBottom(DensityUtil.dp2px(context, 30))
            .setHintViewMarginLeft(DensityUtil.dp2px(context, 20))
            .setConfirmView(confirmView)
            .setType(0)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides; no further guide follows this step.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 安防设置
     *
     * @param context
     * @param view1
     * @param view2
     */
    public static void showHomeSecurityGuide(final Context context, final View view1, final View view2) {
        Log.e("GuideViewUtils", "homeSecurityGuide: ");
        // When reached from the home choose click, view1 is that caller's view2 and view2 is its
        // view3.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_security_set);
        hintView.setTextSize(16);
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights view1 with homepage_icon1, with hint margins on the top and right sides.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.homepage_icon1)
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 20))
            .setTransparentMarginTop(DensityUtil.dp2px(context, 20))
            .setTransparentOvalPaddingBottom(DensityUtil.dp2px(context, 10))
            .setTransparentOvalPaddingRight(DensityUtil.dp2px(context, 10))
            .setHintView(hintView)
            .setHintViewDirection(22)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 80))
            .setHintViewMarginRight(DensityUtil.dp2px(context, 70))
            .setConfirmView(confirmView)
            .setType(0)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continues to the quick-button step only when a second view was supplied;
                    // otherwise the home chain ends here.
                    currentGuideView.hide();
                    if (view2 != null) {
                        showHomeQuickBtnGuide(context, view2);
                    }
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 房间选择
     *
     * @param context
     * @param view1
     */
    public static void showRoomChooseGuide(final Context context, final View view1) {
        Log.e("GuideViewUtils", "roomChooseGuide: ");
        // Entry point of the room chain; a null view1 or the store-version company type stops it
        // before any hide.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_room_choose);
        hintView.setTextSize(16);
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights view1 with room_icon1, using top and right transparent margins and left and
        // bottom oval paddings.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.room_icon1)
            .setTransparentMarginTop(DensityUtil.dp2px(context, 5))
            .setTransparentOvalPaddingLeft(DensityUtil.dp2px(context, 20))
            .setTransparentOvalPaddingBottom(DensityUtil.dp2px(context, 45))
            .setTransparentMarginRight(DensityUtil.dp2px(context, 80))
            .setHintView(hintView)
            .setHintViewDirection(22)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 15))
            .setHintViewMarginRight(DensityUtil.dp2px(context, 100))
            .setConfirmView(confirmView)
            .setType(0)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves to the room change step on the same view1. Since view1 already passed
                    // the null check, only that step's company-type check can still skip it.
                    currentGuideView.hide();
                    showRoomChangeGuide(context, view1);
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 房间切换
     *
     * @param context
     * @param view1
     */
    public static void showRoomChangeGuide(Context context, final View view1) {
        // Unlike the other methods, this guard runs before the log call, so a skipped call writes
        // no log line.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        Log.e("GuideViewUtils", "roomChangeGuide: ");
        // The hint is a layout inflated with a null parent rather than a TextView. Its root
        // element's layout attributes therefore have no parent to take effect in.
        View hintView = LayoutInflater.from(context).inflate(R.layout.guide_room_change_hint_layout, null);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Passes 0 to setOvalView instead of a drawable id and sets no transparent margins or
        // paddings. Only a 300 top margin is given for the hint, with direction 40 and type 2.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(0)
            .setHintView(hintView)
            .setHintViewDirection(40)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 300))
            .setConfirmView(confirmView)
            .setType(2)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the room chain; nothing is started after this click.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 房间设备编辑
     *
     * @param context
     * @param editLinear
     */
    public static void showRoomDevEditGuide(Context context, View editLinear) {
        Log.e("GuideViewUtils", "roomDevEditGuide: ");
        // Standalone step: no other method in this class chains to it.
        if (editLinear == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_room_dev_edit);
        hintView.setTextSize(16);
        // Caps the hint at 150 so the edit hint wraps.
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights editLinear with room_icon2. Direction 21 places the hint using left and
        // bottom margins, and type 2 is shared only with the room change step.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(editLinear)
            .setOvalView(R.drawable.room_icon2)
            .setTransparentOvalPaddingTop(DensityUtil.dp2px(context, 30))
            .setTransparentOvalPaddingRight(DensityUtil.dp2px(context, 25))
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 10))
            .setTransparentMarginBottom(DensityUtil.dp2px(context, 45))
            .setHintView(hintView)
            .setHintViewDirection(21)
            .setHintViewMarginLeft(DensityUtil.dp2px(context, 20))
            .setHintViewMarginBottom(DensityUtil.dp2px(context, 20))
            .setConfirmView(confirmView)
            .setType(2)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the guide.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 摄像头控制图
     *
     * @param context
     * @param view2
     */
    public static void showCameraControlGuide(Context context, View view2) {
        Log.e("GuideViewUtils", "cameraControlGuide: ");
        // Standalone step with a single target; no method here calls it.
        if (view2 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_camera_control);
        hintView.setTextSize(16);
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Uses type 3, the only call in this class with that value. The transparent area is set by
        // left, right and top margins, with zero oval paddings.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view2)
            .setOvalView(R.drawable.room_camera2)
            .setTransparentOvalPaddingTop(DensityUtil.dp2px(context, 0))
            .setTransparentOvalPaddingLeft(DensityUtil.dp2px(context, 0))
            .setTransparentMarginRight(DensityUtil.dp2px(context, 10))
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 10))
            .setTransparentMarginTop(DensityUtil.dp2px(context, 30))
            .setHintView(hintView)
            .setHintViewDirection(40)
            .setHintViewMarginRight(DensityUtil.dp2px(context, 150))
            .setHintViewMarginBottom(DensityUtil.dp2px(context, 10))
            .setConfirmView(confirmView)
            .setType(3)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the guide.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 摄像头菜单
     *
     * @param context
     * @param menuLayout
     */
    public static void showCameraControlMenuGuide(Context context, View menuLayout) {
        Log.e("GuideViewUtils", "cameraControlMenuGuide: ");
        // Standalone step; the camera guides are not chained to each other here.
        if (menuLayout == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_camera_menu);
        hintView.setTextSize(16);
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Sets all four oval paddings, and direction 12 is used only in this step. The hint sits
        // by right and top margins.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(menuLayout)
            .setOvalView(R.drawable.room_camera3)
            .setTransparentOvalPaddingTop(DensityUtil.dp2px(context, 10))
            .setTransparentOvalPaddingRight(DensityUtil.dp2px(context, 10))
            .setTransparentOvalPaddingLeft(DensityUtil.dp2px(context, 15))
            .setTransparentOvalPaddingBottom(DensityUtil.dp2px(context, 10))
            .setTransparentMarginLeft(DensityUtil.dp2px(context, 0))
            .setTransparentMarginBottom(DensityUtil.dp2px(context, 0))
            .setHintView(hintView)
            .setHintViewDirection(12)
            .setHintViewMarginRight(DensityUtil.dp2px(context, 20))
            .setHintViewMarginTop(DensityUtil.dp2px(context, 20))
            .setConfirmView(confirmView)
            .setType(1)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the guide.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 首页场景添加
     *
     * @param context
     * @param view1
     * @param view2
     * @param view3
     */
    public static void showSceneAddGuide(final Context context, final View view1, final View view2, final View view3) {
        Log.e("GuideViewUtils", "scenceAddGuide: ");
        // Entry point of the scene chain; view2 and view3 are needed only by the later steps.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_scence_add);
        hintView.setTextSize(16);
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights view1 with the scene_add drawable. The hint goes by top and right margins
        // with direction 40.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.scene_add)
            .setTransparentMarginTop(DensityUtil.dp2px(context, 8))
            .setTransparentMarginRight(DensityUtil.dp2px(context, 6))
            .setHintView(hintView)
            .setHintViewDirection(40)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 22))
            .setHintViewMarginRight(DensityUtil.dp2px(context, 110))
            .setConfirmView(confirmView)
            .setType(1)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the execute step with view2 as its target and view3 as that step's
                    // follow-up, or stops when view2 is null.
                    currentGuideView.hide();
                    if (view2 != null) {
                        showSceneExcuteGuide(context, view2, view3);
                    }
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 首页场景执行
     *
     * @param context
     * @param view1
     * @param view2
     */
    public static void showSceneExcuteGuide(final Context context, final View view1, final View view2) {
        Log.e("GuideViewUtils", "scenceExcuteGuide: ");
        // When reached from the add click, view1 is that caller's view2 and view2 is its view3.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_scence_excute);
        hintView.setTextSize(16);
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Only the bottom oval padding is set, at 80. The hint sits by left and bottom margins
        // with direction 21.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.scene_icon)
            .setTransparentOvalPaddingBottom(DensityUtil.dp2px(context, 80))
            .setHintView(hintView)
            .setHintViewDirection(21)
            .setHintViewMarginLeft(DensityUtil.dp2px(context, 90))
            .setHintViewMarginBottom(DensityUtil.dp2px(context, 60))
            .setConfirmView(confirmView)
            .setType(0)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continues to the edit step only when a second view was supplied.
                    currentGuideView.hide();
                    if (view2 != null) {
                        showSceneEditGuide(context, view2);
                    }
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * 首页场景编辑
     *
     * @param context
     * @param view1
     */
    public static void showSceneEditGuide(Context context, View view1) {
        Log.e("GuideViewUtils", "scenceEditGuide: ");
        // Last scene step, reached from the execute click or called directly.
        if (view1 == null || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return;
        }
        hideCurrentGuide();
        TextView hintView = new TextView(context);
        hintView.setText(R.string.guide_scence_edit);
        hintView.setTextSize(16);
        hintView.setMaxWidth(DensityUtil.dp2px(context, 150));
        hintView.setTextColor(Color.WHITE);
        TextView confirmView = new TextView(context);
        confirmView.setText(R.string.guide_known);
        confirmView.setTextSize(18);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundResource(R.drawable.homepage_icon3);
        // Highlights view1 with scene_bianji, a top transparent margin of 8 and hint margins on
        // the top and right.
        currentGuideView = new GuideView.Builder(context)
            .setTargetView(view1)
            .setOvalView(R.drawable.scene_bianji)
            .setHintView(hintView)
            .setTransparentMarginTop(DensityUtil.dp2px(context, 8))
            .setHintViewDirection(40)
            .setHintViewMarginTop(DensityUtil.dp2px(context, 20))
            .setHintViewMarginRight(DensityUtil.dp2px(context, 150))
            .setConfirmView(confirmView)
            .setType(1)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the scene chain.
                    currentGuideView.hide();
                }
            })
            .create();
        currentGuide = currentGuideView;
        currentGuide.show();
    }

    /**
     * Hides whatever currentGuide holds without clearing it, so a repeat call calls hide() again
     * on the same guide. It does nothing only before any guide has been shown.
     */
    public static void hideCurrentGuide() {
        if (currentGuide != null) {
            currentGuide.hide();
        }
    }

}
