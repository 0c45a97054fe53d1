/*
 * Exposes the schedule-list layout's seven Ruler views as numbered fields, found once by id when
 * inflate builds the binding; getRoot returns the LinearLayout root for the caller to attach.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.widget.Ruler;

/** View binding of dci_activity_device_alarm_schedule_list: one ruler a day, Monday to Sunday. */
public final class DciActivityDeviceAlarmScheduleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Ruler ruler1;
  @NonNull
  public final Ruler ruler2;
  @NonNull
  public final Ruler ruler3;
  @NonNull
  public final Ruler ruler4;
  @NonNull
  public final Ruler ruler5;
  @NonNull
  public final Ruler ruler6;
  @NonNull
  public final Ruler ruler7;

  private DciActivityDeviceAlarmScheduleListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each field's number matches its id, ruler1 holding R.id.ruler1 through ruler7 holding
    // R.id.ruler7, so code walking the days by index n uses the field numbered n+1.
    ruler1 = rootView.findViewById(R.id.ruler1);
    ruler2 = rootView.findViewById(R.id.ruler2);
    ruler3 = rootView.findViewById(R.id.ruler3);
    ruler4 = rootView.findViewById(R.id.ruler4);
    ruler5 = rootView.findViewById(R.id.ruler5);
    ruler6 = rootView.findViewById(R.id.ruler6);
    ruler7 = rootView.findViewById(R.id.ruler7);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    // The root must be a LinearLayout for this cast; no parent is given, so nothing is attached
    // here.
    return new DciActivityDeviceAlarmScheduleListBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_alarm_schedule_list, null, false));
  }
}
