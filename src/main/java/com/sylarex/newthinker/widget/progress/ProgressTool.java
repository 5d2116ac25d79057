/*
 * Drives a single status dialog for an activity: a waiting dialog, optionally followed by a
 * failure or success tip that closes itself. Every show path first hides the previous dialog and
 * reuses the waiting field, so this tool tracks one dialog at a time. A Handler posts task to turn
 * a waiting dialog into a timeout failure, and tipTask to close a tip and, when isFinish is set,
 * finish the activity. setOption must be called before any show method, because they read option's
 * fields.
 */
package com.sylarex.newthinker.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.view.View.OnClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class ProgressTool {

    /**
     * Cast to AppCompatActivity when hiding and showing, and to Activity in tipTask, so it must be
     * such an activity.
     */
    public Context mContext;
    public Dialog waiting;
    public ProgressToolOption option;
    /**
     * Set by showFail and showSuccess(text, …), and read later by tipTask when the tip closes.
     */
    private boolean isFinish;

    public ProgressTool(Context context) {
        this.mContext = context;
    }

    /**
     * The timeout task is scheduled only when isCancel is true and option.waittingTimeout is above
     * zero.
     */
    public void showDialog(String text, OnCancelListener cancelListener, boolean isCancel) {
        showWaitingDialog(text, option.showImage, option.waittingTimeout, false, false, null, null, cancelListener,
                isCancel);
    }

    /**
     * Pending timeouts are removed first so they cannot fire after dismissal. If the activity is
     * finishing, the method returns without dismissing and leaves waiting set.
     */
    public void hideWaitingDialog() {
        handler.removeCallbacks(task);
        if (((AppCompatActivity) mContext).isFinishing()) {
            return;
        }
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }

    public void setOption(ProgressToolOption progressToolOption) {
        option = progressToolOption;
    }

    /**
     * The failure tip stays for option.longTimeout ms, and needFinish makes the activity finish
     * when the tip closes.
     */
    public void showFail(String text, boolean needFinish) {
        this.isFinish = needFinish;
        showFailureDialog(text, option.longTimeout);
    }

    /**
     * Without text, success shows no tip: it only closes the waiting dialog and cancels its
     * timeout.
     */
    public void showSuccess() {
        showSuccessDialog();
    }

    public void showDialog(String text, boolean showLeft, boolean showRight, OnClickListener left,
                           OnClickListener right, boolean isCancel) {
        showWaitingDialog(text, option.showImage, option.waittingTimeout, showLeft, showRight, left, right, isCancel);
    }

    public void showSuccess(String text, boolean needFinish) {
        this.isFinish = needFinish;
        showSuccessDialog(text, option.longTimeout);
    }

    public void showDialog(String text, boolean showLeft, boolean showRight, OnClickListener left, OnClickListener right,
                           OnCancelListener cancelListener, boolean isCancel) {
        showWaitingDialog(text, option.showImage, option.waittingTimeout, showLeft, showRight, left, right, cancelListener,
                isCancel);
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so the tool must be built on a
     * thread that has one, normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Timeout path: with waittingTimeout = 10000, a waiting dialog still open after 10 s is
     * replaced by a failure tip with timeoutText, shown for shortTimeout ms.
     */
    public Runnable task = new Runnable() {

        @Override
        public void run() {
            hideWaitingDialog();
            showFailureDialog(option.timeoutText, option.shortTimeout);
        }
    };

    /**
     * Closes a tip once its delay ends, and finishes the activity when the last fail or success
     * call asked for that.
     */
    public Runnable tipTask = new Runnable() {

        @Override
        public void run() {
            hideWaitingDialog();
            if (isFinish) {
                ((Activity) mContext).finish();
            }
        }
    };

    private void showFailureDialog(String text, int time) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        // Tips are built with cancelable true, so the back key can close them early.
        waiting = CustomDialog.createLoadingDialog(mContext, text, true, false, false, false, false, null, null);
        // The dialog is built before this check, but it is shown only while the activity is alive.
        if (((AppCompatActivity) mContext).isFinishing()) {
            return;
        }
        waiting.show();
        handler.postDelayed(tipTask, time);
    }

    private void showSuccessDialog() {
        hideWaitingDialog();
        handler.removeCallbacks(task);
    }

    private void showWaitingDialog(String text, boolean showImage, int time, boolean showLeft, boolean showRight,
                                   OnClickListener leftClick, OnClickListener rightClick, OnCancelListener onCancelListener, boolean isCancel) {
        hideWaitingDialog();
        // A pending tipTask would otherwise dismiss this new waiting dialog, and could finish the
        // activity.
        handler.removeCallbacks(tipTask);
        waiting = CustomDialog.createLoadingDialog(mContext, text, true, false, showImage, showLeft, showRight,
                leftClick, rightClick);
        // This variant blocks the back key, so it ends only through a hide call, a button, or the
        // timeout.
        waiting.setCancelable(false);
        waiting.show();
        waiting.setOnCancelListener(onCancelListener);
        // Any cancel of the waiting dialog stops the pending timeout, so no failure tip follows a
        // cancel.
        waiting.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(task);
            }
        });
        if (time > 0 && isCancel) {
            handler.postDelayed(task, time);
        }
    }


    /**
     * Unlike the variant above, this dialog keeps the cancelable flag from createLoadingDialog, so
     * the back key can cancel it.
     */
    private void showWaitingDialog(String text, boolean showImage, int time, boolean showLeft, boolean showRight,
                                   OnClickListener leftClick, OnClickListener rightClick, boolean isCancel) {
        hideWaitingDialog();
        handler.removeCallbacks(tipTask);
        waiting = CustomDialog.createLoadingDialog(mContext, text, true, false, showImage, showLeft, showRight,
                leftClick, rightClick);
        waiting.show();
        waiting.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(task);
            }
        });
        if (time > 0 && isCancel) {
            handler.postDelayed(task, time);
        }
    }

    private void showSuccessDialog(String text, int time) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(mContext, text, true, false, false, false, false, null, null);
        if (((AppCompatActivity) mContext).isFinishing()) {
            return;
        }
        if (waiting.isShowing()) {
            waiting.dismiss();
            handler.removeCallbacks(task);
        }
        waiting.show();
        handler.postDelayed(tipTask, time);
    }

    /**
     * Unlike hideWaitingDialog, this keeps the waiting reference and leaves posted tasks in place.
     */
    public void dismissWaitingDialog() {
        if (waiting != null) {
            waiting.dismiss();
        }
    }


}
