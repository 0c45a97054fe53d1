/*
 * Sends requests to the user-auth service: post turns the body map into JSON with Gson, posts it
 * to baseUrl() plus the path on the shared OkHttp client, reads the reply into the caller's
 * response class and passes a QvResult to deliver. A missing server, a failed call and an
 * unreadable reply each end in one delivery with ERROR_NETWORK; otherwise the code is the header's
 * error code.
 */
package com.taltalia.qvweb.userauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.eye.publico.util.NetUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The user-auth service of the cloud: JSON requests posted to the app server set in the settings,
 * answered with a header (error code) and a content. Answers reach the listener on the main thread,
 * with the header's error code as the result code.
 */
public final class UserAuthClient {
    /** No answer: the server could not be reached or answered something else than JSON. */
    public static final int ERROR_NETWORK = -1;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserAuthClient() {
    }

    static String baseUrl() {
        String server = SpUtil.getInstance().getAppServiceIp();
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        return (server.startsWith("http") ? server : "http://" + server) + (server.endsWith("/") ? "" : "/");
    }

    public static <T extends UserAuthComResp> void post(String path, Map<String, ?> body, Class<T> type,
                                                        LoadListener<T> listener) {
        Request request;
        try {
            request = new Request.Builder().url(baseUrl() + path)
                    .post(RequestBody.create(GSON.toJson(body), JSON)).build();
        } catch (IllegalArgumentException noServer) {
            // With no server the URL is only the path, which OkHttp rejects with
            // IllegalArgumentException, so the listener still gets an answer.
            deliver(listener, new QvResult<>(ERROR_NETWORK, null));
            return;
        }
        NetUtil.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, new QvResult<>(ERROR_NETWORK, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T resp = null;
                // try-with-resources closes the body even when parsing throws; a null body leaves
                // resp null.
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        resp = GSON.fromJson(responseBody.charStream(), type);
                    }
                } catch (RuntimeException notJson) {
                    resp = null;
                }
                // The code comes from the parsed header only; a reply without a header gives
                // errorCode() -1, the same value as ERROR_NETWORK.
                deliver(listener, new QvResult<>(resp == null ? ERROR_NETWORK : resp.errorCode(), resp));
            }
        });
    }

    private static <T> void deliver(LoadListener<T> listener, QvResult<T> result) {
        if (listener != null) {
            // Runs the listener on the main looper, whichever OkHttp thread finished the call.
            MAIN.post(() -> listener.onResult(result));
        }
    }
}
