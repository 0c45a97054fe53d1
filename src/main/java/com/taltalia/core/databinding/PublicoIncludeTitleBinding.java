/*
 * Binds the shared title layout, whose root view is itself a CommonTitleBar, so the binding has no
 * child fields. inflate builds the layout and may add it to a parent, while bind wraps a view that
 * already exists.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/** View binding of publico_include_title: the title bar, which is the layout's root. */
public final class PublicoIncludeTitleBinding implements ViewBinding {
  @NonNull
  private final CommonTitleBar rootView;

  private PublicoIncludeTitleBinding(@NonNull CommonTitleBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CommonTitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicoIncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publico_include_title, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws.
      parent.addView(root);
    }
    // Both ways of creating the binding end in bind, so the null check and the cast apply to each.
    return bind(root);
  }

  @NonNull
  public static PublicoIncludeTitleBinding bind(@NonNull View rootView) {
    // A null view throws a NullPointerException naming rootView here. The cast below throws
    // ClassCastException if the view is not a CommonTitleBar.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PublicoIncludeTitleBinding((CommonTitleBar) rootView);
  }
}
