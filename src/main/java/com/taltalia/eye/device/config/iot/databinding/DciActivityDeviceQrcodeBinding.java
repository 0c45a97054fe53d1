/*
 * Holds typed references to the views of the QR code screen, each looked up once from the inflated
 * root when the binding is built. The network-unavailable panel is wrapped in its own nested
 * binding, so callers reach its retry button through clNetworkUnavailable rather than through this
 * class.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;

/** View binding of dci_activity_device_qrcode: a device's QR code and its save button. */
public final class DciActivityDeviceQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final Button btSave;
  @NonNull
  public final ImageView imageViewCrop;
  @NonNull
  public final TextView tvHint;
  @NonNull
  public final LinearLayout svWindow;
  @NonNull
  public final DciIncludeNetworkUnavailableBinding clNetworkUnavailable;

  /**
   * Each id has to be present in dci_activity_device_qrcode, because every field is filled here by
   * a single findViewById on the root.
   */
  private DciActivityDeviceQrcodeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    btSave = rootView.findViewById(R.id.bt_save);
    imageViewCrop = rootView.findViewById(R.id.image_view_crop);
    tvHint = rootView.findViewById(R.id.tv_hint);
    svWindow = rootView.findViewById(R.id.sv_window);
    // The view carrying cl_network_unavailable is handed to the nested binding's bind, which casts
    // it to LinearLayout, so the included layout's root must be one.
    clNetworkUnavailable = DciIncludeNetworkUnavailableBinding.bind(rootView.findViewById(R.id.cl_network_unavailable));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout params until it is attached, and the
    // cast requires the layout's root to be a FrameLayout.
    return new DciActivityDeviceQrcodeBinding((FrameLayout) inflater.inflate(R.layout.dci_activity_device_qrcode, null, false));
  }
}
