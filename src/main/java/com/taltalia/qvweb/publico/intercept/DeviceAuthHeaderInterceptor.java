package com.taltalia.qvweb.publico.intercept;

import android.util.Base64;

import com.taltalia.publico.entity.QvDevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Signs every request to a device that asks for HTTP authentication with the device's account. */
public class DeviceAuthHeaderInterceptor implements Interceptor {
    private volatile String authorization;

    /** Takes the device's current account, so a changed password is used from the next request on. */
    public void updateDevice(QvDevice device) {
        String credentials = device.getUsername() + ":" + device.getPassword();
        authorization = "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (authorization == null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build());
    }
}
