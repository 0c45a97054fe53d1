package com.taltalia.core;

import com.taltalia.common.base.App;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.base.processor.IClientCoreProcessor;

/** The core module's hold on the running app. */
public final class QvCore {
    private static final QvCore INSTANCE = new QvCore();
    private App application;
    private SdkInitParam sdkInitParam;

    private QvCore() {
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    public void setApplication(App application) {
        this.application = application;
    }

    /** Takes the SDK's start parameters from the app; setting them up sets where the player saves its files. */
    public void initSdk(IClientCoreProcessor processor) {
        sdkInitParam = processor.getSdkInitParam();
    }

    /**
     * Asset names of the device CA trust store and of the client key store. The shipped app's key
     * stores are not part of this project, so no asset is named and TLS to devices and servers
     * that need them is not set up.
     */
    public static final String TRUSTSTORE_PUB_DEVICE_KEY = "";
    public static final String CLIENT_PRI_KEY = "";
}
