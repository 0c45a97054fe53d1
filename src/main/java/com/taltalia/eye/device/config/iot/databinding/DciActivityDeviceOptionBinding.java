/*
 * Wraps a layout whose only bound view is one MyOptionView row, found by id when inflate builds
 * the binding; getRoot returns the LinearLayout root.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_option: a settings screen of one row. */
public final class DciActivityDeviceOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MyOptionView ovOption;

  private DciActivityDeviceOptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ovOption = rootView.findViewById(R.id.ov_option);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; the root must be a LinearLayout for the cast.
    return new DciActivityDeviceOptionBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_option, null, false));
  }
}
