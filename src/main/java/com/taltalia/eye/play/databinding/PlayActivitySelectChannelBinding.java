/*
 * Gives typed access to the channel pick layout. inflate builds play_activity_select_channel and
 * passes its root to bind. bind finds the confirm button and the channel RecyclerView by id and
 * only then builds the binding. A missing view ends in a NullPointerException naming its id, so no
 * binding has a null field.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/** Binding for the play_activity_select_channel layout; bind throws when a view it names is missing. */
public final class PlayActivitySelectChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSelectConfirm;

  @NonNull
  public final RecyclerView rvSelectChannel;

  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own; attachToParent true adds it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.play_activity_select_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayActivitySelectChannelBinding bind(@NonNull View rootView) {
    // Carries the id last looked up, so the throw after a break names exactly the view not found.
    int id;
    missingId: {
      // Checked in order: with bt_select_confirm absent, the break comes here and
      // rv_select_channel is never searched.
      id = R.id.bt_select_confirm;
      Button btSelectConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btSelectConfirm == null) {
        break missingId;
      }

      id = R.id.rv_select_channel;
      RecyclerView rvSelectChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectChannel == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new PlayActivitySelectChannelBinding((LinearLayout) rootView, btSelectConfirm, rvSelectChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private so that every instance has passed bind's checks.
   */
  private PlayActivitySelectChannelBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSelectConfirm,
      @NonNull RecyclerView rvSelectChannel) {
    this.rootView = rootView;
    this.btSelectConfirm = btSelectConfirm;
    this.rvSelectChannel = rvSelectChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
