/*
 * Binds the recording-plan screen's three option rows to fields, found once from the LinearLayout
 * root. Unlike the QR code and work mode bindings, this one has no network-unavailable panel.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_video_program: the recording plans, all day, none and custom. */
public final class DciActivityDeviceVideoProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MyOptionView ovAllDay;
  @NonNull
  public final MyOptionView ovNone;
  @NonNull
  public final MyOptionView ovCustom;

  /**
   * All three rows are looked up by id on this root, so each id has to exist in
   * dci_activity_device_video_program.
   */
  private DciActivityDeviceVideoProgramBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ovAllDay = rootView.findViewById(R.id.ov_all_day);
    ovNone = rootView.findViewById(R.id.ov_none);
    ovCustom = rootView.findViewById(R.id.ov_custom);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceVideoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast holds only while the layout's root is a LinearLayout; a null parent with attach
    // false leaves the root detached for the activity to set as its content.
    return new DciActivityDeviceVideoProgramBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_video_program, null, false));
  }
}
