/*
 * Builds a styled loading dialog from the tusi_loading_dialog layout. The dialog holds an optional
 * looping frame animation, a message line, and an optional bar with up to two buttons. The short
 * overload passes false for both button flags and null listeners, so it yields a message-only
 * dialog. Each call inflates a fresh view tree, so dialogs share no views.
 */
package com.sylarex.newthinker.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sylarex.newthinker.R;

public class CustomDialog {

    /**
     * Loading dialog without buttons.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable,
                                             boolean canceledOnTouchOutside, boolean showAnimation) {
        // The button bar stays hidden here, so the null listeners are never attached.
        return createLoadingDialog(context, msg, cancelable, canceledOnTouchOutside, showAnimation, false,
                false, null, null);
    }

    /**
     * haveTwoBtn controls the left btn_continue and haveBackBtn the right btn_end, and the bar
     * appears when either is set. For example, haveTwoBtn=false with haveBackBtn=true shows only
     * btn_end, wired to rightBtnListener.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable,
                                             boolean canceledOnTouchOutside, boolean showAnimation, boolean haveTwoBtn,
                                             boolean haveBackBtn, OnClickListener leftBtnListener, OnClickListener rightBtnListener) {

        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.tusi_loading_dialog, null);
        // 获取整个布局
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);
        // 页面中的LoadingImageView
        ImageView loadingImageView = (ImageView) view.findViewById(R.id.image_loading);
        // 判断该对话框中是否需要播放动画
        if (showAnimation) {
            // 加载动画
            AnimationDrawable dot = (AnimationDrawable) loadingImageView.getBackground();
            // The image's background must be an AnimationDrawable for this cast, and one-shot off
            // makes its frames loop until the dialog goes away.
            dot.setOneShot(false);
            dot.start();
        } else {
            // GONE rather than INVISIBLE removes the image's space, so the message closes up.
            loadingImageView.setVisibility(View.GONE);
        }

        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(R.id.text_loding);
        // 显示文本
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Each button is either wired or hidden on its own, so a hidden button never keeps a stale
        // listener visible.
        if (haveTwoBtn || haveBackBtn) {
            ((LinearLayout) view.findViewById(R.id.ll_two_buttons)).setVisibility(View.VISIBLE);
            if (haveTwoBtn) {
                ((Button) view.findViewById(R.id.btn_continue)).setOnClickListener(leftBtnListener);
            } else {
                ((Button) view.findViewById(R.id.btn_continue)).setVisibility(View.GONE);
            }
            if (haveBackBtn) {
                ((Button) view.findViewById(R.id.btn_end)).setOnClickListener(rightBtnListener);
            } else {
                ((Button) view.findViewById(R.id.btn_end)).setVisibility(View.GONE);
            }

        } else {
            ((LinearLayout) view.findViewById(R.id.ll_two_buttons)).setVisibility(View.GONE);
        }
        // 是否可以按“返回键”消失
        dialog.setCancelable(cancelable);
        // 是否触摸外面消失
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // 设置布局
        dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return dialog;

    }


}
