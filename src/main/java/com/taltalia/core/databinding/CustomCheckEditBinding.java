/*
 * Gives typed access to the views of the custom_check_edit layout, whose root is a
 * ConstraintLayout exposed twice, through getRoot and as clRoot. inflate builds the layout
 * detached, attaches it if asked, and passes the root to bind. bind takes the root as clRoot, then
 * looks up the input field, three image views, the hint text and two plain views by id. It throws
 * a NullPointerException naming the first one missing.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;

public final class CustomCheckEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivIconEnd;

  @NonNull
  public final ImageView ivIconEndClear;

  @NonNull
  public final ImageView ivIconStart;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final View vCutLine;

  @NonNull
  public final View vCutLineSecond;

  private CustomCheckEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull EditText etInput, @NonNull ImageView ivIconEnd,
      @NonNull ImageView ivIconEndClear, @NonNull ImageView ivIconStart, @NonNull TextView tvHint,
      @NonNull View vCutLine, @NonNull View vCutLineSecond) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etInput = etInput;
    this.ivIconEnd = ivIconEnd;
    this.ivIconEndClear = ivIconEndClear;
    this.ivIconStart = ivIconStart;
    this.tvHint = tvHint;
    this.vCutLine = vCutLine;
    this.vCutLineSecond = vCutLineSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCheckEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCheckEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, not the parent; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_check_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCheckEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // clRoot is the root itself, cast before any lookup, so it can never be reported missing; a
      // root of another type throws ClassCastException before id is ever assigned.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // From here id is set before each lookup, so a break carries the id of the view that was not
      // found.
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_icon_end;
      ImageView ivIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEnd == null) {
        break missingId;
      }

      id = R.id.iv_icon_end_clear;
      ImageView ivIconEndClear = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEndClear == null) {
        break missingId;
      }

      id = R.id.iv_icon_start;
      ImageView ivIconStart = ViewBindings.findChildViewById(rootView, id);
      if (ivIconStart == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.v_cut_line;
      View vCutLine = ViewBindings.findChildViewById(rootView, id);
      if (vCutLine == null) {
        break missingId;
      }

      id = R.id.v_cut_line_second;
      View vCutLineSecond = ViewBindings.findChildViewById(rootView, id);
      if (vCutLineSecond == null) {
        break missingId;
      }

      // The same root object is passed twice, as the private rootView and the public clRoot.
      return new CustomCheckEditBinding((ConstraintLayout) rootView, clRoot, etInput, ivIconEnd,
          ivIconEndClear, ivIconStart, tvHint, vCutLine, vCutLineSecond);
    }
    // Only reached by a break, so id always names the first child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
