/*
 * Binds the views of the play_dialog_update_ptz_speed layout, whose root is a LinearLayout, to
 * typed final fields. bind looks up five child ids in order and passes the views to the private
 * constructor. If one is missing, bind throws with that id's name, so callers never get a partial
 * binding.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

public final class PlayDialogUpdatePtzSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btPtzSpeedCancel;

  @NonNull
  public final Button btPtzSpeedSave;

  /**
   * A LinearLayout child found by id. It is separate from the LinearLayout root that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final SeekBar seekSpeed;

  @NonNull
  public final TextView tvSpeed;

  private PlayDialogUpdatePtzSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull Button btPtzSpeedCancel, @NonNull Button btPtzSpeedSave,
      @NonNull LinearLayout llSpeed, @NonNull SeekBar seekSpeed, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btPtzSpeedCancel = btPtzSpeedCancel;
    this.btPtzSpeedSave = btPtzSpeedSave;
    this.llSpeed = llSpeed;
    this.seekSpeed = seekSpeed;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDialogUpdatePtzSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDialogUpdatePtzSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off, so bind gets the layout root rather than parent. When
    // attachToParent is true, parent must be non-null, because the root is then added to it with
    // addView.
    View root = inflater.inflate(R.layout.play_dialog_update_ptz_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDialogUpdatePtzSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view and the message names
    // it. Lookups after the missing one are not attempted.
    missingId: {
      id = R.id.bt_ptz_speed_cancel;
      Button btPtzSpeedCancel = ViewBindings.findChildViewById(rootView, id);
      if (btPtzSpeedCancel == null) {
        break missingId;
      }

      id = R.id.bt_ptz_speed_save;
      Button btPtzSpeedSave = ViewBindings.findChildViewById(rootView, id);
      if (btPtzSpeedSave == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.seek_speed;
      SeekBar seekSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child lookup has succeeded.
      return new PlayDialogUpdatePtzSpeedBinding((LinearLayout) rootView, btPtzSpeedCancel,
          btPtzSpeedSave, llSpeed, seekSpeed, tvSpeed);
    }
    // Runs only after a break out of the block. The thrown NullPointerException carries the
    // missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
