/*
 * Builds the SDK start-up parameters from stored preferences with built-in fallbacks, and prepares
 * the media directories. The single lazily created instance resolves the server address, the HS
 * address and the OEM ids in getSdkInitParam. It then gets the album, video, thumbnail and preset
 * paths from QvSdkProcessor, creates three of those directories and publishes all four to
 * AppVariate. Finally it returns the paths and addresses packed into a new SdkInitParam.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.CommonAesUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.base.processor.IClientCoreProcessor;
import com.taltalia.qvlib.util.QvFileUtils;

public class QvClientCoreProcessor implements IClientCoreProcessor {
    private QvClientCoreProcessor(){}

    /**
     * The holder class loads only on the first getInstance call, so the instance is created once,
     * on first use, under the JVM's class-initialisation lock.
     */
    private static class SingletonInstance{
        private static final QvClientCoreProcessor INSTANCE = new QvClientCoreProcessor();
    }

    public static QvClientCoreProcessor getInstance() {
        return QvClientCoreProcessor.SingletonInstance.INSTANCE;
    }

    //初始化SDK参数
    @Override
    @NonNull
    public SdkInitParam getSdkInitParam() {
        SdkInitParam sdkInitParam = new SdkInitParam();
        SpUtil spUtil = SpUtil.getInstance();
        String setIP = spUtil.getAppServiceIp();
        // A null or empty stored IP falls back to the decrypted built-in address, while a stored
        // value is used as it is; the HS address and OEM ids below follow the same rule without
        // decryption.
        String ip = TextUtils.isEmpty(setIP) ? CommonAesUtil.INSTANCE.decrypt(AppConfig.QV_SERVER_ADDRESS) : setIP;
        String hsIP = spUtil.getHsServerAddress();
        String hsIp = TextUtils.isEmpty(hsIP) ? AppConfig.HS_SERVER_ADDRESS : hsIP;
        sdkInitParam.setServerAddress(ip);
        // The port always comes from AppConfig, because no stored override is read for it.
        sdkInitParam.setiServerPort(AppConfig.QV_SERVER_PORT);
        sdkInitParam.setHsServerAddress(hsIp);
        String setOemId = spUtil.getServiceId();
        String oemId = TextUtils.isEmpty(setOemId) ? AppConfig.QV_OEM_IDS : setOemId;
        sdkInitParam.setOemIds(oemId);

        String albumPath = QvSdkProcessor.getInstance().getAlbumPath();
        String videoPath = QvSdkProcessor.getInstance().getVideoPath();
        String thumbnailPath = QvSdkProcessor.getInstance().getThumbnailPath();
        String presetPath = QvSdkProcessor.getInstance().getPresetPath();
        QvFileUtils.createOrExistsDir(albumPath);
        QvFileUtils.createOrExistsDir(videoPath);
        QvFileUtils.createOrExistsDir(thumbnailPath);
        AppVariate.setAlbumPath(albumPath);
        AppVariate.setVideoPath(videoPath);
        // The preset path is published here, but its directory is not created and it is not put
        // into the returned parameters.
        AppVariate.setPresetPath(presetPath);
        AppVariate.setThumbnailPath(thumbnailPath);

        sdkInitParam.setAlbumPath(albumPath);
        sdkInitParam.setVideoPath(videoPath);
        sdkInitParam.setQv_thumbnailPath(thumbnailPath);

        return sdkInitParam;
    }
}
