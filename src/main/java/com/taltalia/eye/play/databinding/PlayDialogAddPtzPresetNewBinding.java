/*
 * Binds the views of the play_dialog_add_ptz_preset_new layout, whose root is a ScrollView, to
 * typed final fields. inflate builds the layout and passes its root to bind. bind looks up seven
 * child ids in order and hands the views to the private constructor. A missing id makes bind throw
 * with that id's name, so a returned binding has every field set.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

public final class PlayDialogAddPtzPresetNewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btPtzPresetAdd;

  @NonNull
  public final Button btPtzPresetCancel;

  @NonNull
  public final CheckBox cbAddGuard;

  @NonNull
  public final EditText etPtzPresetName;

  @NonNull
  public final ImageView ivPtzSnapshot;

  /**
   * A LinearLayout below the ScrollView root, found by id. It is a different view from the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvTitle;

  private PlayDialogAddPtzPresetNewBinding(@NonNull ScrollView rootView,
      @NonNull Button btPtzPresetAdd, @NonNull Button btPtzPresetCancel,
      @NonNull CheckBox cbAddGuard, @NonNull EditText etPtzPresetName,
      @NonNull ImageView ivPtzSnapshot, @NonNull LinearLayout llRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btPtzPresetAdd = btPtzPresetAdd;
    this.btPtzPresetCancel = btPtzPresetCancel;
    this.cbAddGuard = cbAddGuard;
    this.etPtzPresetName = etPtzPresetName;
    this.ivPtzSnapshot = ivPtzSnapshot;
    this.llRoot = llRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDialogAddPtzPresetNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDialogAddPtzPresetNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. The root is added separately
    // when attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.play_dialog_add_ptz_preset_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDialogAddPtzPresetNewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so the exception after the block can name the first view
    // that was not found. All lookups after that one are skipped.
    missingId: {
      id = R.id.bt_ptz_preset_add;
      Button btPtzPresetAdd = ViewBindings.findChildViewById(rootView, id);
      if (btPtzPresetAdd == null) {
        break missingId;
      }

      id = R.id.bt_ptz_preset_cancel;
      Button btPtzPresetCancel = ViewBindings.findChildViewById(rootView, id);
      if (btPtzPresetCancel == null) {
        break missingId;
      }

      id = R.id.cb_add_guard;
      CheckBox cbAddGuard = ViewBindings.findChildViewById(rootView, id);
      if (cbAddGuard == null) {
        break missingId;
      }

      id = R.id.et_ptz_preset_name;
      EditText etPtzPresetName = ViewBindings.findChildViewById(rootView, id);
      if (etPtzPresetName == null) {
        break missingId;
      }

      id = R.id.iv_ptz_snapshot;
      ImageView ivPtzSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzSnapshot == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after every child was found. A root of another type
      // therefore raises ClassCastException only once all id checks have passed.
      return new PlayDialogAddPtzPresetNewBinding((ScrollView) rootView, btPtzPresetAdd,
          btPtzPresetCancel, cbAddGuard, etPtzPresetName, ivPtzSnapshot, llRoot, tvTitle);
    }
    // Reached only through a break. The stored id is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
