/*
 * Gives typed access to the preset popup's picker and its three buttons. There is no inflate here;
 * callers pass an already inflated root to bind. bind finds the children in the order delete,
 * go-to, set, picker, and builds the binding only when all four are found. The root must be a
 * LinearLayout; it is kept as rootView and returned by getRoot.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.PresetPicker;

/**
 * Holds the views of R.layout.play_pop_preset (preset number and its set, go-to and delete
 * buttons); bind fails unless every one is there.
 */
public final class PlayPopPresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPresetDete;

  @NonNull
  public final Button btnPresetGoto;

  @NonNull
  public final Button btnPresetSet;

  /**
   * A custom widget type; the lookup result is cast to PresetPicker, so another view class under
   * this id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final PresetPicker presetPicker;

  /**
   * Private, so instances exist only once bind has found all four children.
   */
  private PlayPopPresetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPresetDete,
      @NonNull Button btnPresetGoto,
      @NonNull Button btnPresetSet,
      @NonNull PresetPicker presetPicker) {
    this.rootView = rootView;
    this.btnPresetDete = btnPresetDete;
    this.btnPresetGoto = btnPresetGoto;
    this.btnPresetSet = btnPresetSet;
    this.presetPicker = presetPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopPresetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The order of lookups decides the error: with both the delete button and the picker absent,
      // btn_presetDete is the one reported.
      id = R.id.btn_presetDete;
      Button btnPresetDete = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetDete == null) {
        break missingId;
      }

      id = R.id.btn_presetGoto;
      Button btnPresetGoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetGoto == null) {
        break missingId;
      }

      id = R.id.btn_presetSet;
      Button btnPresetSet = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetSet == null) {
        break missingId;
      }

      id = R.id.presetPicker;
      PresetPicker presetPicker = ViewBindings.findChildViewById(rootView, id);
      if (presetPicker == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the layout root is not a LinearLayout.
      return new PlayPopPresetBinding((LinearLayout) rootView, btnPresetDete, btnPresetGoto,
          btnPresetSet, presetPicker);
    }
    // Runs only after a break, so id is the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
