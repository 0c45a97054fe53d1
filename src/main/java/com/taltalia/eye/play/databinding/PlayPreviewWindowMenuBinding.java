/*
 * Wraps a layout whose root is a WindowMenuLayout and that has no child fields. inflate builds the
 * view from the layout and passes it to bind. bind does no lookups and only casts the root, and
 * getRoot returns that same WindowMenuLayout.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.WindowMenuLayout;

/** Binding for the play_preview_window_menu layout; bind throws when a view it names is missing. */
public final class PlayPreviewWindowMenuBinding implements ViewBinding {
  @NonNull
  private final WindowMenuLayout rootView;

  @NonNull
  public static PlayPreviewWindowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPreviewWindowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout's own root; with the inflater's attach
    // flag the parent would come back instead.
    View root = inflater.inflate(R.layout.play_preview_window_menu, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPreviewWindowMenuBinding bind(@NonNull View rootView) {
    // The cast is the only check: a root of another class throws ClassCastException, and with no
    // child ids there is nothing to report as missing.
    return new PlayPreviewWindowMenuBinding((WindowMenuLayout) rootView);
  }

  private PlayPreviewWindowMenuBinding(@NonNull WindowMenuLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WindowMenuLayout getRoot() {
    return rootView;
  }
}
