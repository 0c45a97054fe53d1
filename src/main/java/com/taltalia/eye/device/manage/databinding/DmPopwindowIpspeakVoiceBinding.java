/*
 * Wraps dm_popwindow_ipspeak_voice, looking up its title, broadcast image and save button once in
 * the private constructor. Both inflate forms inflate with attachToRoot false. The three-argument
 * form adds the root to parent afterwards only when attachToParent is true, so the binding holds
 * the same root whether or not it was attached.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/** View binding of dm_popwindow_ipspeak_voice: a title, the broadcast button and a button. */
public final class DmPopwindowIpspeakVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final ImageView ivBroadcast;
  @NonNull
  public final Button btSave;

  private DmPopwindowIpspeakVoiceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvTitle = rootView.findViewById(R.id.tv_title);
    ivBroadcast = rootView.findViewById(R.id.iv_broadcast);
    btSave = rootView.findViewById(R.id.bt_save);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmPopwindowIpspeakVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when it is null the root's XML params are not
    // applied.
    View root = inflater.inflate(R.layout.dm_popwindow_ipspeak_voice, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return new DmPopwindowIpspeakVoiceBinding((LinearLayout) root);
  }

  @NonNull
  public static DmPopwindowIpspeakVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
