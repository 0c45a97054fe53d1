package com.taltalia.eye.device.manage.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of dm_include_xvr_title: the sticky title over the device cards, the layout's root. */
public final class DmIncludeXvrTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DmIncludeXvrTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DmIncludeXvrTitleBinding bind(@NonNull View rootView) {
    return new DmIncludeXvrTitleBinding((TextView) rootView);
  }
}
