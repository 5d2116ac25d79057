/*
 * Holds the control strip that every device panel shares. The constructor looks up six icon, text
 * and button triples plus the readout, title, back and OK views, and routes the clicks of the
 * icons, back and OK to one listener. Subclasses assign ctrl and switch the strip between pages.
 * The action methods forward to ctrl, and decrease and increase also refresh the temperature
 * readout from the value the hub returns. The getCtrlInfo getters ask the hub for a preset
 * AcManageCtrlInfo. The two slide animations are built on first use and reused afterwards.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.slave.acmanage.StateListener;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public abstract class BaseCtrl implements StateListener {
    protected TextView text1, text2, text3, text4, text5, text6, tempText, backBtn, okBtn, titleText;
    protected LinearLayout btn1, btn2, btn3, btn4, btn5, btn6, ctrLayout;
    protected ImageView icon1, icon2, icon3, icon4, icon5, icon6;
    /**
     * This class leaves ctrl null; each subclass constructor assigns it, and every action and
     * getter reads it without a null check.
     */
    protected ControlHub ctrl;
    /**
     * Created lazily by showWithAnimation and hideWithAnimation and then kept for later calls.
     */
    private TranslateAnimation showAnim, hideAnim;

    /**
     * Every id must exist in the activity's current content view. findViewById returns null for a
     * missing id, and the setOnClickListener calls below would then throw. Only the icons, back
     * and OK get the listener; the text views and button layouts do not.
     */
    public BaseCtrl(AppCompatActivity activity, View.OnClickListener listener) {
        icon1 = (ImageView) activity.findViewById(R.id.real_ctr_icon1);
        icon2 = (ImageView) activity.findViewById(R.id.real_ctr_icon2);
        icon3 = (ImageView) activity.findViewById(R.id.real_ctr_icon3);
        icon4 = (ImageView) activity.findViewById(R.id.real_ctr_icon4);
        icon5 = (ImageView) activity.findViewById(R.id.real_ctr_icon5);
        icon6 = (ImageView) activity.findViewById(R.id.real_ctr_icon6);
        text1 = (TextView) activity.findViewById(R.id.real_ctr_text1);
        text2 = (TextView) activity.findViewById(R.id.real_ctr_text2);
        text3 = (TextView) activity.findViewById(R.id.real_ctr_text3);
        text4 = (TextView) activity.findViewById(R.id.real_ctr_text4);
        text5 = (TextView) activity.findViewById(R.id.real_ctr_text5);
        text6 = (TextView) activity.findViewById(R.id.real_ctr_text6);
        tempText = (TextView) activity.findViewById(R.id.text_temp);
        backBtn = (TextView) activity.findViewById(R.id.text_btn_back);
        okBtn = (TextView) activity.findViewById(R.id.text_btn_ok);
        titleText = (TextView) activity.findViewById(R.id.ctr_title);
        btn1 = (LinearLayout) activity.findViewById(R.id.ll_btn_1);
        btn2 = (LinearLayout) activity.findViewById(R.id.ll_btn_2);
        btn3 = (LinearLayout) activity.findViewById(R.id.ll_btn_3);
        btn4 = (LinearLayout) activity.findViewById(R.id.ll_btn_4);
        btn5 = (LinearLayout) activity.findViewById(R.id.ll_btn_5);
        btn6 = (LinearLayout) activity.findViewById(R.id.ll_btn_6);
        ctrLayout = (LinearLayout) activity.findViewById(R.id.ctr_layout);
        backBtn.setOnClickListener(listener);
        okBtn.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);
        icon1.setOnClickListener(listener);
        icon2.setOnClickListener(listener);
        icon3.setOnClickListener(listener);
        icon4.setOnClickListener(listener);
        icon5.setOnClickListener(listener);
        icon6.setOnClickListener(listener);
    }

    /**
     * A returned 0 leaves the readout as it is. Any other value is shown with a ℃ suffix, so a
     * return of 24 displays "24℃".
     */
    public void decrease(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        int temp = ctrl.decrease(deviceList, homeInfo);
        if (temp != 0) {
            tempText.setText(temp + "℃");
        }
    }

    /**
     * setMedium, setHigh, setMediumHigh and setLow forward to ctrl and leave the readout alone.
     */
    public void setMedium(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setMedium(deviceList, homeInfo);
    }

    public void setHigh(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setHigh(deviceList, homeInfo);
    }

    public void setMediumHigh(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setMediumHigh(deviceList, homeInfo);
    }

    public void setLow(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setLow(deviceList, homeInfo);
    }

    public void increase(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        int temp = ctrl.increase(deviceList, homeInfo);
        if (temp != 0) {
            tempText.setText(temp + "℃");
        }
    }

    /**
     * The hub applies first and the strip slides out afterwards, whatever the hub did.
     */
    public void apply(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.apply(deviceList, homeInfo);
        hideWithAnimation();
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoB() {
        // Getters B to E and G return the hub's object as is, null included. Only A and F look at
        // the temperature.
        return ctrl.mediumSpeedInfo();
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoC() {
        return ctrl.highSpeedInfo();
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoD() {
        return ctrl.modeInfo();
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoE() {
        return ctrl.noInfo();
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoF() {
        // info is dereferenced straight away, so a null from increasedTempInfo would throw here.
        // getCtrlInfoA has the same rule for lowSpeedInfo.
        AcManageCtrlInfo info = ctrl.increasedTempInfo();
        // a non-zero temperature is only shown in the panel, no info is handed back then
        if (info.mTemperature != 0) {
            tempText.setText(String.valueOf(info.mTemperature) + "℃");
            return null;
        }
        return info;
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoG() {
        return ctrl.temperatureInfo();
    }

    public void showWithAnimation() {
        // The show animation starts one full own height below the final spot (y fraction 1.0 to
        // 0.0) and moves up over 500 ms.
        if (showAnim == null) {
            showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            showAnim.setDuration(500);
        }
        ctrLayout.startAnimation(showAnim);
        // Visibility is set right after the animation starts, so the strip is visible while it
        // slides in.
        ctrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * hide only delegates to hideWithAnimation; AirControlPanel's back click reaches it.
     */
    public void hide() {
        hideWithAnimation();
    }

    public void hideWithAnimation() {
        // The hide animation runs the other way: from place (0.0) down one own height (1.0) over
        // 500 ms.
        if (hideAnim == null) {
            hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            hideAnim.setDuration(500);
        }
        ctrLayout.startAnimation(hideAnim);
        // GONE is set immediately after startAnimation, not when the animation ends.
        ctrLayout.setVisibility(View.GONE);
    }

    @Override
    public AcManageCtrlInfo getCtrlInfoA() {
        AcManageCtrlInfo info = ctrl.lowSpeedInfo();
        // a non-zero temperature is only shown in the panel, no info is handed back then
        if (info.mTemperature != 0) {
            tempText.setText(String.valueOf(info.mTemperature) + "℃");
            return null;
        }
        return info;
    }

}
