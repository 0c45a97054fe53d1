/*
 * Keeps the version of the device-type config file in private SharedPreferences and reports it
 * through a callback. checkConfigFileVersion compares that version with the one
 * AppVersionManager's last version check named, downloads the newer file into the app's files
 * folder, and only then stores the new version. Its request runs synchronously with OkHttp's
 * execute, so it must be called off the main thread.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The device-type config file (device models and their pictures). The version held here goes with
 * each version check; a newer one that the update server names is downloaded.
 */
public final class DeviceTypeUtil {
    private static final DeviceTypeUtil INSTANCE = new DeviceTypeUtil();
    private static final String SP_NAME = "device_type_config";
    private static final String KEY_VERSION = "config_version";
    private static final String FILE_NAME = "device_type_config";

    public interface ConfigVersionCallback {
        void onConfigVersion(int configVersion);
    }

    private DeviceTypeUtil() {
    }

    public static DeviceTypeUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return QvBaseApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void getConfigVersion(ConfigVersionCallback callback) {
        // Gives 0 until a download has succeeded; the callback runs at once on the caller's
        // thread.
        callback.onConfigVersion(sp().getInt(KEY_VERSION, 0));
    }

    /** Downloads the config file when the last version check named a newer one than held here. */
    public void checkConfigFileVersion() {
        AppVersionManager.ConfigInfo info = AppVersionManager.getInstance().getConfigInfo();
        // An equal or lower version is skipped, so running the check again after a success
        // downloads nothing.
        if (info == null || info.getVersion() <= sp().getInt(KEY_VERSION, 0)) {
            return;
        }
        Request request = new Request.Builder().url(info.getUrl()).build();
        File file = new File(QvBaseApp.getInstance().getFilesDir(), FILE_NAME);
        // The download goes to a .tmp file that is renamed only when complete, so an interrupted
        // transfer never replaces the file held.
        File tmp = new File(file.getPath() + ".tmp");
        try (Response response = NetUtil.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                return;
            }
            // Stored only after the rename succeeds, so a failed or incomplete download is tried
            // again at the next check.
            sp().edit().putInt(KEY_VERSION, info.getVersion()).apply();
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e("DeviceTypeUtil", "config file download failed: " + e);
        }
    }
}
