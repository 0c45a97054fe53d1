/*
 * Binds the views of the play_bottom_menu layout to typed, final fields, so callers reach each
 * menu control without doing their own lookups. Either inflate overload inflates the layout and
 * hands its root to bind. bind resolves every child by resource id in a fixed order and passes
 * them all to the private constructor. One nested section is wrapped by PlaySecondMenuBinding
 * instead of being kept as a plain view. If any id has no matching view, bind throws instead of
 * returning a partial binding, so every field of a returned instance is non-null.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.MenuScrollPanel;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every field is final and set exactly once.
 */
public final class PlayBottomMenuBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. bind casts this same view to RelativeLayout for both
   * this field and bottomMenuPanel, so the two always refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomMenuPanel;

  /**
   * A custom scroll container from the shared widget package. bind requires a view with this id
   * somewhere under the root.
   */
  @NonNull
  public final MenuScrollPanel hscrollLayout;

  @NonNull
  public final ImageView ivScreenRotate;

  @NonNull
  public final ImageView leftpull;

  @NonNull
  public final ImageView menuAlarmOutput;

  @NonNull
  public final ImageView menuAllClose;

  @NonNull
  public final ImageView menuAllPlay;

  @NonNull
  public final ImageView menuCapture;

  @NonNull
  public final ImageView menuCorridorMode;

  @NonNull
  public final ImageView menuFishEye;

  @NonNull
  public final ImageView menuFlip;

  @NonNull
  public final ImageView menuHumanTrack;

  /**
   * A RelativeLayout found by id under the root. It is a separate view from the root itself, which
   * bottomMenuPanel holds.
   */
  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final ImageView menuLightVoice;

  @NonNull
  public final ImageView menuMic;

  @NonNull
  public final ImageView menuPrivacyMode;

  @NonNull
  public final ImageView menuPtz;

  @NonNull
  public final ImageView menuRealtimeOrFluent;

  @NonNull
  public final ImageView menuRecord;

  @NonNull
  public final ImageView menuSelectChannel;

  @NonNull
  public final ImageView menuSmartLight;

  @NonNull
  public final ImageView menuSound;

  @NonNull
  public final ImageView menuStream;

  /**
   * This is a nested binding, not a view. bind builds it from the view with id
   * parent_function_layout, so that section's controls are reached through this object rather than
   * through a view lookup.
   */
  @NonNull
  public final PlaySecondMenuBinding parentFunctionLayout;

  @NonNull
  public final ImageView previewBtnMenuJumpPlayback;

  @NonNull
  public final ImageView previewIvMenuCollect;

  @NonNull
  public final ImageView previewIvMenuFaceRecognition;

  @NonNull
  public final ImageView rightpull;

  /**
   * Only stores views that are already resolved. It does no lookups and no null checks of its own,
   * which is why bind checks each view before calling it.
   */
  private PlayBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomMenuPanel, @NonNull MenuScrollPanel hscrollLayout,
      @NonNull ImageView ivScreenRotate, @NonNull ImageView leftpull,
      @NonNull ImageView menuAlarmOutput, @NonNull ImageView menuAllClose,
      @NonNull ImageView menuAllPlay, @NonNull ImageView menuCapture,
      @NonNull ImageView menuCorridorMode, @NonNull ImageView menuFishEye,
      @NonNull ImageView menuFlip, @NonNull ImageView menuHumanTrack,
      @NonNull RelativeLayout menuLayout, @NonNull ImageView menuLightVoice,
      @NonNull ImageView menuMic, @NonNull ImageView menuPrivacyMode, @NonNull ImageView menuPtz,
      @NonNull ImageView menuRealtimeOrFluent, @NonNull ImageView menuRecord,
      @NonNull ImageView menuSelectChannel, @NonNull ImageView menuSmartLight,
      @NonNull ImageView menuSound, @NonNull ImageView menuStream,
      @NonNull PlaySecondMenuBinding parentFunctionLayout,
      @NonNull ImageView previewBtnMenuJumpPlayback, @NonNull ImageView previewIvMenuCollect,
      @NonNull ImageView previewIvMenuFaceRecognition, @NonNull ImageView rightpull) {
    this.rootView = rootView;
    this.bottomMenuPanel = bottomMenuPanel;
    this.hscrollLayout = hscrollLayout;
    this.ivScreenRotate = ivScreenRotate;
    this.leftpull = leftpull;
    this.menuAlarmOutput = menuAlarmOutput;
    this.menuAllClose = menuAllClose;
    this.menuAllPlay = menuAllPlay;
    this.menuCapture = menuCapture;
    this.menuCorridorMode = menuCorridorMode;
    this.menuFishEye = menuFishEye;
    this.menuFlip = menuFlip;
    this.menuHumanTrack = menuHumanTrack;
    this.menuLayout = menuLayout;
    this.menuLightVoice = menuLightVoice;
    this.menuMic = menuMic;
    this.menuPrivacyMode = menuPrivacyMode;
    this.menuPtz = menuPtz;
    this.menuRealtimeOrFluent = menuRealtimeOrFluent;
    this.menuRecord = menuRecord;
    this.menuSelectChannel = menuSelectChannel;
    this.menuSmartLight = menuSmartLight;
    this.menuSound = menuSound;
    this.menuStream = menuStream;
    this.parentFunctionLayout = parentFunctionLayout;
    this.previewBtnMenuJumpPlayback = previewBtnMenuJumpPlayback;
    this.previewIvMenuCollect = previewIvMenuCollect;
    this.previewIvMenuFaceRecognition = previewIvMenuFaceRecognition;
    this.rightpull = rightpull;
  }

  /**
   * Returns the view that inflate or bind received. Unless inflate was called with attachToParent
   * set to true, this view is not yet in any hierarchy, and the caller must add it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent, the inflater
   * cannot build layout parameters for the root from the XML.
   */
  @NonNull
  public static PlayBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attachment off, so the inflater returns the layout root rather
   * than the parent, and bind receives the view it expects. A non-null parent still supplies the
   * root's layout parameters. When attachToParent is true, the root is then added with addView, so
   * parent must be non-null in that case.
   */
  @NonNull
  public static PlayBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in declaration order, updating id before each lookup. On the first null, the
   * break leaves id naming the missing view. Example: if menu_capture is absent, the lookups for
   * hscroll_layout through menu_all_play succeed. id is then set to R.id.menu_capture, the lookup
   * returns null, and the break skips every later lookup. The message names menu_capture, and
   * views later in the order are never checked.
   */
  @NonNull
  public static PlayBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as bottomMenuPanel, so no id lookup is done for it. A root that is
      // not a RelativeLayout fails here with a ClassCastException before any child is checked.
      RelativeLayout bottomMenuPanel = (RelativeLayout) rootView;

      id = R.id.hscroll_layout;
      // The search covers only the views below rootView. A null result means this id is absent
      // from the inflated layout.
      MenuScrollPanel hscrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (hscrollLayout == null) {
        break missingId;
      }

      id = R.id.iv_screen_rotate;
      ImageView ivScreenRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenRotate == null) {
        break missingId;
      }

      id = R.id.leftpull;
      ImageView leftpull = ViewBindings.findChildViewById(rootView, id);
      if (leftpull == null) {
        break missingId;
      }

      id = R.id.menu_alarmOutput;
      ImageView menuAlarmOutput = ViewBindings.findChildViewById(rootView, id);
      if (menuAlarmOutput == null) {
        break missingId;
      }

      id = R.id.menu_all_close;
      ImageView menuAllClose = ViewBindings.findChildViewById(rootView, id);
      if (menuAllClose == null) {
        break missingId;
      }

      id = R.id.menu_all_play;
      ImageView menuAllPlay = ViewBindings.findChildViewById(rootView, id);
      if (menuAllPlay == null) {
        break missingId;
      }

      id = R.id.menu_capture;
      ImageView menuCapture = ViewBindings.findChildViewById(rootView, id);
      if (menuCapture == null) {
        break missingId;
      }

      id = R.id.menu_corridorMode;
      ImageView menuCorridorMode = ViewBindings.findChildViewById(rootView, id);
      if (menuCorridorMode == null) {
        break missingId;
      }

      id = R.id.menu_fish_eye;
      ImageView menuFishEye = ViewBindings.findChildViewById(rootView, id);
      if (menuFishEye == null) {
        break missingId;
      }

      id = R.id.menu_flip;
      ImageView menuFlip = ViewBindings.findChildViewById(rootView, id);
      if (menuFlip == null) {
        break missingId;
      }

      id = R.id.menu_human_track;
      ImageView menuHumanTrack = ViewBindings.findChildViewById(rootView, id);
      if (menuHumanTrack == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_light_voice;
      ImageView menuLightVoice = ViewBindings.findChildViewById(rootView, id);
      if (menuLightVoice == null) {
        break missingId;
      }

      id = R.id.menu_mic;
      ImageView menuMic = ViewBindings.findChildViewById(rootView, id);
      if (menuMic == null) {
        break missingId;
      }

      id = R.id.menu_privacy_mode;
      ImageView menuPrivacyMode = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyMode == null) {
        break missingId;
      }

      id = R.id.menu_ptz;
      ImageView menuPtz = ViewBindings.findChildViewById(rootView, id);
      if (menuPtz == null) {
        break missingId;
      }

      id = R.id.menu_realtime_or_fluent;
      ImageView menuRealtimeOrFluent = ViewBindings.findChildViewById(rootView, id);
      if (menuRealtimeOrFluent == null) {
        break missingId;
      }

      id = R.id.menu_record;
      ImageView menuRecord = ViewBindings.findChildViewById(rootView, id);
      if (menuRecord == null) {
        break missingId;
      }

      id = R.id.menu_select_channel;
      ImageView menuSelectChannel = ViewBindings.findChildViewById(rootView, id);
      if (menuSelectChannel == null) {
        break missingId;
      }

      id = R.id.menu_smartLight;
      ImageView menuSmartLight = ViewBindings.findChildViewById(rootView, id);
      if (menuSmartLight == null) {
        break missingId;
      }

      id = R.id.menu_sound;
      ImageView menuSound = ViewBindings.findChildViewById(rootView, id);
      if (menuSound == null) {
        break missingId;
      }

      id = R.id.menu_stream;
      ImageView menuStream = ViewBindings.findChildViewById(rootView, id);
      if (menuStream == null) {
        break missingId;
      }

      id = R.id.parent_function_layout;
      // Looked up as a plain View because only the nested binding needs it. The null check runs
      // before PlaySecondMenuBinding.bind, so an absent container is reported with this id.
      View parentFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentFunctionLayout == null) {
        break missingId;
      }
      PlaySecondMenuBinding binding_parentFunctionLayout = PlaySecondMenuBinding.bind(parentFunctionLayout);

      id = R.id.preview_btn_menu_jump_playback;
      ImageView previewBtnMenuJumpPlayback = ViewBindings.findChildViewById(rootView, id);
      if (previewBtnMenuJumpPlayback == null) {
        break missingId;
      }

      id = R.id.preview_iv_menu_collect;
      ImageView previewIvMenuCollect = ViewBindings.findChildViewById(rootView, id);
      if (previewIvMenuCollect == null) {
        break missingId;
      }

      id = R.id.preview_iv_menu_face_recognition;
      ImageView previewIvMenuFaceRecognition = ViewBindings.findChildViewById(rootView, id);
      if (previewIvMenuFaceRecognition == null) {
        break missingId;
      }

      id = R.id.rightpull;
      ImageView rightpull = ViewBindings.findChildViewById(rootView, id);
      if (rightpull == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. rootView is passed twice: once as the root
      // and once as bottomMenuPanel.
      return new PlayBottomMenuBinding((RelativeLayout) rootView, bottomMenuPanel, hscrollLayout,
          ivScreenRotate, leftpull, menuAlarmOutput, menuAllClose, menuAllPlay, menuCapture,
          menuCorridorMode, menuFishEye, menuFlip, menuHumanTrack, menuLayout, menuLightVoice,
          menuMic, menuPrivacyMode, menuPtz, menuRealtimeOrFluent, menuRecord, menuSelectChannel,
          menuSmartLight, menuSound, menuStream, binding_parentFunctionLayout,
          previewBtnMenuJumpPlayback, previewIvMenuCollect, previewIvMenuFaceRecognition,
          rightpull);
    }
    // Sits outside the labeled block, so it runs only after a break. getResourceName turns the
    // stored int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull return type true. Callers never
    // receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
