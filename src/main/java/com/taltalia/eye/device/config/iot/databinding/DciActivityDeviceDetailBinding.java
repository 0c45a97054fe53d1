/*
 * Looks up the detail layout's views once by id and exposes them as fields, including a nested
 * binding for an included network-unavailable block. The root is a FrameLayout; only inflate
 * builds the binding, with no parent, and getRoot returns that FrameLayout for the caller to
 * attach.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_detail: a device's details and its mobile network. */
public final class DciActivityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * The ScrollView is a separate view under the FrameLayout root, so scrolling applies to its
   * content and not to the root.
   */
  @NonNull
  public final ScrollView svWindow;
  @NonNull
  public final DciIncludeNetworkUnavailableBinding clNetworkUnavailable;
  @NonNull
  public final MyOptionView ovIpAddress;
  @NonNull
  public final MyOptionView ovVersion;
  @NonNull
  public final MyOptionView ovDeviceTag;
  @NonNull
  public final MyOptionView ovDeviceModel;
  @NonNull
  public final MyOptionView ovBatter;
  @NonNull
  public final MyOptionView ovUid;
  @NonNull
  public final LinearLayout cvNetWork;
  @NonNull
  public final TextView tvNetworkType;
  @NonNull
  public final TextView tvOperator;
  @NonNull
  public final TextView tvSignalStrength;
  @NonNull
  public final TextView tvIccId;
  @NonNull
  public final TextView tvImei;
  @NonNull
  public final TextView tv4GVersion;

  private DciActivityDeviceDetailBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    svWindow = rootView.findViewById(R.id.sv_window);
    // The included block is reached by the id set on its include tag and handed to its own binding
    // class, so the include must carry that id.
    clNetworkUnavailable = DciIncludeNetworkUnavailableBinding.bind(rootView.findViewById(R.id.cl_network_unavailable));
    ovIpAddress = rootView.findViewById(R.id.ov_ip_address);
    ovVersion = rootView.findViewById(R.id.ov_version);
    ovDeviceTag = rootView.findViewById(R.id.ov_device_tag);
    ovDeviceModel = rootView.findViewById(R.id.ov_device_model);
    ovBatter = rootView.findViewById(R.id.ov_batter);
    ovUid = rootView.findViewById(R.id.ov_uid);
    // The network rows are plain TextViews rather than option rows, so callers set their text
    // directly.
    cvNetWork = rootView.findViewById(R.id.cv_net_work);
    tvNetworkType = rootView.findViewById(R.id.tv_network_type);
    tvOperator = rootView.findViewById(R.id.tv_operator);
    tvSignalStrength = rootView.findViewById(R.id.tv_signal_strength);
    tvIccId = rootView.findViewById(R.id.tv_icc_id);
    tvImei = rootView.findViewById(R.id.tv_imei);
    // The id keeps its capital G; resource ids are case-sensitive, so the layout must spell
    // tv_4G_version the same way.
    tv4GVersion = rootView.findViewById(R.id.tv_4G_version);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a FrameLayout.
    return new DciActivityDeviceDetailBinding((FrameLayout) inflater.inflate(R.layout.dci_activity_device_detail, null, false));
  }
}
