/*
 * Wraps a LinearLayout root and seven children: two Buttons, four RadioButtons and one RadioGroup.
 * bind is the only factory and names no layout resource, so it accepts any LinearLayout holding
 * these ids with compatible types. Each radio button is found on its own, like the group, so bind
 * does not check that the four buttons sit inside window_group.
 */
package com.taltalia.eye.play.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

/**
 * Holds the views of R.layout.play_menu_second_home (window count, play or stop all); bind fails
 * unless every one is there.
 */
public final class PlayMenuSecondHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; assigned from the bind argument after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAllClose;

  @NonNull
  public final Button btAllPlay;

  @NonNull
  public final RadioButton btFour;

  @NonNull
  public final RadioButton btNine;

  @NonNull
  public final RadioButton btOne;

  @NonNull
  public final RadioButton btSixteen;

  @NonNull
  public final RadioGroup windowGroup;

  private PlayMenuSecondHomeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAllClose,
      @NonNull Button btAllPlay,
      @NonNull RadioButton btFour,
      @NonNull RadioButton btNine,
      @NonNull RadioButton btOne,
      @NonNull RadioButton btSixteen,
      @NonNull RadioGroup windowGroup) {
    this.rootView = rootView;
    this.btAllClose = btAllClose;
    this.btAllPlay = btAllPlay;
    this.btFour = btFour;
    this.btNine = btNine;
    this.btOne = btOne;
    this.btSixteen = btSixteen;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMenuSecondHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that came back null for
    // the message below.
    missingId: {
      id = R.id.bt_all_close;
      // The result is cast to Button at this assignment; an ImageView under bt_all_close, as
      // PlayMenuVerticalBinding expects, throws ClassCastException here.
      Button btAllClose = ViewBindings.findChildViewById(rootView, id);
      if (btAllClose == null) {
        break missingId;
      }

      id = R.id.bt_all_play;
      Button btAllPlay = ViewBindings.findChildViewById(rootView, id);
      if (btAllPlay == null) {
        break missingId;
      }

      id = R.id.bt_four;
      // Must be a RadioButton or subclass; the same holds for bt_nine, bt_one and bt_sixteen
      // below.
      RadioButton btFour = ViewBindings.findChildViewById(rootView, id);
      if (btFour == null) {
        break missingId;
      }

      id = R.id.bt_nine;
      RadioButton btNine = ViewBindings.findChildViewById(rootView, id);
      if (btNine == null) {
        break missingId;
      }

      id = R.id.bt_one;
      RadioButton btOne = ViewBindings.findChildViewById(rootView, id);
      if (btOne == null) {
        break missingId;
      }

      id = R.id.bt_sixteen;
      RadioButton btSixteen = ViewBindings.findChildViewById(rootView, id);
      if (btSixteen == null) {
        break missingId;
      }

      id = R.id.window_group;
      // Looked up last, after all four radio buttons, so with both bt_four and window_group
      // missing the message names bt_four.
      RadioGroup windowGroup = ViewBindings.findChildViewById(rootView, id);
      if (windowGroup == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a non-LinearLayout root fails
      // here with ClassCastException.
      return new PlayMenuSecondHomeBinding((LinearLayout) rootView, btAllClose, btAllPlay, btFour,
          btNine, btOne, btSixteen, windowGroup);
    }
    // Turns the id left by the failed lookup into its resource name, for example one ending in
    // id/bt_all_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
