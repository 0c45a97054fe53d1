/*
 * Binds the preview screen's PreviewLayout root to eighteen descendants: fifteen plain views and
 * three included layouts, which are held as their own binding objects rather than as raw views.
 * Inflating always ends in bind, which walks the ids in a fixed order. For each include it first
 * checks that the child exists, then hands it to that include's bind, whose own missing-view
 * exception passes straight out of this one. Only when every lookup succeeds does the private
 * constructor run, storing the root twice, as rootView and as rlPreview.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.play.publico.widget.PreviewLayout;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.HorizontalListView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/** Binding for the play_fragment_preview_qv layout (root rl_preview); bind throws when a view it names is missing. */
public final class PlayFragmentPreviewQvBinding implements ViewBinding {
  @NonNull
  private final PreviewLayout rootView;

  @NonNull
  public final PlayIncludeTalkTimerBinding clTalkTimer;

  @NonNull
  public final FrameLayout flTalkTimer;

  @NonNull
  public final FrameLayout flZoom;

  @NonNull
  public final PagedDragDropGrid gvWindows;

  @NonNull
  public final HorizontalListView hlvDevList;

  @NonNull
  public final CircleFlowIndicator indicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefreshDev;

  @NonNull
  public final RelativeLayout layoutDevList;

  @NonNull
  public final FrameLayout menuLayoutContainer;

  @NonNull
  public final PlaySecondVerticalMenuBinding menuVertical;

  @NonNull
  public final MyPtzControllerView mpcView;

  @NonNull
  public final RelativeLayout previewLlPtz;

  @NonNull
  public final PlayPreviewWindowMenuBinding previewLlWindowMenu;

  @NonNull
  public final ProgressBar progressDev;

  @NonNull
  public final CommonTitleBar publicoTitlebar;

  @NonNull
  public final PreviewLayout rlPreview;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvZoomSize;

  @NonNull
  public static PlayFragmentPreviewQvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayFragmentPreviewQvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; the manual addView below
    // keeps the returned root the layout's own PreviewLayout rather than the parent.
    View root = inflater.inflate(R.layout.play_fragment_preview_qv, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayFragmentPreviewQvBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the first null in check order is the one reported; with
    // both iv_back and tv_speed missing, the message names iv_back because it is checked earlier.
    missingId: {
      id = R.id.cl_talk_timer;
      View clTalkTimer = ViewBindings.findChildViewById(rootView, id);
      if (clTalkTimer == null) {
        break missingId;
      }
      // Runs the include's bind immediately: if ch_talker is absent inside it, that bind throws
      // naming ch_talker and no later lookup here runs. It also casts this child to LinearLayout,
      // so cl_talk_timer must be one.
      PlayIncludeTalkTimerBinding binding_clTalkTimer = PlayIncludeTalkTimerBinding.bind(clTalkTimer);

      id = R.id.fl_talk_timer;
      FrameLayout flTalkTimer = ViewBindings.findChildViewById(rootView, id);
      if (flTalkTimer == null) {
        break missingId;
      }

      id = R.id.fl_zoom;
      FrameLayout flZoom = ViewBindings.findChildViewById(rootView, id);
      if (flZoom == null) {
        break missingId;
      }

      id = R.id.gv_windows;
      // The generic lookup result is cast at this assignment, so a gv_windows view of another
      // class throws ClassCastException instead of reaching the null check.
      PagedDragDropGrid gvWindows = ViewBindings.findChildViewById(rootView, id);
      if (gvWindows == null) {
        break missingId;
      }

      id = R.id.hlv_dev_list;
      HorizontalListView hlvDevList = ViewBindings.findChildViewById(rootView, id);
      if (hlvDevList == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleFlowIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_refresh_dev;
      ImageView ivRefreshDev = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshDev == null) {
        break missingId;
      }

      id = R.id.layout_dev_list;
      RelativeLayout layoutDevList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevList == null) {
        break missingId;
      }

      id = R.id.menu_layout_container;
      FrameLayout menuLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutContainer == null) {
        break missingId;
      }

      id = R.id.menu_vertical;
      View menuVertical = ViewBindings.findChildViewById(rootView, id);
      if (menuVertical == null) {
        break missingId;
      }
      // Same two steps as the talk timer: the child's presence is checked here, then
      // PlaySecondVerticalMenuBinding.bind decides the rest and may throw by itself.
      PlaySecondVerticalMenuBinding binding_menuVertical = PlaySecondVerticalMenuBinding.bind(menuVertical);

      id = R.id.mpc_view;
      MyPtzControllerView mpcView = ViewBindings.findChildViewById(rootView, id);
      if (mpcView == null) {
        break missingId;
      }

      id = R.id.preview_ll_ptz;
      RelativeLayout previewLlPtz = ViewBindings.findChildViewById(rootView, id);
      if (previewLlPtz == null) {
        break missingId;
      }

      id = R.id.preview_ll_window_menu;
      View previewLlWindowMenu = ViewBindings.findChildViewById(rootView, id);
      if (previewLlWindowMenu == null) {
        break missingId;
      }
      // Checked for presence first, then passed to PlayPreviewWindowMenuBinding.bind, whose
      // failure ends this bind too.
      PlayPreviewWindowMenuBinding binding_previewLlWindowMenu = PlayPreviewWindowMenuBinding.bind(previewLlWindowMenu);

      id = R.id.progress_dev;
      ProgressBar progressDev = ViewBindings.findChildViewById(rootView, id);
      if (progressDev == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      CommonTitleBar publicoTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (publicoTitlebar == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_zoom_size;
      TextView tvZoomSize = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomSize == null) {
        break missingId;
      }

      // The root is cast to PreviewLayout only here, so a wrong root type shows up as
      // ClassCastException only after every child has been found.
      return new PlayFragmentPreviewQvBinding((PreviewLayout) rootView, binding_clTalkTimer, flTalkTimer, flZoom, gvWindows, hlvDevList, indicator, ivBack, ivRefreshDev, layoutDevList, menuLayoutContainer, binding_menuVertical, mpcView, previewLlPtz, binding_previewLlWindowMenu, progressDev, publicoTitlebar, tvSpeed, tvZoomSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the name comes from the id left by the last failed lookup,
    // such as id/tv_zoom_size.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private PlayFragmentPreviewQvBinding(@NonNull PreviewLayout rootView,
      @NonNull PlayIncludeTalkTimerBinding clTalkTimer,
      @NonNull FrameLayout flTalkTimer,
      @NonNull FrameLayout flZoom,
      @NonNull PagedDragDropGrid gvWindows,
      @NonNull HorizontalListView hlvDevList,
      @NonNull CircleFlowIndicator indicator,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivRefreshDev,
      @NonNull RelativeLayout layoutDevList,
      @NonNull FrameLayout menuLayoutContainer,
      @NonNull PlaySecondVerticalMenuBinding menuVertical,
      @NonNull MyPtzControllerView mpcView,
      @NonNull RelativeLayout previewLlPtz,
      @NonNull PlayPreviewWindowMenuBinding previewLlWindowMenu,
      @NonNull ProgressBar progressDev,
      @NonNull CommonTitleBar publicoTitlebar,
      @NonNull TextView tvSpeed,
      @NonNull TextView tvZoomSize) {
    this.rootView = rootView;
    // Same reference as rootView, giving callers the root under its layout id as well as through
    // getRoot.
    this.rlPreview = rootView;
    this.clTalkTimer = clTalkTimer;
    this.flTalkTimer = flTalkTimer;
    this.flZoom = flZoom;
    this.gvWindows = gvWindows;
    this.hlvDevList = hlvDevList;
    this.indicator = indicator;
    this.ivBack = ivBack;
    this.ivRefreshDev = ivRefreshDev;
    this.layoutDevList = layoutDevList;
    this.menuLayoutContainer = menuLayoutContainer;
    this.menuVertical = menuVertical;
    this.mpcView = mpcView;
    this.previewLlPtz = previewLlPtz;
    this.previewLlWindowMenu = previewLlWindowMenu;
    this.progressDev = progressDev;
    this.publicoTitlebar = publicoTitlebar;
    this.tvSpeed = tvSpeed;
    this.tvZoomSize = tvZoomSize;
  }

  @Override
  @NonNull
  public PreviewLayout getRoot() {
    return rootView;
  }
}
