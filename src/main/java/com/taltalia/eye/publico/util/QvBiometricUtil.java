/*
 * Checks that weak-class biometrics can be used and reports failure at once if not; otherwise
 * shows the system prompt and passes its outcome to the callback. Callbacks arrive on the main
 * thread, since the prompt uses the activity's main executor.
 */
package com.taltalia.eye.publico.util;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/** Asks the user to prove who they are with the phone's fingerprint or face unlock. */
public class QvBiometricUtil {
    public interface BiometricCallback {
        /** resultCode is 0 on success, else one of BiometricPrompt's error codes. */
        void onResult(boolean isSuccess, int resultCode);
    }

    private final FragmentActivity activity;

    public QvBiometricUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void checkBiometric(String title, String subtitle, String negativeText, BiometricCallback callback) {
        int state = BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        if (state == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            // No enrolled fingerprint or face is reported apart from other problems so the caller
            // can send the user to enroll.
            callback.onResult(false, BiometricPrompt.ERROR_NO_BIOMETRICS);
            return;
        }
        if (state != BiometricManager.BIOMETRIC_SUCCESS) {
            // Every other unusable state, such as unavailable hardware, is reported as missing
            // hardware.
            callback.onResult(false, BiometricPrompt.ERROR_HW_NOT_PRESENT);
            return;
        }
        // onAuthenticationFailed is not handled, so a rejected finger keeps the prompt open; only
        // success or an error, including a tap on the negative button, reaches the callback.
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        callback.onResult(true, 0);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        callback.onResult(false, errorCode);
                    }
                });
        // The negative button text is required here, since the builder throws without it when
        // device credentials are not allowed.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(negativeText)
                .build());
    }
}
