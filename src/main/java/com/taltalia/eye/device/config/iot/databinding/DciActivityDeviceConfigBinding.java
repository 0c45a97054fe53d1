/*
 * Finds the config layout's option rows and delete button once by id and exposes them as fields.
 * Its root is a ScrollView, so getRoot and the cast in inflate use that type rather than
 * LinearLayout. Only inflate builds the binding, with no parent, leaving the caller to attach the
 * root.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_config: the entries of an IoT device's remote configuration and its delete button. */
public final class DciActivityDeviceConfigBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final MyOptionView ovNightVision;
  @NonNull
  public final MyOptionView ovControl;
  @NonNull
  public final MyOptionView ovAlarmSetting;
  @NonNull
  public final MyOptionView ovVideoProgram;
  @NonNull
  public final MyOptionView ovAdvanceSetting;
  @NonNull
  public final MyOptionView ovDetail;
  @NonNull
  public final MyOptionView ovThirdPushSetting;
  @NonNull
  public final MyOptionView ovSoundLight;
  @NonNull
  public final MyOptionView ovManualAlarmAudio;
  /**
   * The field name follows the id ov_linked_cemera exactly as written in the layout; renaming one
   * side alone breaks the lookup.
   */
  @NonNull
  public final MyOptionView ovLinkedCemera;
  @NonNull
  public final MyOptionView ovWorkMode;
  @NonNull
  public final Button btDelete;

  private DciActivityDeviceConfigBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    // Every id must exist in the layout and be declared as the field's type; findViewById returns
    // null for one that is missing.
    ovNightVision = rootView.findViewById(R.id.ov_night_vision);
    ovControl = rootView.findViewById(R.id.ov_control);
    ovAlarmSetting = rootView.findViewById(R.id.ov_alarm_setting);
    ovVideoProgram = rootView.findViewById(R.id.ov_video_program);
    ovAdvanceSetting = rootView.findViewById(R.id.ov_advance_setting);
    ovDetail = rootView.findViewById(R.id.ov_detail);
    ovThirdPushSetting = rootView.findViewById(R.id.ov_third_push_setting);
    ovSoundLight = rootView.findViewById(R.id.ov_sound_light);
    ovManualAlarmAudio = rootView.findViewById(R.id.ov_manual_alarm_audio);
    ovLinkedCemera = rootView.findViewById(R.id.ov_linked_cemera);
    ovWorkMode = rootView.findViewById(R.id.ov_work_mode);
    btDelete = rootView.findViewById(R.id.bt_delete);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // A layout whose root is not a ScrollView fails this cast with ClassCastException.
    return new DciActivityDeviceConfigBinding((ScrollView) inflater.inflate(R.layout.dci_activity_device_config, null, false));
  }
}
