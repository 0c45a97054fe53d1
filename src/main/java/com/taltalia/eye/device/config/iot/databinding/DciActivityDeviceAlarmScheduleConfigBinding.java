/*
 * Finds the schedule-config layout's save button, its row of check boxes, seven for the weekdays
 * plus one named tvAll, and the plan list, each once by id when inflate builds the binding.
 * getRoot returns the LinearLayout root; the caller handles the boxes' states and fills the list.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.MyCheckTextBox;

/** View binding of dci_activity_device_alarm_schedule_config: the days to copy to, one day's slots and the save button. */
public final class DciActivityDeviceAlarmScheduleConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Button btSave;
  /**
   * The tv-prefixed fields hold MyCheckTextBox views; the layout must declare them with that type
   * or the assignment throws ClassCastException.
   */
  @NonNull
  public final MyCheckTextBox tvMonday;
  @NonNull
  public final MyCheckTextBox tvTuesday;
  @NonNull
  public final MyCheckTextBox tvWednesday;
  @NonNull
  public final MyCheckTextBox tvThursday;
  @NonNull
  public final MyCheckTextBox tvFriday;
  @NonNull
  public final MyCheckTextBox tvSaturday;
  @NonNull
  public final MyCheckTextBox tvSunday;
  @NonNull
  public final MyCheckTextBox tvAll;
  @NonNull
  public final RecyclerView rvPlan;

  private DciActivityDeviceAlarmScheduleConfigBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    btSave = rootView.findViewById(R.id.bt_save);
    tvMonday = rootView.findViewById(R.id.tv_monday);
    tvTuesday = rootView.findViewById(R.id.tv_tuesday);
    tvWednesday = rootView.findViewById(R.id.tv_wednesday);
    tvThursday = rootView.findViewById(R.id.tv_thursday);
    tvFriday = rootView.findViewById(R.id.tv_friday);
    tvSaturday = rootView.findViewById(R.id.tv_saturday);
    tvSunday = rootView.findViewById(R.id.tv_sunday);
    tvAll = rootView.findViewById(R.id.tv_all);
    // The RecyclerView gets no adapter or layout manager here; the code using the binding must
    // supply both before it shows any item.
    rvPlan = rootView.findViewById(R.id.rv_plan);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; a root of any type other than LinearLayout fails
    // this cast.
    return new DciActivityDeviceAlarmScheduleConfigBinding((LinearLayout) inflater.inflate(R.layout.dci_activity_device_alarm_schedule_config, null, false));
  }
}
