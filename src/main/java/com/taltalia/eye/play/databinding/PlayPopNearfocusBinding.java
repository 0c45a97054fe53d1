/*
 * Gives typed access to the two focus image buttons of a small popup layout. bind looks up each
 * ImageView under the given root in turn, casts the root to LinearLayout, and only then builds the
 * instance. If a view is missing it throws, naming the resource of the first id not found.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/**
 * Holds the views of R.layout.play_pop_nearfocus (focus far and near); bind fails unless both are
 * there.
 */
public final class PlayPopNearfocusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFocus;

  @NonNull
  public final ImageView reduceFocus;

  /**
   * Private, so only bind creates instances, and it does so only after both lookups have
   * succeeded.
   */
  private PlayPopNearfocusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addFocus,
      @NonNull ImageView reduceFocus) {
    this.rootView = rootView;
    this.addFocus = addFocus;
    this.reduceFocus = reduceFocus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopNearfocusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.add_focus;
      ImageView addFocus = ViewBindings.findChildViewById(rootView, id);
      if (addFocus == null) {
        break missingId;
      }

      id = R.id.reduce_focus;
      ImageView reduceFocus = ViewBindings.findChildViewById(rootView, id);
      if (reduceFocus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new PlayPopNearfocusBinding((LinearLayout) rootView, addFocus, reduceFocus);
    }
    // id still holds the lookup that failed, so if both views are absent the message names
    // add_focus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
