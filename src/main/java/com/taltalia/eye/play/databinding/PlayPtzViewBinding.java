/*
 * Wraps the play_ptz_view layout in a typed holder, so callers reach its controls through fields
 * instead of repeated id lookups. Both inflate methods end in bind. bind can also be called
 * directly on a tree inflated elsewhere. It resolves each child id, wraps the two included
 * sub-layouts in their own binding classes, and only then runs the private constructor, so a
 * returned object never holds a missing child.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;

public final class PlayPtzViewBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, typed as RelativeLayout because bind casts the
   * root it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lnPtz;

  @NonNull
  public final ImageView menuCapture1;

  @NonNull
  public final ImageView menuClose;

  @NonNull
  public final ImageView menuPtz;

  @NonNull
  public final ImageView menuRecord1;

  @NonNull
  public final MyPtzControllerView mpcView;

  /**
   * Holds the binding object of the included near-focus layout, not a view; its own getRoot gives
   * the view that bind located under nearfocus_view.
   */
  @NonNull
  public final PlayPopNearfocusBinding nearfocusView;

  @NonNull
  public final Guideline playGuideline1;

  @NonNull
  public final Guideline playGuideline2;

  /**
   * Same arrangement as nearfocusView, for the layout included under preset_view.
   */
  @NonNull
  public final PlayPopPresetBinding presetView;

  @NonNull
  public final TextView rbPresetHint;

  @NonNull
  public final TextView rbPtzCollect;

  @NonNull
  public final TextView rbPtzGuardPosition;

  @NonNull
  public final RadioGroup rgView;

  @NonNull
  public final TextView tvTextPtzReSet;

  /**
   * Private, so instances come only from bind, after every reference has passed its null check.
   */
  private PlayPtzViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lnPtz,
      @NonNull ImageView menuCapture1, @NonNull ImageView menuClose, @NonNull ImageView menuPtz,
      @NonNull ImageView menuRecord1, @NonNull MyPtzControllerView mpcView,
      @NonNull PlayPopNearfocusBinding nearfocusView, @NonNull Guideline playGuideline1,
      @NonNull Guideline playGuideline2, @NonNull PlayPopPresetBinding presetView,
      @NonNull TextView rbPresetHint, @NonNull TextView rbPtzCollect,
      @NonNull TextView rbPtzGuardPosition, @NonNull RadioGroup rgView,
      @NonNull TextView tvTextPtzReSet) {
    this.rootView = rootView;
    this.lnPtz = lnPtz;
    this.menuCapture1 = menuCapture1;
    this.menuClose = menuClose;
    this.menuPtz = menuPtz;
    this.menuRecord1 = menuRecord1;
    this.mpcView = mpcView;
    this.nearfocusView = nearfocusView;
    this.playGuideline1 = playGuideline1;
    this.playGuideline2 = playGuideline2;
    this.presetView = presetView;
    this.rbPresetHint = rbPresetHint;
    this.rbPtzCollect = rbPtzCollect;
    this.rbPtzGuardPosition = rbPtzGuardPosition;
    this.rgView = rgView;
    this.tvTextPtzReSet = tvTextPtzReSet;
  }

  /**
   * Returns the same root that was passed to bind or produced by inflate, so showing it shows
   * every bound child.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the result stays detached.
   */
  @NonNull
  public static PlayPtzViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set to true, parent must not be null, because the root is added through
   * parent.addView.
   */
  @NonNull
  public static PlayPtzViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs,
    // rather than the parent; a given parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.play_ptz_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPtzViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id still
    // holding the lookup that failed; if menu_close is absent, ln_ptz and menu_capture1 resolve,
    // id becomes R.id.menu_close, and the message names that resource.
    missingId: {
      id = R.id.ln_ptz;
      LinearLayout lnPtz = ViewBindings.findChildViewById(rootView, id);
      if (lnPtz == null) {
        break missingId;
      }

      id = R.id.menu_capture1;
      ImageView menuCapture1 = ViewBindings.findChildViewById(rootView, id);
      if (menuCapture1 == null) {
        break missingId;
      }

      id = R.id.menu_close;
      ImageView menuClose = ViewBindings.findChildViewById(rootView, id);
      if (menuClose == null) {
        break missingId;
      }

      id = R.id.menu_ptz;
      ImageView menuPtz = ViewBindings.findChildViewById(rootView, id);
      if (menuPtz == null) {
        break missingId;
      }

      id = R.id.menu_record1;
      ImageView menuRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (menuRecord1 == null) {
        break missingId;
      }

      id = R.id.mpc_view;
      MyPtzControllerView mpcView = ViewBindings.findChildViewById(rootView, id);
      if (mpcView == null) {
        break missingId;
      }

      id = R.id.nearfocus_view;
      // Looked up as a plain View because this id marks an included layout; its typed binding is
      // built on the next step.
      View nearfocusView = ViewBindings.findChildViewById(rootView, id);
      if (nearfocusView == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always receives a real view.
      PlayPopNearfocusBinding binding_nearfocusView = PlayPopNearfocusBinding.bind(nearfocusView);

      id = R.id.play_guideline1;
      Guideline playGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (playGuideline1 == null) {
        break missingId;
      }

      id = R.id.play_guideline2;
      Guideline playGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (playGuideline2 == null) {
        break missingId;
      }

      id = R.id.preset_view;
      View presetView = ViewBindings.findChildViewById(rootView, id);
      if (presetView == null) {
        break missingId;
      }
      PlayPopPresetBinding binding_presetView = PlayPopPresetBinding.bind(presetView);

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

      id = R.id.rg_view;
      RadioGroup rgView = ViewBindings.findChildViewById(rootView, id);
      if (rgView == null) {
        break missingId;
      }

      id = R.id.tv_text_ptz_reSet;
      TextView tvTextPtzReSet = ViewBindings.findChildViewById(rootView, id);
      if (tvTextPtzReSet == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a root of any other class fails here
      // with a ClassCastException after every child was found.
      return new PlayPtzViewBinding((RelativeLayout) rootView, lnPtz, menuCapture1, menuClose,
          menuPtz, menuRecord1, mpcView, binding_nearfocusView, playGuideline1, playGuideline2,
          binding_presetView, rbPresetHint, rbPtzCollect, rbPtzGuardPosition, rgView,
          tvTextPtzReSet);
    }
    // The numeric id is turned into its resource name, so the error shows a readable layout id
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
