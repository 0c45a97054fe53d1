/*
 * Gives typed access to a channel view's layout. inflate builds device_subchannel_view and hands
 * its root to bind. bind finds the data area, the channel image and the channel name by id, then
 * builds the binding through the private constructor. The root is cast to FrameLayout.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/** Binding for the device_subchannel_view layout; bind throws when a view it names is missing. */
public final class DeviceSubchannelViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clDataView;

  @NonNull
  public final ImageView ivChannel;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public static DeviceSubchannelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSubchannelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so bind gets the layout root; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.device_subchannel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSubchannelViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below; the block returns only
    // when all three views are found.
    missingId: {
      // Lookups run in field order. If cl_data_view is found but iv_channel is not, id is
      // iv_channel at the break, and tv_channel_name is never searched.
      id = R.id.cl_data_view;
      View clDataView = ViewBindings.findChildViewById(rootView, id);
      if (clDataView == null) {
        break missingId;
      }

      id = R.id.iv_channel;
      ImageView ivChannel = ViewBindings.findChildViewById(rootView, id);
      if (ivChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      return new DeviceSubchannelViewBinding((FrameLayout) rootView, clDataView, ivChannel, tvChannelName);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so every instance comes from bind, which has checked each view.
   */
  private DeviceSubchannelViewBinding(@NonNull FrameLayout rootView,
      @NonNull View clDataView,
      @NonNull ImageView ivChannel,
      @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.clDataView = clDataView;
    this.ivChannel = ivChannel;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
