/*
 * Looks up the alarm-region layout's views once by id and exposes them as fields: a still image
 * and a GL surface for the picture, the custom region-select view, playback and loading
 * indicators, a status text, a radio group and the back and save icons. Only inflate builds it,
 * and getRoot returns the LinearLayout root for the screen's content.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.widget.RegionSelectView;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/** View binding of activity_device_alarm_region: the picture with the region over it, select/clear, back and save. */
public final class ActivityDeviceAlarmRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final FrameLayout clLeft;
  @NonNull
  public final ImageView ivImage;
  @NonNull
  public final MyGLSurfaceView msvMain;
  @NonNull
  public final RegionSelectView rsvMain;
  @NonNull
  public final ImageView ivPlay;
  @NonNull
  public final ProgressBar pbLoad;
  @NonNull
  public final TextView tvStatus;
  @NonNull
  public final RadioGroup rgGroup;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivSave;

  private ActivityDeviceAlarmRegionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups run from the root, so each id may sit at any depth but must be present; findViewById
    // returns null otherwise.
    clLeft = rootView.findViewById(R.id.cl_left);
    ivImage = rootView.findViewById(R.id.iv_image);
    // The layout must declare these two ids with the custom types MyGLSurfaceView and
    // RegionSelectView, or the assignment fails with a ClassCastException.
    msvMain = rootView.findViewById(R.id.msv_main);
    rsvMain = rootView.findViewById(R.id.rsv_main);
    ivPlay = rootView.findViewById(R.id.iv_play);
    pbLoad = rootView.findViewById(R.id.pb_load);
    tvStatus = rootView.findViewById(R.id.tv_status);
    rgGroup = rootView.findViewById(R.id.rg_group);
    ivBack = rootView.findViewById(R.id.iv_back);
    ivSave = rootView.findViewById(R.id.iv_save);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAlarmRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so no LayoutParams come from the root's layout attributes here; the
    // root must be a LinearLayout for the cast.
    return new ActivityDeviceAlarmRegionBinding((LinearLayout) inflater.inflate(R.layout.activity_device_alarm_region, null, false));
  }
}
