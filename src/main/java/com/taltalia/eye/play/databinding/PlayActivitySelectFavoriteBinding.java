/*
 * Gives typed access to the favorite pick layout. inflate builds play_activity_select_favorite and
 * passes its root to bind. bind finds the favorites RecyclerView and the empty-state text by id
 * before building the binding. A missing view stops with a NullPointerException naming it, and the
 * root must be a FrameLayout.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/** Binding for the play_activity_select_favorite layout; bind throws when a view it names is missing. */
public final class PlayActivitySelectFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSelectFavorite;

  @NonNull
  public final TextView tvSelectFavoriteEmpty;

  @NonNull
  public static PlayActivitySelectFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayActivitySelectFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's root; attachToParent true adds it to parent,
    // which then must not be null.
    View root = inflater.inflate(R.layout.play_activity_select_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayActivitySelectFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and reaches the throw with id still holding the missing view's id.
    // For example, if only the list is present, that id is tv_select_favorite_empty.
    missingId: {
      id = R.id.rv_select_favorite;
      RecyclerView rvSelectFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectFavorite == null) {
        break missingId;
      }

      id = R.id.tv_select_favorite_empty;
      TextView tvSelectFavoriteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFavoriteEmpty == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the FrameLayout cast throws for any other root
      // type.
      return new PlayActivitySelectFavoriteBinding((FrameLayout) rootView, rvSelectFavorite, tvSelectFavoriteEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so instances come only from bind.
   */
  private PlayActivitySelectFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvSelectFavorite,
      @NonNull TextView tvSelectFavoriteEmpty) {
    this.rootView = rootView;
    this.rvSelectFavorite = rvSelectFavorite;
    this.tvSelectFavoriteEmpty = tvSelectFavoriteEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
