/*
 * Wraps dm_popwindow_ipspeak_talk, whose LinearLayout root holds a title, a RecyclerView and a
 * save button, found once by id when the binding is built. The three-argument inflate takes layout
 * params from parent but attaches the root itself, only when attachToParent is true. The
 * one-argument form yields a detached view.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/** View binding of dm_popwindow_ipspeak_talk: a title, a list and a button. */
public final class DmPopwindowIpspeakTalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final RecyclerView rvMain;
  @NonNull
  public final Button btSave;

  private DmPopwindowIpspeakTalkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvTitle = rootView.findViewById(R.id.tv_title);
    rvMain = rootView.findViewById(R.id.rv_main);
    btSave = rootView.findViewById(R.id.bt_save);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmPopwindowIpspeakTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_popwindow_ipspeak_talk, parent, false);
    // Attaching needs a non-null parent; with null this addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a LinearLayout; another root type throws
    // ClassCastException here.
    return new DmPopwindowIpspeakTalkBinding((LinearLayout) root);
  }

  @NonNull
  public static DmPopwindowIpspeakTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
