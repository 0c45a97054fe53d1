/*
 * Shows the remote-configuration menu for an IoT device and sends each row's tap to the matching
 * settings screen. initView reads the uid from the "intent_device_uid" extra and looks the device
 * up in DeviceManager. It then reveals the third-party push, sound-and-light, manual alarm audio
 * and linked camera rows only when the device reports support for them. processLogic asks the
 * presenter for the current state, and the presenter can answer through showOrHideView to show or
 * hide the other rows. Every row listener except delete first blocks shared devices for which
 * SharePermissionUtil reports permission channel "15", showing a message instead of navigating.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceConfigModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SharePermissionUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

public class DeviceConfigActivity extends BaseDeviceActivity<DciActivityDeviceConfigBinding, DeviceConfigContract.Presenter>
        implements DeviceConfigContract.View{

    /**
     * Uid read from the launching intent in initView and forwarded as the "intent_device_uid"
     * extra by the listeners; it stays null until initView runs.
     */
    private String uId;

    @Override
    public DeviceConfigPresenter createPresenter() {
        // The presenter gets a fresh model and this activity as its view, and reports back through
        // the DeviceConfigContract.View methods below.
        return new DeviceConfigPresenter(new DeviceConfigModel(), this);
    }

    @Override
    protected DciActivityDeviceConfigBinding getViewBinding() {
        return DciActivityDeviceConfigBinding.inflate(getInflater());
    }

    @Override
    public void showDeleteSuccess() {
        // Reached once the presenter reports that deleteDevice succeeded; leaving the screen is
        // delegated to the base-class backToMain.
        backToMain();
    }

    @Override
    public void showName(String token) {

    }

    @Override
    public void showBatterInfo(int resId, int batterVolume) {
    }

    /**
     * Nothing is deleted unless the positive button is pressed; that button dismisses the dialog
     * first and then asks the presenter to delete.
     */
    private void showDeleteDialog() {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getResources().getString(R.string.device_delete));
        dialog.setPositiveClickListener(getResources().getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            getP().deleteDevice();
        });
        dialog.show();
    }

    @Override
    public void showOrHideView(int viewType, boolean flag) {
        // GONE rather than INVISIBLE takes the row out of the layout, so the remaining rows close
        // up with no gap.
        int isShow = flag ? View.VISIBLE : View.GONE;
        // Each viewType value selects one row: 10 night vision, 1 control, 4 alarm setting, 5
        // video program, 6 advanced setting, 7 detail. Any other value, such as 2, falls to
        // default and changes nothing. For example, showOrHideView(4, false) hides only the alarm
        // setting row.
        switch (viewType) {
            case 10:
                binding.ovNightVision.setVisibility(isShow);
                break;
            case 1:
                binding.ovControl.setVisibility(isShow);
                break;
            case 4:
                binding.ovAlarmSetting.setVisibility(isShow);
                break;
            case 5:
                binding.ovVideoProgram.setVisibility(isShow);
                break;
            case 6:
                binding.ovAdvanceSetting.setVisibility(isShow);
                break;
            case 7:
                binding.ovDetail.setVisibility(isShow);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNameStatus(boolean flag) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_remote_configuration));
        // If no device is found for this uid, none of the optional rows below are touched and they
        // keep their layout visibility.
        uId = getIntent().getStringExtra("intent_device_uid");
        Device device = DeviceManager.getDevice(uId);
        if(null != device) {
            // These rows are only ever revealed here, never hidden, so their starting visibility
            // comes from the layout. A null ability object skips all three checks.
            if(device.getDeviceAbility() != null){
                if(device.getDeviceAbility().isSupportThirdAlarmPush()) {
                    //第三方APP App推送参数
                    binding.ovThirdPushSetting.setVisibility(View.VISIBLE);
                }
                if(device.getDeviceAbility().isSupportSoundAndLightControl()) {
                    //声光报警
                    binding.ovSoundLight.setVisibility(View.VISIBLE);
                }
                // 配置手动触发报警录音
                if(device.getDeviceAbility().isSupportSetManualAlarmAudio()) {
                    binding.ovManualAlarmAudio.setVisibility(View.VISIBLE);
                }
            }
            //联动摄像设置
            if(device.isMultiIotForCategory()) {
                // This check sits outside the ability block, so the linked-camera row can appear
                // even when the device has no ability data.
                binding.ovLinkedCemera.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void processLogic() {
        // Requests the device's current state; results arrive through this activity's View
        // callbacks, such as showOrHideView.
        getP().queryCurrentState();
    }

    @Override
    public void setListener() {
        // Delete is the only row without the shared-device guard, so it also works for shared
        // devices.
        binding.btDelete.setOnClickListener(v -> showDeleteDialog());
        binding.ovControl.setOnClickListener(v -> {
            // Uses the inherited device field, not the local looked up in initView. Because of the
            // short-circuit &&, the permission check runs only for shared devices. A true result
            // shows the sdk_err_share_no_period message and returns before any navigation; every
            // listener below repeats this guard.
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            // Screens opened through an explicit Intent receive the uid as "intent_device_uid".
            Intent intent = new Intent(this, DeviceControlActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });
        binding.ovAlarmSetting.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            // The class-only startActivity overload adds no uid extra here, unlike the
            // Intent-based rows.
            startActivity(DeviceAlarmConfigActivity.class);
        });
        binding.ovVideoProgram.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            Intent intent = new Intent(this, DeviceVideoProgramActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });

        binding.ovAdvanceSetting.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            startActivity(DeviceAdvanceConfigActivity.class);
        });
        binding.ovDetail.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            startActivity(DeviceDetailActivity.class);
        });
        binding.ovThirdPushSetting.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            Intent intent = new Intent(this, DeviceThirdAppPushActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });
        binding.ovNightVision.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            Intent intent = new Intent(this, DeviceNightVisionActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });
        //声光报警
        binding.ovSoundLight.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            Intent intent = new Intent(this, DeviceSoundAndLightControlActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });
        // 配置手动触发报警录音
        binding.ovManualAlarmAudio.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            // Opens the screen by ARouter path instead of by class, passing the uid,
            // push_channel_id 1, manual_alarm_audio_upload 1 and intent_iot_device true as extras.
            ARouter.getInstance().build("/deviceConfig/ManualAlarmVoiceSetting")
                    .withString("intent_device_uid", uId)
                    .withInt("push_channel_id", 1)
                    .withInt("manual_alarm_audio_upload", 1)
                    .withBoolean("intent_iot_device", true)
                    .navigation(mContext);
        });
        // 联动摄像机
        binding.ovLinkedCemera.setOnClickListener(v -> {
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            // Routed by path in the same way, with the uid and intent_iot_device set to true.
            ARouter.getInstance().build("/deviceConfig/ModifyChannelName")
                    .withString("intent_device_uid",uId)
                    .withBoolean("intent_iot_device", true)
                    .navigation(mContext);
        });

        // 工作模式设置
        binding.ovWorkMode.setOnClickListener(v -> {
            // Nothing in this class changes the work mode row's visibility, so only the layout
            // decides whether it shows.
            if (device.isShareDevice()
                    && SharePermissionUtil.INSTANCE.checkHavePermissionChannel(device, "15")) {
                showMessage(getString(R.string.sdk_err_share_no_period));
                return;
            }
            Intent intent = new Intent(this, DeviceWorkModeActivity.class);
            intent.putExtra("intent_device_uid",uId);
            startActivity(intent);
        });
    }
}
