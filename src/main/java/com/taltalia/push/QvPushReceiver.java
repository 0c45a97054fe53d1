package com.taltalia.push;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.common.base.App;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.common.QvPushServiceInterface;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;

import java.util.Map;

import push.PushClient;

/**
 * The app's receiver of push messages: an alarm opens the main screen with the push ("push_info") in
 * the intent; a share request opens the share acceptance, the sharing account (SrcAccountId) as the
 * owner, DevInfo as the device and AdditionalInfo as the share code.
 */
public class QvPushReceiver implements PushClient.MessageReceiver {
    /** The intent extra that carries the alarm. */
    public static final String EXTRA_PUSH_INFO = "push_info";

    @Override
    public void onMessageReceived(Map<String, String> data) {
        QvPushMessageHelper.INSTANCE.handleMessage(data, new QvPushServiceInterface() {
            @Override
            public void onQvMessageReceived(QvPushInfo info) {
                Activity activity = App.Companion.getCurrentActivity();
                if (activity == null) return;
                ARouter.getInstance().navigation(MainService.class)
                        .handlePush(activity, new Intent().putExtra(EXTRA_PUSH_INFO, info));
            }

            @Override
            public void onQvShareMessageReceived(QvSharePushInfo info) {
                Activity activity = App.Companion.getCurrentActivity();
                if (activity == null) return;
                DeviceShareInfo share = new DeviceShareInfo(SDKConfig.getLoginMode(), info.getSrcAccountId(),
                        info.getAdditionalInfo(), info.getDevInfo());
                activity.startActivity(new Intent(activity, ShareAcceptActivity.class).putExtra("device_share_info", share));
            }
        });
    }
}
