package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's sign-in (see FacebookSdk). Facebook's sign-in page is not shown:
 * it answers with the token of the Facebook account signed in on this phone, and as cancelled while
 * none is. Only a test's (or the host's) own call signs an account in.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String signedInToken;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The Facebook account signed in on this phone, as the token Facebook issued for it; null for none. */
    public static void signInOnThisPhone(String accessToken) {
        signedInToken = accessToken;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        String token = signedInToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                target.onCancel();
            } else {
                target.onSuccess(new LoginResult(new AccessToken(token)));
            }
        });
    }
}
