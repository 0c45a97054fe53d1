/*
 * Gives typed access to the controls of the play_publico_ptz_controller layout: a CircleWheelView,
 * a preset image list, a row of icon buttons, hint and speed labels, a progress bar and two
 * divider views. Both inflate methods funnel into bind. bind resolves all twenty-three children
 * under a ConstraintLayout root before the private constructor runs, so an instance exists only
 * when every one was found. No included sub-layouts are wrapped here; each field is a direct view
 * reference.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.CircleWheelView;

public final class PlayPublicoPtzControllerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout because bind casts the given root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleWheelView circleWheel;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final ImageView ivIris;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivPtzPreset;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final RecyclerView listPtzPresetImage;

  @NonNull
  public final LinearLayout llFunction;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvPresetHint;

  @NonNull
  public final TextView tvPtzHint;

  @NonNull
  public final TextView tvPtzSpeed;

  /**
   * Declared as plain View, as is vCutLinePtz, so only base View methods are available on the two
   * divider lines without a cast.
   */
  @NonNull
  public final View vCutLinePreset;

  @NonNull
  public final View vCutLinePtz;

  /**
   * Private, so the only path to an instance is bind after its null checks; the argument order
   * must match the call at the end of bind.
   */
  private PlayPublicoPtzControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleWheelView circleWheel, @NonNull FrameLayout flBackground,
      @NonNull ImageView ivAdd, @NonNull ImageView ivAll, @NonNull ImageView ivClose,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivFocus,
      @NonNull ImageView ivIris, @NonNull ImageView ivNext, @NonNull ImageView ivPrevious,
      @NonNull ImageView ivPtzPreset, @NonNull ImageView ivReduce, @NonNull ImageView ivZoom,
      @NonNull RecyclerView listPtzPresetImage, @NonNull LinearLayout llFunction,
      @NonNull ProgressBar pbLoad, @NonNull TextView tvFunction, @NonNull TextView tvPresetHint,
      @NonNull TextView tvPtzHint, @NonNull TextView tvPtzSpeed, @NonNull View vCutLinePreset,
      @NonNull View vCutLinePtz) {
    this.rootView = rootView;
    this.circleWheel = circleWheel;
    this.flBackground = flBackground;
    this.ivAdd = ivAdd;
    this.ivAll = ivAll;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivFocus = ivFocus;
    this.ivIris = ivIris;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivPtzPreset = ivPtzPreset;
    this.ivReduce = ivReduce;
    this.ivZoom = ivZoom;
    this.listPtzPresetImage = listPtzPresetImage;
    this.llFunction = llFunction;
    this.pbLoad = pbLoad;
    this.tvFunction = tvFunction;
    this.tvPresetHint = tvPresetHint;
    this.tvPtzHint = tvPtzHint;
    this.tvPtzSpeed = tvPtzSpeed;
    this.vCutLinePreset = vCutLinePreset;
    this.vCutLinePtz = vCutLinePtz;
  }

  /**
   * Returns the root that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no parent-derived layout parameters and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static PlayPublicoPtzControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the root is added through
   * parent.addView after inflation.
   */
  @NonNull
  public static PlayPublicoPtzControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root, the view bind
    // expects, rather than the parent; the parent is still used to build matching layout
    // parameters.
    View root = inflater.inflate(R.layout.play_publico_ptz_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that already holds this layout. findChildViewById returns a generic type, so
   * assigning its result to a typed local inserts a cast. A child with the right id but an
   * unexpected class therefore throws ClassCastException at that line instead of being reported as
   * missing.
   */
  @NonNull
  public static PlayPublicoPtzControllerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Breaking out of this block bypasses the return and reaches the throw, with id left at the
    // lookup that failed; if iv_next is missing, every id from circle_wheel to iv_iris has
    // resolved, id equals R.id.iv_next, and the exception names iv_next.
    missingId: {
      id = R.id.circle_wheel;
      CircleWheelView circleWheel = ViewBindings.findChildViewById(rootView, id);
      if (circleWheel == null) {
        break missingId;
      }

      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_all;
      ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_focus;
      ImageView ivFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivFocus == null) {
        break missingId;
      }

      id = R.id.iv_iris;
      ImageView ivIris = ViewBindings.findChildViewById(rootView, id);
      if (ivIris == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.iv_ptz_preset;
      ImageView ivPtzPreset = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzPreset == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      ImageView ivReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.iv_zoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.list_ptz_preset_image;
      RecyclerView listPtzPresetImage = ViewBindings.findChildViewById(rootView, id);
      if (listPtzPresetImage == null) {
        break missingId;
      }

      id = R.id.ll_function;
      LinearLayout llFunction = ViewBindings.findChildViewById(rootView, id);
      if (llFunction == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.tv_function;
      TextView tvFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tv_preset_hint;
      TextView tvPresetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetHint == null) {
        break missingId;
      }

      id = R.id.tv_ptz_hint;
      TextView tvPtzHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPtzHint == null) {
        break missingId;
      }

      id = R.id.tv_ptz_speed;
      TextView tvPtzSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPtzSpeed == null) {
        break missingId;
      }

      id = R.id.v_cut_line_preset;
      View vCutLinePreset = ViewBindings.findChildViewById(rootView, id);
      if (vCutLinePreset == null) {
        break missingId;
      }

      id = R.id.v_cut_line_ptz;
      View vCutLinePtz = ViewBindings.findChildViewById(rootView, id);
      if (vCutLinePtz == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root class fails here with a
      // ClassCastException after all children were found.
      return new PlayPublicoPtzControllerBinding((ConstraintLayout) rootView, circleWheel,
          flBackground, ivAdd, ivAll, ivClose, ivDelete, ivEdit, ivFocus, ivIris, ivNext,
          ivPrevious, ivPtzPreset, ivReduce, ivZoom, listPtzPresetImage, llFunction, pbLoad,
          tvFunction, tvPresetHint, tvPtzHint, tvPtzSpeed, vCutLinePreset, vCutLinePtz);
    }
    // Converts the failing id into its resource name for the message; the failure is signalled as
    // a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
