/*
 * Inflates dm_activity_info_action without a parent and wraps its LinearLayout root, looking the
 * text view and button up once so callers use them as fields.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/** View binding of dm_activity_info_action: a text and one action button. */
public final class DmActivityInfoActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvInfo;
  @NonNull
  public final Button btAction;

  private DmActivityInfoActionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvInfo = rootView.findViewById(R.id.tv_info);
    btAction = rootView.findViewById(R.id.bt_action);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityInfoActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are dropped until it is added somewhere. The
    // cast requires the layout's root to be a LinearLayout.
    return new DmActivityInfoActionBinding((LinearLayout) inflater.inflate(R.layout.dm_activity_info_action, null, false));
  }
}
