/*
 * Wraps a LinearLayout root holding a single Chronometer found by ch_talker. Besides the inflate
 * paths, the preview binding in this package passes its cl_talk_timer child straight to bind, so
 * that child must be this LinearLayout with a ch_talker below it.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/** Binding for the play_include_talk_timer layout; bind throws when a view it names is missing. */
public final class PlayIncludeTalkTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer chTalker;

  @NonNull
  public static PlayIncludeTalkTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayIncludeTalkTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand below, so bind receives the layout's own
    // LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.play_include_talk_timer, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayIncludeTalkTimerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way out by break leaves id as ch_talker, so the exception
    // always names that id.
    missingId: {
      id = R.id.ch_talker;
      Chronometer chTalker = ViewBindings.findChildViewById(rootView, id);
      if (chTalker == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the chronometer was found, so a root of another type
      // throws ClassCastException here.
      return new PlayIncludeTalkTimerBinding((LinearLayout) rootView, chTalker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private PlayIncludeTalkTimerBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chTalker) {
    this.rootView = rootView;
    this.chTalker = chTalker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
