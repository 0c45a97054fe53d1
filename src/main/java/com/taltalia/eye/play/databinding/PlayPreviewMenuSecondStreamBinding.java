/*
 * Binds the stream-choice menu: three radio buttons, their RadioGroup and the LinearLayout root.
 * bind resolves the ids in the order main, sub, third, group. It stops at the first one not found
 * and throws a NullPointerException naming it. Otherwise the private constructor stores all five
 * references, which never change afterwards.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/**
 * Holds the views of R.layout.play_preview_menu_second_stream (the stream radios); bind fails
 * unless every one is there.
 */
public final class PlayPreviewMenuSecondStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton previewRbMainStream;

  @NonNull
  public final RadioButton previewRbSubStream;

  @NonNull
  public final RadioButton previewRbThirdStream;

  /**
   * Found by id like the buttons; since the lookup searches only below the root, this group is
   * always a descendant of the root, never the root itself.
   */
  @NonNull
  public final RadioGroup previewRgStreamGroup;

  /**
   * Private; bind is the only caller, and only after all four lookups have succeeded.
   */
  private PlayPreviewMenuSecondStreamBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton previewRbMainStream,
      @NonNull RadioButton previewRbSubStream,
      @NonNull RadioButton previewRbThirdStream,
      @NonNull RadioGroup previewRgStreamGroup) {
    this.rootView = rootView;
    this.previewRbMainStream = previewRbMainStream;
    this.previewRbSubStream = previewRbSubStream;
    this.previewRbThirdStream = previewRbThirdStream;
    this.previewRgStreamGroup = previewRgStreamGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPreviewMenuSecondStreamBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in this fixed order, so with several views missing the earliest in this
      // sequence is reported.
      id = R.id.preview_rb_main_stream;
      RadioButton previewRbMainStream = ViewBindings.findChildViewById(rootView, id);
      if (previewRbMainStream == null) {
        break missingId;
      }

      id = R.id.preview_rb_sub_stream;
      RadioButton previewRbSubStream = ViewBindings.findChildViewById(rootView, id);
      if (previewRbSubStream == null) {
        break missingId;
      }

      id = R.id.preview_rb_third_stream;
      RadioButton previewRbThirdStream = ViewBindings.findChildViewById(rootView, id);
      if (previewRbThirdStream == null) {
        break missingId;
      }

      id = R.id.preview_rg_stream_group;
      RadioGroup previewRgStreamGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewRgStreamGroup == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a missing child is reported
      // before a wrong root type would be.
      return new PlayPreviewMenuSecondStreamBinding((LinearLayout) rootView, previewRbMainStream,
          previewRbSubStream, previewRbThirdStream, previewRgStreamGroup);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
