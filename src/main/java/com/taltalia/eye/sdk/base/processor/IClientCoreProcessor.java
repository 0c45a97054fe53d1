package com.taltalia.eye.sdk.base.processor;

import androidx.annotation.NonNull;

import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;

/** What the app hands the SDK when it starts: the servers it talks to and the folders the player saves into. */
public interface IClientCoreProcessor {
    @NonNull
    SdkInitParam getSdkInitParam();
}
