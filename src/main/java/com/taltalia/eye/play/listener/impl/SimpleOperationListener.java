/*
 * Gives each callback it declares, both the operate actions and the enable/show toggles, an empty
 * body. A caller can therefore subclass it and override only the operations it cares about while
 * the rest stay no-ops. No state is kept, so the callbacks can arrive in any order or not at all.
 */
package com.taltalia.eye.play.listener.impl;

import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.OnOperationListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;

import java.util.HashMap;

public class SimpleOperationListener implements OnOperationListener {

    /**
     * Returns at once with no side effects, like every other method in this class, so which stream
     * type is passed has no effect unless a subclass overrides it.
     */
    @Override
    public void operateStreamType(int which) {

    }

    @Override
    public void operatePauseOrResume(boolean isPause) {

    }

    @Override
    public void operateCloseOrPlay(boolean isClose){

    }

    @Override
    public void operateSound(boolean isOpen) {

    }


    @Override
    public void operateCloudMode(boolean isOpen) {

    }

    @Override
    public void operateCorridorMode(boolean isOpen) {

    }

    @Override
    public void operateSetAlarmOutMode(QvAlarmOut qvAlarmOut) {

    }

    @Override
    public void operateRewindSpeed(SpeedCtrl speedCtrl) {

    }

    @Override
    public void operateForwardSpeed(SpeedCtrl speedCtrl) {

    }

    @Override
    public void operateMic(boolean isOpen) {

    }

    @Override
    public void operateRecord(boolean isOpen) {

    }

    @Override
    public void operateLight(int lightLevel) {

    }

    @Override
    public void operateWhichCheck(int which) {

    }

    @Override
    public void enablePtz(boolean enable){

    }

    @Override
    public void enablePlayback(boolean enable) {

    }

    @Override
    public void enableLightAndVoice(boolean enable) {

    }

    @Override
    public void enableForwardSpeed(boolean enable) {

    }

    @Override
    public void enableRewindSpeed(boolean enable) {

    }

    @Override
    public void enableAlarmOut(boolean enable) {

    }

    /**
     * The channel argument is not read, so no fisheye view appears unless a subclass overrides
     * this.
     */
    @Override
    public void showFishEyeView(DeviceFishEyeSettingResp.Body.Content.Channel qvDeviceChannelInfo) {

    }

    @Override
    public void enableSmartLight(boolean enable) {

    }

    @Override
    public void enableivMic(boolean enable) {

    }

    @Override
    public void onStreamTypeChangeAble(boolean enable){

    }

    @Override
    public void enableFluent(boolean enable) {

    }

    /**
     * The function map is not read, so null or an empty map makes no difference here.
     */
    @Override
    public void enableRedBlueLight(HashMap<Integer, Integer> functionMap) {

    }

    @Override
    public void showFishEyeEnable(boolean isShowFishEye) {

    }

    @Override
    public void updateFishEyeView() {

    }

    public void showPrivacyMode(boolean isShow) {

    }

    public void enablePrivacyMode(boolean enable) {

    }

    public void showSynchronousPlayback(boolean isShow) {

    }

    public void showHumanTrack(boolean isShow) {

    }

    public void enableHumanTrack(boolean enable) {

    }

    public void enableFlipImage(boolean enable) {

    }

    public void showFlipImageView(boolean enable) {

    }
}
