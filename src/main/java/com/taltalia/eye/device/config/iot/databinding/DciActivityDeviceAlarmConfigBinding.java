/*
 * Exposes the alarm-config layout's two option rows as fields, found once by id when inflate
 * builds the binding; getRoot returns the LinearLayout root.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_alarm_config: the motion alarm's detection region and custom schedule. */
public final class DciActivityDeviceAlarmConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MyOptionView ovAlarmRegion;
  @NonNull
  public final MyOptionView ovAlarmSchedule;

  private DciActivityDeviceAlarmConfigBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Both ids must be declared in the layout as MyOptionView; findViewById returns null for one
    // that is missing.
    ovAlarmRegion = rootView.findViewById(R.id.ov_alarm_region);
    ovAlarmSchedule = rootView.findViewById(R.id.ov_alarm_schedule);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a LinearLayout.
    return new DciActivityDeviceAlarmConfigBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_alarm_config, null, false));
  }
}
