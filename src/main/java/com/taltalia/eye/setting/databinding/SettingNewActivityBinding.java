package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

/**
 * A view binding class for the layout {@code setting_new_activity.xml}. This class implements the {@link ViewBinding} interface
 * to provide access to the views in the layout.
 */

public final class SettingNewActivityBinding implements ViewBinding {
    /**
     * The root view of the inflated layout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code llConfigPtzStep} view exposed publicly to clients.
     */
    @NonNull
    public final LinearLayout llConfigPtzStep;

    /**
     * The {@code llStartupSettings} view exposed publicly to clients.
     */
    @NonNull
    public final LinearLayout llStartupSettings;

    /**
     * The {@code ovDeviceCall} view exposed publicly to clients.
     */
    @NonNull
    public final LinearLayout ovDeviceCall;

    /**
     * The {@code tvAiConfig} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvAiConfig;

    /**
     * The {@code tvCallSubName} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvCallSubName;

    /**
     * The {@code tvChangeLanguage} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvChangeLanguage;

    /**
     * The {@code tvConfigAlarmSetting} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvConfigAlarmSetting;

    /**
     * The {@code tvConfigHardDecoding} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvConfigHardDecoding;

    /**
     * The {@code tvConfigPtzStep} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvConfigPtzStep;

    /**
     * The {@code tvDevicePwdRetrieve} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvDevicePwdRetrieve;

    /**
     * The {@code tvStartUpSetting} view exposed publicly to clients.
     */
    @NonNull
    public final TextView tvStartUpSetting;

    /**
     * The {@code vAlarmSettingCutLine} view exposed publicly to clients.
     */
    @NonNull
    public final View vAlarmSettingCutLine;

    /**
     * Private; instances come only from bind, after every required view has been found.
     */
    private SettingNewActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llConfigPtzStep,
            @NonNull LinearLayout llStartupSettings, @NonNull LinearLayout ovDeviceCall,
            @NonNull TextView tvAiConfig, @NonNull TextView tvCallSubName,
            @NonNull TextView tvChangeLanguage, @NonNull TextView tvConfigAlarmSetting,
            @NonNull TextView tvConfigHardDecoding, @NonNull TextView tvConfigPtzStep,
            @NonNull TextView tvDevicePwdRetrieve, @NonNull TextView tvStartUpSetting,
            @NonNull View vAlarmSettingCutLine) {
        this.rootView = rootView;
        this.llConfigPtzStep = llConfigPtzStep;
        this.llStartupSettings = llStartupSettings;
        this.ovDeviceCall = ovDeviceCall;
        this.tvAiConfig = tvAiConfig;
        this.tvCallSubName = tvCallSubName;
        this.tvChangeLanguage = tvChangeLanguage;
        this.tvConfigAlarmSetting = tvConfigAlarmSetting;
        this.tvConfigHardDecoding = tvConfigHardDecoding;
        this.tvConfigPtzStep = tvConfigPtzStep;
        this.tvDevicePwdRetrieve = tvDevicePwdRetrieve;
        this.tvStartUpSetting = tvStartUpSetting;
        this.vAlarmSettingCutLine = vAlarmSettingCutLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_* attributes on the root are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingNewActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root itself. With attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.setting_new_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingNewActivityBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id for the error message
        int id;
        // Labeled block: id is set before each lookup, so a break leaves id naming the first
        // missing view.
        missingId: {
            id = R.id.ll_config_ptz_step;
            // The lookup searches the views under rootView, not rootView itself.
            LinearLayout llConfigPtzStep = ViewBindings.findChildViewById(rootView, id);
            if (llConfigPtzStep == null) {
                break missingId;
            }

            id = R.id.ll_startup_settings;
            LinearLayout llStartupSettings = ViewBindings.findChildViewById(rootView, id);
            if (llStartupSettings == null) {
                break missingId;
            }

            id = R.id.ov_device_call;
            LinearLayout ovDeviceCall = ViewBindings.findChildViewById(rootView, id);
            if (ovDeviceCall == null) {
                break missingId;
            }

            id = R.id.tv_ai_config;
            TextView tvAiConfig = ViewBindings.findChildViewById(rootView, id);
            if (tvAiConfig == null) {
                break missingId;
            }

            id = R.id.tv_call_sub_name;
            TextView tvCallSubName = ViewBindings.findChildViewById(rootView, id);
            if (tvCallSubName == null) {
                break missingId;
            }

            id = R.id.tv_change_language;
            TextView tvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeLanguage == null) {
                break missingId;
            }

            id = R.id.tv_config_alarm_setting;
            TextView tvConfigAlarmSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigAlarmSetting == null) {
                break missingId;
            }

            id = R.id.tv_config_hard_decoding;
            TextView tvConfigHardDecoding = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigHardDecoding == null) {
                break missingId;
            }

            id = R.id.tv_config_ptz_step;
            TextView tvConfigPtzStep = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigPtzStep == null) {
                break missingId;
            }

            id = R.id.tv_device_pwd_retrieve;
            TextView tvDevicePwdRetrieve = ViewBindings.findChildViewById(rootView, id);
            if (tvDevicePwdRetrieve == null) {
                break missingId;
            }

            id = R.id.tv_startUp_setting;
            TextView tvStartUpSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvStartUpSetting == null) {
                break missingId;
            }

            id = R.id.v_alarm_setting_cut_line;
            // Typed as a plain View, so any view class with this id is accepted.
            View vAlarmSettingCutLine = ViewBindings.findChildViewById(rootView, id);
            if (vAlarmSettingCutLine == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout, so a root of another type throws
            // ClassCastException.
            return new SettingNewActivityBinding((LinearLayout) rootView, llConfigPtzStep,
                    llStartupSettings, ovDeviceCall, tvAiConfig, tvCallSubName, tvChangeLanguage,
                    tvConfigAlarmSetting, tvConfigHardDecoding, tvConfigPtzStep, tvDevicePwdRetrieve,
                    tvStartUpSetting, vAlarmSettingCutLine);
        }
        // Reached only through a break. getResourceName gives the full "package:type/entry" form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than return a partial binding, so every public field is always non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
