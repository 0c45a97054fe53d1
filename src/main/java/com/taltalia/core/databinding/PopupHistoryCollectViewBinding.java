/*
 * Binds the favorites popup's layout. inflate builds it with no parent, and the constructor finds
 * the close icon and the RecyclerView of groups inside the LinearLayout root.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/** View binding of popup_history_collect_view: the favorite groups to pick from, and a close button. */
public final class PopupHistoryCollectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final RecyclerView rvHistoryView;

  /**
   * Both lookups search only this root, so an id absent from the layout leaves its field null.
   */
  private PopupHistoryCollectViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivClose = rootView.findViewById(R.id.iv_close);
    rvHistoryView = rootView.findViewById(R.id.rv_history_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHistoryCollectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attaching: the caller gets the root through getRoot and places it
    // itself. The root must be a LinearLayout for the cast to succeed.
    return new PopupHistoryCollectViewBinding((LinearLayout) inflater.inflate(R.layout.popup_history_collect_view, null, false));
  }
}
