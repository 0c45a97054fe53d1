/*
 * Wraps a LinearLayout root and four CheckBox children found by bt_focal_length,
 * bt_large_aperture, bt_nearfocus and bt_preset, in that order. Only bind is offered and it names
 * no layout resource, so callers pass a view already inflated elsewhere, and any LinearLayout with
 * these four ids as CheckBoxes binds.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/**
 * Holds the views of R.layout.play_menu_second_direction (zoom, focus, iris, presets); bind fails
 * unless every one is there.
 */
public final class PlayMenuSecondDirectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the bind argument after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox btFocalLength;

  @NonNull
  public final CheckBox btLargeAperture;

  @NonNull
  public final CheckBox btNearfocus;

  @NonNull
  public final CheckBox btPreset;

  private PlayMenuSecondDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox btFocalLength,
      @NonNull CheckBox btLargeAperture,
      @NonNull CheckBox btNearfocus,
      @NonNull CheckBox btPreset) {
    this.rootView = rootView;
    this.btFocalLength = btFocalLength;
    this.btLargeAperture = btLargeAperture;
    this.btNearfocus = btNearfocus;
    this.btPreset = btPreset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMenuSecondDirectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that came back null
    // and the code after the block can name it.
    missingId: {
      id = R.id.bt_focal_length;
      // The lookup result is cast to CheckBox at this assignment, so a bt_focal_length view of
      // another class throws ClassCastException before the null check.
      CheckBox btFocalLength = ViewBindings.findChildViewById(rootView, id);
      if (btFocalLength == null) {
        break missingId;
      }

      id = R.id.bt_large_aperture;
      CheckBox btLargeAperture = ViewBindings.findChildViewById(rootView, id);
      if (btLargeAperture == null) {
        break missingId;
      }

      id = R.id.bt_nearfocus;
      CheckBox btNearfocus = ViewBindings.findChildViewById(rootView, id);
      if (btNearfocus == null) {
        break missingId;
      }

      id = R.id.bt_preset;
      CheckBox btPreset = ViewBindings.findChildViewById(rootView, id);
      if (btPreset == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a non-LinearLayout root
      // fails here with ClassCastException.
      return new PlayMenuSecondDirectionBinding((LinearLayout) rootView, btFocalLength,
          btLargeAperture, btNearfocus, btPreset);
    }
    // With bt_nearfocus and bt_preset both missing, the message names bt_nearfocus, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
