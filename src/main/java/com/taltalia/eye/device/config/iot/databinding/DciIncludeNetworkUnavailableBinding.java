package com.taltalia.eye.device.config.iot.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;

/** View binding of dci_include_network_unavailable: the panel shown instead of a screen's content while the network is down, with its retry button. */
public final class DciIncludeNetworkUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout clNetworkUnavailable;
  @NonNull
  public final Button btRetry1;

  private DciIncludeNetworkUnavailableBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    clNetworkUnavailable = rootView;
    btRetry1 = rootView.findViewById(R.id.bt_retry1);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciIncludeNetworkUnavailableBinding bind(@NonNull View rootView) {
    return new DciIncludeNetworkUnavailableBinding((LinearLayout) rootView);
  }
}
