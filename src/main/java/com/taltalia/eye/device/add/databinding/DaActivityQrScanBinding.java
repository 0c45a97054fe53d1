/*
 * Exposes the scan layout's root and its hint text view as fields, found once by id when inflate
 * builds the binding; getRoot returns the root for the caller to attach.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.add.R;

/** View binding of da_activity_qr_scan: the camera's view, with its hint. */
public final class DaActivityQrScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvScanHint;

  private DaActivityQrScanBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvScanHint = rootView.findViewById(R.id.tv_scan_hint);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivityQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; a root of any type other than LinearLayout fails this cast.
    return new DaActivityQrScanBinding((LinearLayout) inflater.inflate(R.layout.da_activity_qr_scan, null, false));
  }
}
