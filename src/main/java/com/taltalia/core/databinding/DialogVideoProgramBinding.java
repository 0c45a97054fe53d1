/*
 * Binds the time-slot dialog's views. inflate builds the layout and can add it to a parent; the
 * constructor then looks up the two time pickers and the clear and confirm texts by id inside the
 * root.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/** View binding of dialog_video_program: the start and end of a time slot, clear and confirm. */
public final class DialogVideoProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TimePicker tpStart;
  @NonNull
  public final TimePicker tpEnd;
  @NonNull
  public final TextView tvClear;
  @NonNull
  public final TextView tvConfirm;

  /**
   * The lookups search only within rootView, so any id the layout lacks leaves its field null.
   */
  private DialogVideoProgramBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tpStart = rootView.findViewById(R.id.tp_start);
    tpEnd = rootView.findViewById(R.id.tp_end);
    tvClear = rootView.findViewById(R.id.tv_clear);
    tvConfirm = rootView.findViewById(R.id.tv_confirm);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params fitted to that
    // parent. Adding the root to the parent is done separately below.
    View root = inflater.inflate(R.layout.dialog_video_program, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return new DialogVideoProgramBinding((LinearLayout) root);
  }
}
