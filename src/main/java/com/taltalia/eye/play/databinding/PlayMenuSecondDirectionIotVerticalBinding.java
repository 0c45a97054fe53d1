/*
 * Wraps a LinearLayout root and six children found by id: four read as TextView, one as
 * RadioButton and one as RadioGroup. Its ids and types match PlayMenuSecondDirectionIotBinding
 * exactly, and bind names no layout resource, so the same view tree satisfies both binds and only
 * the returned class differs. bind is the only way to build it; callers supply an already-inflated
 * view.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/**
 * Holds the views of R.layout.play_menu_second_direction_iot_vertical (landscape IoT PTZ actions);
 * bind fails unless every one is there.
 */
public final class PlayMenuSecondDirectionIotVerticalBinding implements ViewBinding {
  /**
   * Returned by getRoot; assigned from the argument of bind after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cbMoreHint;

  @NonNull
  public final TextView rbPresetHint;

  @NonNull
  public final TextView rbPtzCollect;

  @NonNull
  public final TextView rbPtzGuardPosition;

  @NonNull
  public final RadioButton rbPtzHint;

  @NonNull
  public final RadioGroup rgPtzControl;

  private PlayMenuSecondDirectionIotVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cbMoreHint,
      @NonNull TextView rbPresetHint,
      @NonNull TextView rbPtzCollect,
      @NonNull TextView rbPtzGuardPosition,
      @NonNull RadioButton rbPtzHint,
      @NonNull RadioGroup rgPtzControl) {
    this.rootView = rootView;
    this.cbMoreHint = cbMoreHint;
    this.rbPresetHint = rbPresetHint;
    this.rbPtzCollect = rbPtzCollect;
    this.rbPtzGuardPosition = rbPtzGuardPosition;
    this.rbPtzHint = rbPtzHint;
    this.rgPtzControl = rgPtzControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMenuSecondDirectionIotVerticalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each lookup first stores its id, so after a break id still names the view that came back
    // null.
    missingId: {
      id = R.id.cb_more_hint;
      // Any TextView subclass passes the cast at this assignment; any other view class throws
      // ClassCastException before the null check.
      TextView cbMoreHint = ViewBindings.findChildViewById(rootView, id);
      if (cbMoreHint == null) {
        break missingId;
      }

      id = R.id.rb_preset_hint;
      TextView rbPresetHint = ViewBindings.findChildViewById(rootView, id);
      if (rbPresetHint == null) {
        break missingId;
      }

      id = R.id.rb_ptz_collect;
      TextView rbPtzCollect = ViewBindings.findChildViewById(rootView, id);
      if (rbPtzCollect == null) {
        break missingId;
      }

      id = R.id.rb_ptz_guard_position;
      TextView rbPtzGuardPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbPtzGuardPosition == null) {
        break missingId;
      }

      id = R.id.rb_ptz_hint;
      // Must be a RadioButton or a subclass of it, a narrower type than the TextView lookups
      // above.
      RadioButton rbPtzHint = ViewBindings.findChildViewById(rootView, id);
      if (rbPtzHint == null) {
        break missingId;
      }

      id = R.id.rg_ptz_control;
      // Looked up independently of rb_ptz_hint; bind does not check that one contains the other.
      RadioGroup rgPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (rgPtzControl == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here.
      return new PlayMenuSecondDirectionIotVerticalBinding((LinearLayout) rootView, cbMoreHint,
          rbPresetHint, rbPtzCollect, rbPtzGuardPosition, rbPtzHint, rgPtzControl);
    }
    // If cb_more_hint and rb_ptz_hint are both missing, the message names cb_more_hint, which is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
