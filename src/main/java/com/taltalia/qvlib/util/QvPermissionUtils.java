package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions. {@link #init} takes the string resources of the dialog shown when a permission
 * is refused: title, message, resume button, cancel button and settings button.
 */
public final class QvPermissionUtils {
    private static int titleRes;
    private static int messageRes;
    private static int resumeRes;
    private static int cancelRes;
    private static int settingRes;

    private QvPermissionUtils() {
    }

    public static void init(int title, int message, int resume, int cancel, int setting) {
        titleRes = title;
        messageRes = message;
        resumeRes = resume;
        cancelRes = cancel;
        settingRes = setting;
    }

    /**
     * Runs onGranted once the camera may be used: at once when it is allowed, else after the user allows
     * it; a refusal shows the dialog set by {@link #init}, which can open the app's system settings.
     */
    public static void launchCamera(Context context, Runnable onGranted) {
        request(context, Manifest.permission.CAMERA, onGranted);
    }

    /** As launchCamera, for the microphone (talk). */
    public static void recordAudio(Context context, Runnable onGranted) {
        request(context, Manifest.permission.RECORD_AUDIO, onGranted);
    }

    /**
     * As launchCamera, for saving pictures and videos; from Android 10 on the app's own folders need
     * no permission.
     */
    public static void externalStorage(Context context, Runnable onGranted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted.run();
            return;
        }
        request(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted);
    }

    private static void request(Context context, String permission, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = permission;
        fragment.onGranted = onGranted;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks for one permission for the activity it is added to, then leaves. */
    public static class PermissionFragment extends Fragment {
        private String permission;
        private Runnable onGranted;
        private final ActivityResultLauncher<String> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                launcher.launch(permission);
            }
        }

        private void onResult(boolean granted) {
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                onGranted.run();
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setNegativeButton(cancelRes, null)
                    .setNeutralButton(resumeRes, (d, w) -> request(activity, permission, onGranted))
                    .setPositiveButton(settingRes, (d, w) -> activity.startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                    .show();
        }
    }
}
