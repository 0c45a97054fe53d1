package com.taltalia.publico.common;

/** A long device job (a firmware upgrade, a card format): its progress in percent, then its end. */
public interface QvProgressCallBack {
    void onSuccess();

    void onFail(int code);

    void onProgress(int progress);
}
