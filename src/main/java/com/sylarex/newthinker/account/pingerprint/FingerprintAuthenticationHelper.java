/*
 * Drives one fingerprint scan for a dialog and shows its progress on an icon and a status text.
 * startListening begins a scan with a new cancellation signal, and cancelIdentify stops it. The
 * system callbacks show an error, help or success state. Any error or help message reverts to the
 * hint after 1.6 s. Only success or a hard error reaches the listener, after a delay so the user
 * can see the result.
 */
package com.sylarex.newthinker.account.pingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

public class FingerprintAuthenticationHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * Interface to be implemented by a listener to fingerprint events.
     */
    public interface AuthenticationListener {
        /**
         * 验证成功
         */
        void onSucceeded();

        /**
         * 验证失败
         */
        void onFailed();
    }

    private final FingerprintManager fingerprintManager;
    private final AuthenticationListener listener;
    private final ImageView iconView;
    private final TextView statusView;

    /**
     * Non-null only while a scan started here has not been cancelled through cancelIdentify.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Tells a cancel requested by cancelIdentify apart from a real error in onAuthenticationError.
     */
    private boolean cancelled;
    /**
     * Shared so that showError and onAuthenticationSucceeded can remove a pending reset before
     * scheduling or overriding it.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources()
                    .getColor(R.color.hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * Constructor for {@link FingerprintAuthenticationHelper}.
     * @param icon the fingerprint icon
     * @param statusView the TextView showing info/ warnings to the user.
     */
    FingerprintAuthenticationHelper(FingerprintManager fingerprintManager, ImageView icon,
                                    TextView statusView, AuthenticationListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = icon;
        this.statusView = statusView;
        this.listener = listener;
    }

    /**
     * 验证错误回调
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            // The 1600 ms delay lets the error text stay on screen for the same time a hint reset
            // would take, and only then reports the failure.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            }, 1600L);
        }
    }

    /**
     * 验证错误回调
     */
    @Override
    public void onAuthenticationFailed() {
        // A print that is not recognized only shows a message; the scan keeps running and the
        // listener is not called.
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops any pending hint reset so it cannot overwrite the success text during the 1300 ms
        // wait.
        statusView.removeCallbacks(resetHintRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSucceeded();
            }
        }, 1300L);
    }

    /**
     * 是否指纹可用
     * @return true or false
     */
    public boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 取消识别
     */
    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 开始识别
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without hardware or an enrolled print, no scan starts and no callback arrives, so the
        // dialog stays until it is cancelled.
        if (!isFingerprintAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    @SuppressWarnings("deprecation")
    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
        // Removing the old reset first means rapid messages each get a full 1600 ms before the
        // hint returns.
        statusView.removeCallbacks(resetHintRunnable);
        statusView.postDelayed(resetHintRunnable, 1600L);
    }

}
