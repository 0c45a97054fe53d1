/*
 * Wraps the layout's FrameLayout root together with five descendant views found by id, so callers
 * read them as final fields instead of looking each one up again. Both inflate overloads end in
 * bind, which fetches every id in a fixed order and calls the private constructor only once all
 * five are non-null. At the first null it leaves the labeled block and throws instead.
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

/** Binding for the play_device_select_channel_view layout; bind throws when a view it names is missing. */
public final class PlayDeviceSelectChannelViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View deviceParent;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivItemDevice;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public static PlayDeviceSelectChannelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDeviceSelectChannelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the parent only supplies layout params; attaching by
    // hand below keeps the returned binding wrapped around the layout's own root, since an
    // attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.play_device_select_channel_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDeviceSelectChannelViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that came back
    // null; the block's end is a return, so the code below runs only through a break.
    missingId: {
      id = R.id.device_parent;
      View deviceParent = ViewBindings.findChildViewById(rootView, id);
      if (deviceParent == null) {
        break missingId;
      }

      id = R.id.iv_device_type;
      ImageView ivDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.iv_item_device;
      ImageView ivItemDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDevice == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new PlayDeviceSelectChannelViewBinding((FrameLayout) rootView, deviceParent, ivDeviceType, ivItemDevice, ivRightArrow, tvDeviceName);
    }
    // getResourceName yields the package:type/entry form, so a missing tv_device_name gives a
    // message ending in id/tv_device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private PlayDeviceSelectChannelViewBinding(@NonNull FrameLayout rootView,
      @NonNull View deviceParent,
      @NonNull ImageView ivDeviceType,
      @NonNull ImageView ivItemDevice,
      @NonNull ImageView ivRightArrow,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.deviceParent = deviceParent;
    this.ivDeviceType = ivDeviceType;
    this.ivItemDevice = ivItemDevice;
    this.ivRightArrow = ivRightArrow;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
