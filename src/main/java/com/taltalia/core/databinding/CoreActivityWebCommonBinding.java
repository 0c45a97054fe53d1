/*
 * Holds the views of the web page layout. inflate builds the layout and returns a binding whose
 * root is the LinearLayout and whose WebView comes from R.id.wv_content.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/** View binding of core_activity_web_common. */
public final class CoreActivityWebCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvContent;

  private CoreActivityWebCommonBinding(@NonNull LinearLayout rootView, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes are not resolved against a container,
    // and the caller attaches the view itself.
    View root = inflater.inflate(R.layout.core_activity_web_common, null, false);
    // The cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
    // findViewById returns null when the layout has no view with that id.
    return new CoreActivityWebCommonBinding((LinearLayout) root, root.findViewById(R.id.wv_content));
  }
}
