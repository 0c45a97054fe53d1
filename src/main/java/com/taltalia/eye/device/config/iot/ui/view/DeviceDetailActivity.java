/*
 * Shows an IoT device's details (model, uid, IP address, firmware version, battery and cellular
 * network) as the DeviceDetailPresenter feeds them into the View callbacks. Each onResume checks
 * connectivity. When offline it swaps the scroll content for a network-unavailable panel; when
 * online it asks the presenter to query state and show device info. A tap on the version row
 * either re-queries state so that showVersionInfo can report an up-to-date device, or opens the
 * cloud upgrade route when upgrade is supported; isUpgrade and isCheckUpgradeStatus carry state
 * from that tap to the later callback.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceDetailBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceDetailModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceDetailPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.util.MccMcnOperatorHelper;
import com.taltalia.eye.publico.util.OperatorInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvweb.device.entity.CellularNetworkInfo;

import java.util.Locale;

public class DeviceDetailActivity extends BaseDeviceActivity<DciActivityDeviceDetailBinding, DeviceDetailContract.Presenter> implements DeviceDetailContract.View{

    /**
     * Set when a version-row tap triggers a re-query. Only showVersionInfo's default branch clears
     * it, after showing the already-latest message once; statuses 2, 4 and 7 leave it set.
     */
    private boolean isCheckUpgradeStatus = false;
    /**
     * Mirrors the last supportUpgrade passed to showVersionInfo. It is false until that callback
     * arrives, so taps before then re-query instead of navigating.
     */
    private boolean isUpgrade = false;

    @Override
    public DeviceDetailContract.Presenter createPresenter() {
        return new DeviceDetailPresenter(new DeviceDetailModel(), this);
    }

    @Override
    protected DciActivityDeviceDetailBinding getViewBinding() {
        return DciActivityDeviceDetailBinding.inflate(getInflater());
    }

    @Override
    public void showView() {
        // showView and hideView are exact opposites: after either call, one of the scroll content
        // and the network-unavailable panel is visible and the other is gone.
        binding.svWindow.setVisibility(View.VISIBLE);
        binding.clNetworkUnavailable.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void hideView() {
        binding.svWindow.setVisibility(View.GONE);
        binding.clNetworkUnavailable.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_device_detail));
        // showNetWorkInfo relies on this helper to map MCC and MNC to an operator, so it is
        // initialised during view setup.
        MccMcnOperatorHelper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a settings screen refreshes the details, and
        // going offline in between shows the panel and a message.
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            hideView();
            showMessage(R.string.key_network_unavailable);
        } else {
            getP().queryCurrentState();
            getP().showDeviceInfo();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public void setListener() {
        super.setListener();

        // Returning true consumes each touch on the panel so that it does not fall through to
        // views beneath it.
        binding.clNetworkUnavailable.clNetworkUnavailable.setOnTouchListener((view, motionEvent) -> {
            return true;
        });

        binding.ovIpAddress.setOnClickListener(v -> navigationView("/deviceConfig/staticIpActivity", "IOT_IPC"));

        binding.ovVersion.setOnClickListener(v -> {
            // Offline taps only show a message. Without upgrade support the tap sets
            // isCheckUpgradeStatus and re-queries; with support it opens the cloud upgrade route.
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_network_unavailable);
                return;
            } else if (!isUpgrade) {
                isCheckUpgradeStatus = true;
                getP().queryCurrentState();
            } else {
                navigationView("/deviceConfig/cloudUpgradeIpActivity");
            }
        });

        binding.ovDeviceTag.setOnClickListener(v -> {
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_network_unavailable);
                return;
            }
            Intent intent = new Intent(this, DeviceQRCodeActivity.class);
            // This uid is the inherited field, not showUid's parameter.
            intent.putExtra("intent_device_uid", uid);
            startActivity(intent);
        });
        // 重试
        binding.clNetworkUnavailable.btRetry1.setOnClickListener(v -> {
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_network_unavailable);
                return;
            }
            // Retry re-queries state but does not call showDeviceInfo as onResume does, and
            // nothing here calls showView, so the panel stays until a callback shows the content.
            getP().queryCurrentState();
        });
    }

    @Override
    public void showNetWorkInfo(CellularNetworkInfo info) {
        // When getOperator returns null, the network type and operator texts keep their previous
        // values, because "4G" is written only alongside a found operator. Signal, ICCID, IMEI and
        // module version are written every time.
        OperatorInfo operatorInfo = MccMcnOperatorHelper.getInstance().getOperator(info.MCC, info.MNC);
        if (operatorInfo != null) {
            binding.tvNetworkType.setText("4G");
            binding.tvOperator.setText(operatorInfo.getDisplayName());
        }
        binding.tvSignalStrength.setText(info.Signal);
        binding.tvIccId.setText(info.ICCID);
        binding.tvImei.setText(info.IMEI);
        binding.tv4GVersion.setText(info.version);
    }

    @Override
    public void showOrHideView(int viewType, boolean flag) {
        int isShow = flag ? View.VISIBLE : View.GONE;
        // Values select rows: 0 model, 1 IP address, 2 version, 3 battery, 4 network card; any
        // other value changes nothing.
        switch (viewType) {
            case 0:
                binding.ovDeviceModel.setVisibility(isShow);
                break;
            case 1:
                binding.ovIpAddress.setVisibility(isShow);
                break;
            case 2:
                binding.ovVersion.setVisibility(isShow);
                break;
            case 3:
                binding.ovBatter.setVisibility(isShow);
                break;
            case 4:
                binding.cvNetWork.setVisibility(isShow);
                break;
            default:
                break;
        }
    }

    @Override
    public void showVersionInfo(int status, boolean supportUpgrade, String version) {
        LogUtil.i("showDeviceVersion status = " + status);
        binding.ovVersion.setSubName(version);
        binding.ovVersion.setClickable(supportUpgrade);
        isUpgrade = supportUpgrade;
        // Statuses 2 and 7 show the K8709_Upgrading text with no icon, 4 shows the new-version
        // icon with no text, and anything else clears both. For example, status 4 with
        // supportUpgrade true leaves the row clickable with isUpgrade true, so a tap opens the
        // upgrade route.
        switch (status) {
            case 2:
            case 7:
                binding.ovVersion.setNameEnd(getString(R.string.K8709_Upgrading));
                binding.ovVersion.setEndIcon(null);
                break;
            case 4:
                binding.ovVersion.setEndIcon(R.drawable.publico_icon_new_version);
                binding.ovVersion.setNameEnd(null);
                break;
            default:
                if (isCheckUpgradeStatus) {
                    showMessage(R.string.taltalia_key_already_latest_version);
                    isCheckUpgradeStatus = false;
                }
                // Overrides the earlier setClickable(supportUpgrade) so that the user can tap
                // again to re-check. For example, status 0 with supportUpgrade false ends
                // clickable, with isUpgrade false.
                binding.ovVersion.setClickable(true);
                binding.ovVersion.setEndIcon(null);
                binding.ovVersion.setNameEnd(null);
                break;
        }
    }

    @Override
    public void showIpAddressInfo(boolean clickable, String ipAddress) {
        // One flag drives both click handling and the arrow, so a non-clickable IP row shows no
        // arrow.
        binding.ovIpAddress.setClickable(clickable);
        binding.ovIpAddress.setSubName(ipAddress);
        binding.ovIpAddress.setShowArrow(clickable);
    }

    @Override
    public void showModelInfo(String deviceModel) {
        binding.ovDeviceModel.setSubName(deviceModel);
    }

    @Override
    public void showBatterInfo(int batteryStatus, int battery) {
        // Locale.ENGLISH keeps ASCII digits, and %% prints a literal percent sign, so 85 becomes
        // "85%".
        String batteryStr = String.format(Locale.ENGLISH, "%d%%", battery);
        // batteryStatus goes to the int overload of setEndIcon, the same overload that
        // showVersionInfo passes an R.drawable id.
        binding.ovBatter.setEndIcon(batteryStatus);
        binding.ovBatter.setSubName(batteryStr);
    }

    @Override
    public void showUid(String uid) {
        binding.ovUid.setSubName(uid);
    }
}
