/*
 * Inflates setting_activity_choice and gives access to its root scroll view and to the radio group
 * that holds the choices. inflate is the only way to build one, and it fails when the group is not
 * found in the layout.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.setting.R;

/** View binding of setting_activity_choice: one list of choices. */
public final class SettingActivityChoiceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup settingRgChoice;

  private SettingActivityChoiceBinding(@NonNull ScrollView rootView, @NonNull RadioGroup settingRgChoice) {
    this.rootView = rootView;
    this.settingRgChoice = settingRgChoice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached, so the caller attaches getRoot()
    // itself.
    View root = inflater.inflate(R.layout.setting_activity_choice, null, false);
    RadioGroup settingRgChoice = ViewBindings.findChildViewById(root, R.id.setting_rg_choice);
    // If the layout lacks setting_rg_choice, inflate fails at once and names the id, rather than
    // leaving a null field.
    if (settingRgChoice == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(R.id.setting_rg_choice)));
    }
    // This cast holds only while the layout's root stays a ScrollView.
    return new SettingActivityChoiceBinding((ScrollView) root, settingRgChoice);
  }
}
