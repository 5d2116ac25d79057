/*
 * Keeps at most one SimpleHUDDialog in static state. Every show call first dismisses whatever is
 * shown and cancels any pending timed close, then builds a new dialog for the given context. Timed
 * messages post a one-second dismiss on a main-looper handler and can finish the activity they
 * were shown on. isContextValid guards creating, updating and dismissing, so nothing touches a
 * finishing activity. The dialog's dismiss is forwarded to the public static
 * dialogDismissListener.
 */
package com.sylarex.newthinker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.sylarex.newthinker.R;

/**
 * One HUD at a time, shown over the given activity: a spinner with a message while something
 * runs, or an error/info/success image with a message that closes itself after a moment (and
 * finishes the activity when asked to).
 */
public class SimpleHUD {

    public interface DialogDismissListener {
        void dialogDismissListener(DialogInterface dialog);
    }

    /** Run when the current HUD closes; callers set it before showing and clear it themselves. */
    public static DialogDismissListener dialogDismissListener;

    private static final int SHOW_TIME = 1000;
    private static SimpleHUDDialog dialog;
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        // One flag sets both back-key cancelling and cancelling on a touch outside.
        showLoadingMessage(context, msg, cancelable, cancelable);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable,
                                          boolean canceledOnTouchOutside) {
        // Clearing first also cancels any pending timed close, which would otherwise close this
        // new spinner early.
        dismiss();
        setDialog(context, msg, R.drawable.simplehud_spinner, cancelable, canceledOnTouchOutside);
        // The dialog stays null when the context is null or a finishing activity, and then nothing
        // is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void showErrorMessage(Context context, String msg, boolean isFinish) {
        showTimedMessage(context, msg, R.drawable.simplehud_error, isFinish);
    }

    public static void showInfoMessage(Context context, String msg, boolean isFinish) {
        showTimedMessage(context, msg, R.drawable.simplehud_info, isFinish);
    }

    public static void showSuccessMessage(Context context, String msg, boolean isFinish) {
        showTimedMessage(context, msg, R.drawable.simplehud_success, isFinish);
    }

    public static void setMessage(String msg) {
        if (dialog != null && isContextValid()) {
            dialog.setMessage(msg);
        }
    }

    public static void dismiss() {
        // A null token removes every pending timed close on this handler, not just the latest one.
        handler.removeCallbacksAndMessages(null);
        if (isContextValid() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is dropped even when the dialog could not be dismissed, so the next call
        // always starts fresh.
        dialog = null;
    }

    private static void showTimedMessage(Context context, String msg, int imageRes, final boolean isFinish) {
        dismiss();
        setDialog(context, msg, imageRes, true, true);
        if (dialog == null) {
            return;
        }
        dialog.show();
        // Captured here so the finish applies to the context this message was shown on, not
        // whatever the static field holds later.
        final Context shownOn = context;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (isFinish && shownOn instanceof Activity) {
                    ((Activity) shownOn).finish();
                }
            }
        }, SHOW_TIME);
    }

    private static void setDialog(Context ctx, String msg, int imageRes, boolean cancelable,
                                  boolean canceledOnTouchOutside) {
        // Stored before the check because isContextValid tests this static field.
        context = ctx;
        if (!isContextValid()) {
            return;
        }
        dialog = SimpleHUDDialog.createDialog(ctx);
        dialog.setMessage(msg);
        dialog.setImage(ctx, imageRes);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialogDismissListener != null) {
                    dialogDismissListener.dialogDismissListener(d);
                }
            }
        });
    }

    private static boolean isContextValid() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            return !act.isFinishing();
        }
        // A context that is not an activity is always treated as valid.
        return true;
    }
}
