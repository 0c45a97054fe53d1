/*
 * Gives typed access to the views of the core_activity_debug layout, so an activity can reach them
 * without looking each one up itself. Both inflate overloads inflate the layout and pass its root
 * to bind. bind finds every required child by id in a fixed order, binds the nested title bar
 * through PublicoIncludeTitleBinding, and only then builds the instance. If a child is absent,
 * bind stops at the first one missing and throws a NullPointerException naming that resource.
 * Every field is final and set once by the private constructor, so the references never change
 * after bind returns.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class CoreActivityDebugBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind casts the given root to ConstraintLayout only after all
   * children are found, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView debugSvInfo;

  @NonNull
  public final TextView debugTvInfo;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final MyOptionView movDebugMode;

  @NonNull
  public final MyOptionView movId;

  @NonNull
  public final MyOptionView movMtuContinuousProbe;

  @NonNull
  public final MyOptionView movOpenDownloadLog;

  @NonNull
  public final MyOptionView movOpenPlaybackLog;

  @NonNull
  public final MyOptionView movOpenPreviewLog;

  @NonNull
  public final MyOptionView movPushMode;

  @NonNull
  public final MyOptionView movPushState;

  @NonNull
  public final MyOptionView movSendAppLog;

  @NonNull
  public final MyOptionView movSendSystemLog;

  @NonNull
  public final MyOptionView movService;

  @NonNull
  public final MyOptionView ovCustomFunction;

  @NonNull
  public final MyOptionView ovCustomVideo;

  /**
   * Holds a nested binding, not a view: it is built from the included title bar's root view, so
   * its own children are reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private CoreActivityDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView debugSvInfo, @NonNull TextView debugTvInfo,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivClose,
      @NonNull LinearLayout llBackground, @NonNull MyOptionView movDebugMode,
      @NonNull MyOptionView movId, @NonNull MyOptionView movMtuContinuousProbe,
      @NonNull MyOptionView movOpenDownloadLog, @NonNull MyOptionView movOpenPlaybackLog,
      @NonNull MyOptionView movOpenPreviewLog, @NonNull MyOptionView movPushMode,
      @NonNull MyOptionView movPushState, @NonNull MyOptionView movSendAppLog,
      @NonNull MyOptionView movSendSystemLog, @NonNull MyOptionView movService,
      @NonNull MyOptionView ovCustomFunction, @NonNull MyOptionView ovCustomVideo,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.debugSvInfo = debugSvInfo;
    this.debugTvInfo = debugTvInfo;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.llBackground = llBackground;
    this.movDebugMode = movDebugMode;
    this.movId = movId;
    this.movMtuContinuousProbe = movMtuContinuousProbe;
    this.movOpenDownloadLog = movOpenDownloadLog;
    this.movOpenPlaybackLog = movOpenPlaybackLog;
    this.movOpenPreviewLog = movOpenPreviewLog;
    this.movPushMode = movPushMode;
    this.movPushState = movPushState;
    this.movSendAppLog = movSendAppLog;
    this.movSendSystemLog = movSendSystemLog;
    this.movService = movService;
    this.ovCustomFunction = ovCustomFunction;
    this.ovCustomVideo = ovCustomVideo;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflater has no parent to build the root's layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, because an attaching inflate returns the
    // parent rather than the layout root; the parent is still passed so the root's layout params
    // are built for it.
    View root = inflater.inflate(R.layout.core_activity_debug, parent, false);
    // Attaching needs a non-null parent; the view is added here by hand, then bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityDebugBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each step stores id before its lookup, so a break leaves id holding the id that failed; for
    // example, if debug_tv_info is absent, id is R.id.debug_tv_info, the message names it, and no
    // later view is searched for.
    missingId: {
      id = R.id.debug_sv_info;
      ScrollView debugSvInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugSvInfo == null) {
        break missingId;
      }

      id = R.id.debug_tv_info;
      TextView debugTvInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugTvInfo == null) {
        break missingId;
      }

      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.mov_debug_mode;
      MyOptionView movDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (movDebugMode == null) {
        break missingId;
      }

      id = R.id.mov_id;
      MyOptionView movId = ViewBindings.findChildViewById(rootView, id);
      if (movId == null) {
        break missingId;
      }

      id = R.id.mov_mtu_continuous_probe;
      MyOptionView movMtuContinuousProbe = ViewBindings.findChildViewById(rootView, id);
      if (movMtuContinuousProbe == null) {
        break missingId;
      }

      id = R.id.mov_open_download_log;
      MyOptionView movOpenDownloadLog = ViewBindings.findChildViewById(rootView, id);
      if (movOpenDownloadLog == null) {
        break missingId;
      }

      id = R.id.mov_open_playback_log;
      MyOptionView movOpenPlaybackLog = ViewBindings.findChildViewById(rootView, id);
      if (movOpenPlaybackLog == null) {
        break missingId;
      }

      id = R.id.mov_open_preview_log;
      MyOptionView movOpenPreviewLog = ViewBindings.findChildViewById(rootView, id);
      if (movOpenPreviewLog == null) {
        break missingId;
      }

      id = R.id.mov_push_mode;
      MyOptionView movPushMode = ViewBindings.findChildViewById(rootView, id);
      if (movPushMode == null) {
        break missingId;
      }

      id = R.id.mov_push_state;
      MyOptionView movPushState = ViewBindings.findChildViewById(rootView, id);
      if (movPushState == null) {
        break missingId;
      }

      id = R.id.mov_send_app_log;
      MyOptionView movSendAppLog = ViewBindings.findChildViewById(rootView, id);
      if (movSendAppLog == null) {
        break missingId;
      }

      id = R.id.mov_send_system_log;
      MyOptionView movSendSystemLog = ViewBindings.findChildViewById(rootView, id);
      if (movSendSystemLog == null) {
        break missingId;
      }

      id = R.id.mov_service;
      MyOptionView movService = ViewBindings.findChildViewById(rootView, id);
      if (movService == null) {
        break missingId;
      }

      id = R.id.ov_custom_function;
      MyOptionView ovCustomFunction = ViewBindings.findChildViewById(rootView, id);
      if (ovCustomFunction == null) {
        break missingId;
      }

      id = R.id.ov_custom_video;
      MyOptionView ovCustomVideo = ViewBindings.findChildViewById(rootView, id);
      if (ovCustomVideo == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Found as a plain View because the included layout's root type is handled by
      // PublicoIncludeTitleBinding.bind, which checks that layout's own children and may throw for
      // them.
      View publicoTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // Reached only when all seventeen lookups and the title bar binding succeeded.
      return new CoreActivityDebugBinding((ConstraintLayout) rootView, debugSvInfo, debugTvInfo,
          flBackground, ivClose, llBackground, movDebugMode, movId, movMtuContinuousProbe,
          movOpenDownloadLog, movOpenPlaybackLog, movOpenPreviewLog, movPushMode, movPushState,
          movSendAppLog, movSendSystemLog, movService, ovCustomFunction, ovCustomVideo,
          binding_publicoTitlebar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
