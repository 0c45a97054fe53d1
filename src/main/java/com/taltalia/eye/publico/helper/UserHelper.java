package com.taltalia.eye.publico.helper;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.event.MessageLoginOutEvent;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

import org.greenrobot.eventbus.EventBus;

/** The app's side of logging out and of no-login (visitor) mode. */
public final class UserHelper {
    private static final UserHelper INSTANCE = new UserHelper();

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the cloud session, if there is one, and the app's login state. The listener gets 0, or the
     * service's error code.
     */
    public void logout(Object tag, SimpleLoadListener listener) {
        if (com.taltalia.qvweb.publico.utils.SpUtil.getInstance().getToken().isEmpty()) {
            clearLogin();
            listener.onResult(0);
            return;
        }
        QvOpenSDK.getInstance().logout(result -> {
            if (result.retSuccess()) {
                clearLogin();
            }
            listener.onResult(result.getCode());
        });
    }

    /**
     * Keeps a successful log-in: the account and password digest are remembered for the next start
     * (not for a visitor account, loginType 2), and the app is logged in.
     */
    public void onLoginSuccess(String account, String passwordDigest, int loginType) {
        if (loginType != 2) {
            AppInfo.getInstance().setAccount(account);
            com.taltalia.qvweb.publico.utils.SpUtil.getInstance().setPasswordDigest(passwordDigest);
        }
        SpUtil.getInstance().setIsLogin(true);
        SpUtil.getInstance().setIsVisitorLogin(loginType == 2);
        SpUtil.getInstance().setLocalLogin(false);
        AppVariate.noLoginMode = false;
        AppVariate.loginSuccess = true;
    }

    private void clearLogin() {
        AppVariate.loginSuccess = false;
        AppVariate.noLoginMode = false;
        SpUtil.getInstance().setIsLogin(false);
        SpUtil.getInstance().setIsVisitorLogin(false);
        SpUtil.getInstance().setLocalLogin(false);
        EventBus.getDefault().post(new MessageLoginOutEvent());
    }

    /**
     * No-login mode: with enter, the app is used from now on without an account; without, a no-login
     * mode chosen before is taken up again.
     */
    public void noLoginInit(boolean enter, SimpleLoadListener listener) {
        if (enter) {
            SpUtil.getInstance().setLocalLogin(true);
        }
        AppVariate.noLoginMode = SpUtil.getInstance().isLocalLogin();
        listener.onResult(0);
    }
}
