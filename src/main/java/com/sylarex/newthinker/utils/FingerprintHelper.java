/*
 * Runs the fingerprint flows for turning fingerprint login on (mode 2), turning it off (mode 3)
 * and verifying it (mode 1). Each public entry point first calls isFingerprintAvailable, which
 * also sets keyStore; the key and cipher steps that follow depend on it. Modes 2 and 3 show a
 * confirmation dialog before continuing. showFingerprintFragment then initialises an AES/CBC/PKCS7
 * cipher with a key from the Android Keystore and passes it as a CryptoObject to the
 * authentication dialog fragment along with the mode.
 */
package com.sylarex.newthinker.utils;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.pingerprint.FingerprintAuthenticationDialogFragment;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintHelper {

    /**
     * Created on first use and then reused for every later dialog from this helper.
     */
    private Cipher cipher;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManager fingerprintManager;
    private AppCompatActivity activity;

    public FingerprintHelper(AppCompatActivity activity) {
        WeakReference<AppCompatActivity> currentActivity = new WeakReference<AppCompatActivity>(activity);
        this.activity = currentActivity.get();
    }

    private void showFingerprintFragment(int mode) {
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new RuntimeException("Failed to get an instance of Cipher", e);
            }
        }

        // The key is regenerated when turning the feature on or off; verification uses the
        // existing key.
        if (mode != 1) {
            // A new "default_key" replaces the old one. Because it is created with
            // invalidatedByEnrollment true, enrolling a new fingerprint later invalidates it on
            // API 24 and above.
            createKey("default_key", true);
        }
        // If initCipher returns false, the key was permanently invalidated and no dialog is shown.
        if (initCipher(cipher, "default_key")) {
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setMode(mode);
            // The fragment is shown through the framework FragmentManager from
            // getFragmentManager().
            fragment.show(activity.getFragmentManager(), "myFragment");

        }
    }

    public void showOpenFingerprintDialog() {
        if (!isFingerprintAvailable(2)) {
            return;
        }

        DialogUtils.showTypedDialog(activity, R.string.text_open_finget, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                showFingerprintFragment(2);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);


    }

    /**
     * The parameter is the mode (1, 2 or 3). Only mode 1 also requires the stored
     * "use_fingerprint_key" preference to be true.
     */
    private boolean isFingerprintAvailable(int openFingerprint) {
        // Every mode is unavailable below API 24.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            return false;
        }
        // Verification (mode 1) only when the user has turned fingerprint login on
        if (openFingerprint == 1 && !SharePrefUtil.getBoolean(activity, "use_fingerprint_key", false)) {
            return false;
        }
        try {
            // This assignment is what createKey and initCipher later use, so they must run only
            // after this method.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }

        // A secure lock screen is required because the key is generated with user authentication
        // required.
        if (!activity.getSystemService(KeyguardManager.class).isKeyguardSecure()) {
            return false;

        }
        // 确保用户已注册至少一个指纹
        fingerprintManager = activity.getSystemService(FingerprintManager.class);
        if (!fingerprintManager.isHardwareDetected()) {
            return false;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return false;

        }
        return true;
    }

    public void verifyFingerprint() {
        if (!isFingerprintAvailable(1)) {
            return;
        }
        showFingerprintFragment(1);
    }

    /**
     * Generates an AES key for encryption and decryption under keyName in the Android Keystore.
     * The key is usable only after the user authenticates. Setup failures are rethrown as
     * RuntimeException.
     */
    private void createKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        try {
            // The Android Keystore has to be loaded with a null parameter before it can be used.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= 24) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true when the stored key initialises the cipher for encryption. It returns false
     * only for KeyPermanentlyInvalidatedException. A missing key makes getKey return null, so init
     * fails with InvalidKeyException and becomes a RuntimeException.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Mirrors the open flow: after confirmation, mode 3 also regenerates the key before showing
     * the fragment.
     */
    public void showCloseFingerprintDialog() {
        if (!isFingerprintAvailable(3)) {
            return;
        }

        DialogUtils.showTypedDialog(activity, R.string.text_close_finget, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                showFingerprintFragment(3);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
