/*
 * Looks up the advance-config layout's option rows and save button once by id and exposes them as
 * fields. Only inflate builds the binding, and getRoot hands back the LinearLayout root for the
 * screen's content.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_advance_config: daylight saving time switch, type, start, end and save. */
public final class DciActivityDeviceAdvanceConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final MyOptionView ovDstSwitch;
  @NonNull
  public final MyOptionView ovDstType;
  @NonNull
  public final MyOptionView ovDstStart;
  @NonNull
  public final MyOptionView ovDstEnd;
  @NonNull
  public final Button btSave;

  private DciActivityDeviceAdvanceConfigBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each id must be declared in the layout as a MyOptionView; findViewById returns null for a
    // missing id, and a different type fails the assignment.
    ovDstSwitch = rootView.findViewById(R.id.ov_dst_switch);
    ovDstType = rootView.findViewById(R.id.ov_dst_type);
    ovDstStart = rootView.findViewById(R.id.ov_dst_start);
    ovDstEnd = rootView.findViewById(R.id.ov_dst_end);
    btSave = rootView.findViewById(R.id.bt_save);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAdvanceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's own layout attributes are not applied until the
    // caller attaches it; the root must be a LinearLayout.
    return new DciActivityDeviceAdvanceConfigBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_advance_config, null, false));
  }
}
