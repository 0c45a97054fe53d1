/*
 * Binds the work mode screen: two option rows, the content window, and the included
 * network-unavailable panel wrapped in its own binding. Every field is filled once in the private
 * constructor, and the only way to get one is through inflate.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_work_mode: the two work modes. */
public final class DciActivityDeviceWorkModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final MyOptionView ovAovMode;
  @NonNull
  public final MyOptionView ovPowMode;
  @NonNull
  public final LinearLayout svWindow;
  @NonNull
  public final DciIncludeNetworkUnavailableBinding clNetworkUnavailable;

  /**
   * Each id must be present in dci_activity_device_work_mode, since every field here comes from a
   * single lookup on this root.
   */
  private DciActivityDeviceWorkModeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    ovAovMode = rootView.findViewById(R.id.ov_aov_mode);
    ovPowMode = rootView.findViewById(R.id.ov_pow_mode);
    svWindow = rootView.findViewById(R.id.sv_window);
    // The include's root is found by its id and passed to the nested binding, whose bind casts it
    // to LinearLayout.
    clNetworkUnavailable = DciIncludeNetworkUnavailableBinding.bind(rootView.findViewById(R.id.cl_network_unavailable));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceWorkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the FrameLayout root carries no layout params until it is
    // attached; any other root type fails the cast.
    return new DciActivityDeviceWorkModeBinding((FrameLayout) inflater.inflate(R.layout.dci_activity_device_work_mode, null, false));
  }
}
