/*
 * The callbacks fall into three groups. The operate* methods report the current state of a
 * control, such as stream type, pause, sound, modes, speed, mic, recording or light. The enable*
 * methods and onStreamTypeChangeAble say whether a control may be used. The fish-eye methods show
 * or refresh that view. Every method returns void, so implementers only react to what they are
 * told.
 */
package com.taltalia.eye.play.listener;

import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;

import java.util.HashMap;

/** State the play screens push to a menu: what is on, what can be used, what to show. */
public interface OnOperationListener {
    void operateStreamType(int which);

    void operatePauseOrResume(boolean isPause);

    void operateCloseOrPlay(boolean isClose);

    void operateSound(boolean isOpen);

    void operateCloudMode(boolean isOpen);

    void operateCorridorMode(boolean isOpen);

    void operateSetAlarmOutMode(QvAlarmOut qvAlarmOut);

    /**
     * SpeedCtrl equality ignores the display text and compares only direction and times. Compare
     * speeds with equals, not by their text.
     */
    void operateRewindSpeed(SpeedCtrl speedCtrl);

    void operateForwardSpeed(SpeedCtrl speedCtrl);

    void operateMic(boolean isOpen);

    void operateRecord(boolean isOpen);

    void operateLight(int lightLevel);

    void operateWhichCheck(int which);

    void enablePtz(boolean enable);

    void enablePlayback(boolean enable);

    void enableLightAndVoice(boolean enable);

    void enableForwardSpeed(boolean enable);

    void enableRewindSpeed(boolean enable);

    void enableAlarmOut(boolean enable);

    void showFishEyeView(DeviceFishEyeSettingResp.Body.Content.Channel qvDeviceChannelInfo);

    void enableSmartLight(boolean enable);

    void enableivMic(boolean enable);

    void onStreamTypeChangeAble(boolean enable);

    void enableFluent(boolean enable);

    void enableRedBlueLight(HashMap<Integer, Integer> functionMap);

    void showFishEyeEnable(boolean isShowFishEye);

    void updateFishEyeView();
}
