/*
 * Binds the playback screen's layout to typed fields so callers reach its views without their own
 * lookups. inflate builds the view tree, adds it to a parent if asked, and always passes the
 * layout's root to bind. bind resolves each child id under that root in field order and stops at
 * the first one not found. Only when every lookup succeeds does it call the private constructor,
 * which stores the references for good. The instance then holds nothing but those views; getRoot
 * hands back the LinearLayout that bind received.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;

/**
 * Typed handles to the views of R.layout.play_playback_fragment_playback_qv, whose root must be a
 * LinearLayout (playbackLlParent is that root). The included title bar is bound through its own
 * binding. bind refuses to build the binding if any listed view is missing.
 */
public final class PlayPlaybackFragmentPlaybackQvBinding implements ViewBinding {
  /**
   * Set once in the constructor and never reassigned; bind passes the same cast root here and to
   * playbackLlParent, so both name one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDownloadCancel;

  @NonNull
  public final Button btDownloadStart;

  @NonNull
  public final ConstraintLayout clDownload;

  @NonNull
  public final FrameLayout flZoom;

  /**
   * The lookup result is cast to PagedDragDropGrid on assignment, so a view of another class under
   * this id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final PagedDragDropGrid gvWindows;

  @NonNull
  public final FrameLayout menuLayoutContainer;

  @NonNull
  public final CalendarView playbackCalendarView;

  @NonNull
  public final FrameLayout playbackFlTimerShaft;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View playbackLayoutTopIntervalBar;

  @NonNull
  public final LinearLayout playbackLlParent;

  @NonNull
  public final RadioButton playbackRbPhoto;

  @NonNull
  public final RadioButton playbackRbRecord;

  @NonNull
  public final RadioGroup playbackRgNavigation;

  /**
   * Holds a binding, not a view: bind finds the included view by id and hands it to
   * PublicoIncludeTitleBinding.bind, and whatever that call throws leaves this bind uncaught.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final Button scaleAdjustBtn;

  @NonNull
  public final TimeRulerBarUi2 scalePanel;

  @NonNull
  public final TextView tvZoomSize;

  /**
   * Private, so instances exist only after bind has found every view; the arguments are stored as
   * given.
   */
  private PlayPlaybackFragmentPlaybackQvBinding(@NonNull LinearLayout rootView,
      @NonNull Button btDownloadCancel,
      @NonNull Button btDownloadStart,
      @NonNull ConstraintLayout clDownload,
      @NonNull FrameLayout flZoom,
      @NonNull PagedDragDropGrid gvWindows,
      @NonNull FrameLayout menuLayoutContainer,
      @NonNull CalendarView playbackCalendarView,
      @NonNull FrameLayout playbackFlTimerShaft,
      @NonNull View playbackLayoutTopIntervalBar,
      @NonNull LinearLayout playbackLlParent,
      @NonNull RadioButton playbackRbPhoto,
      @NonNull RadioButton playbackRbRecord,
      @NonNull RadioGroup playbackRgNavigation,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull Button scaleAdjustBtn,
      @NonNull TimeRulerBarUi2 scalePanel,
      @NonNull TextView tvZoomSize) {
    this.rootView = rootView;
    this.btDownloadCancel = btDownloadCancel;
    this.btDownloadStart = btDownloadStart;
    this.clDownload = clDownload;
    this.flZoom = flZoom;
    this.gvWindows = gvWindows;
    this.menuLayoutContainer = menuLayoutContainer;
    this.playbackCalendarView = playbackCalendarView;
    this.playbackFlTimerShaft = playbackFlTimerShaft;
    this.playbackLayoutTopIntervalBar = playbackLayoutTopIntervalBar;
    this.playbackLlParent = playbackLlParent;
    this.playbackRbPhoto = playbackRbPhoto;
    this.playbackRbRecord = playbackRbRecord;
    this.playbackRgNavigation = playbackRgNavigation;
    this.publicoTitlebar = publicoTitlebar;
    this.scaleAdjustBtn = scaleAdjustBtn;
    this.scalePanel = scalePanel;
    this.tvZoomSize = tvZoomSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.play_playback_fragment_playback_qv, parent, false);
    // Attaching happens here after inflation, not through the inflater's own attach flag, because
    // with that flag inflate returns the parent and bind would then get the wrong root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing id, in field order, is reported.
   */
  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it still names the view that
    // was not found.
    int id;
    // Each break jumps past the return to the error code below the block; falling through to the
    // return needs every lookup to succeed.
    missingId: {
      id = R.id.bt_download_cancel;
      // ViewBindings.findChildViewById searches only below the root, so a view is matched when a
      // descendant carries the id, never the root itself.
      Button btDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (btDownloadCancel == null) {
        break missingId;
      }

      id = R.id.bt_download_start;
      Button btDownloadStart = ViewBindings.findChildViewById(rootView, id);
      if (btDownloadStart == null) {
        break missingId;
      }

      id = R.id.cl_download;
      ConstraintLayout clDownload = ViewBindings.findChildViewById(rootView, id);
      if (clDownload == null) {
        break missingId;
      }

      id = R.id.fl_zoom;
      FrameLayout flZoom = ViewBindings.findChildViewById(rootView, id);
      if (flZoom == null) {
        break missingId;
      }

      id = R.id.gv_windows;
      PagedDragDropGrid gvWindows = ViewBindings.findChildViewById(rootView, id);
      if (gvWindows == null) {
        break missingId;
      }

      id = R.id.menu_layout_container;
      FrameLayout menuLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutContainer == null) {
        break missingId;
      }

      id = R.id.playback_calendar_view;
      CalendarView playbackCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarView == null) {
        break missingId;
      }

      id = R.id.playback_fl_timer_shaft;
      FrameLayout playbackFlTimerShaft = ViewBindings.findChildViewById(rootView, id);
      if (playbackFlTimerShaft == null) {
        break missingId;
      }

      id = R.id.playback_layout_top_interval_bar;
      View playbackLayoutTopIntervalBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackLayoutTopIntervalBar == null) {
        break missingId;
      }

      // No lookup here: this field is the root itself, and the cast throws ClassCastException if
      // the layout root is not a LinearLayout; it runs only once the earlier lookups have
      // succeeded.
      LinearLayout playbackLlParent = (LinearLayout) rootView;

      id = R.id.playback_rb_photo;
      RadioButton playbackRbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (playbackRbPhoto == null) {
        break missingId;
      }

      id = R.id.playback_rb_record;
      RadioButton playbackRbRecord = ViewBindings.findChildViewById(rootView, id);
      if (playbackRbRecord == null) {
        break missingId;
      }

      id = R.id.playback_rg_navigation;
      RadioGroup playbackRgNavigation = ViewBindings.findChildViewById(rootView, id);
      if (playbackRgNavigation == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only after the null check, so the title bar's bind always gets a view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.scaleAdjustBtn;
      Button scaleAdjustBtn = ViewBindings.findChildViewById(rootView, id);
      if (scaleAdjustBtn == null) {
        break missingId;
      }

      id = R.id.scalePanel;
      TimeRulerBarUi2 scalePanel = ViewBindings.findChildViewById(rootView, id);
      if (scalePanel == null) {
        break missingId;
      }

      id = R.id.tv_zoom_size;
      TextView tvZoomSize = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomSize == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again for rootView; it is the same object already stored
      // in playbackLlParent.
      return new PlayPlaybackFragmentPlaybackQvBinding((LinearLayout) rootView, btDownloadCancel,
          btDownloadStart, clDownload, flZoom, gvWindows, menuLayoutContainer, playbackCalendarView,
          playbackFlTimerShaft, playbackLayoutTopIntervalBar, playbackLlParent, playbackRbPhoto,
          playbackRbRecord, playbackRgNavigation, binding_publicoTitlebar, scaleAdjustBtn, scalePanel,
          tvZoomSize);
    }
    // Reached only through a break; getResourceName turns the failed id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it; the message carries the
    // resource name of the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
