/*
 * Ties the notice layout's views to typed fields. inflate builds the layout and hands its root to
 * bind. bind looks up the one text view by id and throws if it is absent, so every binding holds
 * both views. The root must be a ScrollView, since bind casts to it.
 */
package com.taltalia.eye.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;

/** View binding of main_activity_app_notice: a scrolling text. */
public final class MainActivityAppNoticeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView mainTvNotice;

  private MainActivityAppNoticeBinding(@NonNull ScrollView rootView, @NonNull TextView mainTvNotice) {
    this.rootView = rootView;
    this.mainTvNotice = mainTvNotice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityAppNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityAppNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so the view passed to bind
    // is the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.main_activity_app_notice, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument inflate passes null
      // with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityAppNoticeBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's children for the id.
    TextView mainTvNotice = ViewBindings.findChildViewById(rootView, R.id.main_tv_notice);
    if (mainTvNotice == null) {
      // The resource name goes into the message so the crash names the missing view.
      String missingId = rootView.getResources().getResourceName(R.id.main_tv_notice);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if rootView is not a ScrollView, for example a view of another
    // layout.
    return new MainActivityAppNoticeBinding((ScrollView) rootView, mainTvNotice);
  }
}
