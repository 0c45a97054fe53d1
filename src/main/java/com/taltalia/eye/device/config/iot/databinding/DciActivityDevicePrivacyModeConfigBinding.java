/*
 * Finds the privacy-mode layout's views once by id: two LinearLayout containers, an included
 * network-unavailable block wrapped in its own binding, a RecyclerView, three buttons, an option
 * row and a plain View. The root is a FrameLayout, and only inflate builds the binding, with no
 * parent.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/** View binding of dci_activity_device_privacy_mode_config: the privacy-mode switch and its weekly periods. */
public final class DciActivityDevicePrivacyModeConfigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * svWindow is a LinearLayout here, though the detail binding's field of that name is a
   * ScrollView; code shared between the two must not assume either type.
   */
  @NonNull
  public final LinearLayout svWindow;
  @NonNull
  public final DciIncludeNetworkUnavailableBinding clNetworkUnavailable;
  @NonNull
  public final RecyclerView rvMain;
  @NonNull
  public final Button btReset;
  @NonNull
  public final Button btCopy;
  @NonNull
  public final Button btOk;
  @NonNull
  public final MyOptionView ovSchedule;
  /**
   * Typed as plain View, so callers get only View's methods unless they cast to the class the
   * layout declares.
   */
  @NonNull
  public final View myScaleView;
  @NonNull
  public final LinearLayout svAll;

  private DciActivityDevicePrivacyModeConfigBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    svWindow = rootView.findViewById(R.id.sv_window);
    // The include tag must carry this id for the nested binding to find its block.
    clNetworkUnavailable = DciIncludeNetworkUnavailableBinding.bind(rootView.findViewById(R.id.cl_network_unavailable));
    rvMain = rootView.findViewById(R.id.rv_main);
    btReset = rootView.findViewById(R.id.bt_reset);
    btCopy = rootView.findViewById(R.id.bt_copy);
    btOk = rootView.findViewById(R.id.bt_ok);
    ovSchedule = rootView.findViewById(R.id.ov_schedule);
    myScaleView = rootView.findViewById(R.id.my_scale_view);
    svAll = rootView.findViewById(R.id.sv_all);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDevicePrivacyModeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // A layout whose root is not a FrameLayout fails this cast.
    return new DciActivityDevicePrivacyModeConfigBinding((FrameLayout) inflater.inflate(R.layout.dci_activity_device_privacy_mode_config, null, false));
  }
}
