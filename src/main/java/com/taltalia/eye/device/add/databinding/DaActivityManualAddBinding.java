/*
 * Holds the manual-add layout's views, each looked up once by id when the binding is built, so
 * callers reach them as fields. Only inflate creates it, and getRoot returns the LinearLayout root
 * for the caller to set as the screen's content.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.add.R;

/** View binding of da_activity_manual_add: the device's uid, its name and verification code, and the add button. */
public final class DaActivityManualAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvDeviceUid;
  @NonNull
  public final EditText etDeviceName;
  @NonNull
  public final EditText etDeviceCode;
  @NonNull
  public final Button btAddDevice;

  private DaActivityManualAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups run from the root, so an id may sit at any depth, but it must exist in the layout;
    // findViewById returns null for a missing one.
    tvDeviceUid = rootView.findViewById(R.id.tv_device_uid);
    etDeviceName = rootView.findViewById(R.id.et_device_name);
    etDeviceCode = rootView.findViewById(R.id.et_device_code);
    btAddDevice = rootView.findViewById(R.id.bt_add_device);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivityManualAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; the layout's root must be a LinearLayout or this
    // cast throws ClassCastException.
    return new DaActivityManualAddBinding((LinearLayout) inflater.inflate(R.layout.da_activity_manual_add, null, false));
  }
}
