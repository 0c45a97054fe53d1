/*
 * Builds a SummerTimeSettingPresenter over a SummerTimeSettingModel and asks it for the device's
 * time settings once the screen starts. Every click and every redraw reads the settings object
 * through getDeviceGeneralInfoState, so until the query answers that object is null and the rows
 * do nothing. Date-type bounds are edited as text in the DATE_FORMAT form and week-type bounds as
 * five numbers, each parsed back here before the presenter receives it.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAdvanceConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.SummerTimeSettingContract;
import com.taltalia.eye.device.config.iot.ui.model.SummerTimeSettingModel;
import com.taltalia.eye.device.config.iot.ui.presenter.SummerTimeSettingPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.util.QvDeviceSummerTimeUtil;
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A device's advanced settings: its daylight saving time (dst), driven by SummerTimeSettingPresenter.
 * The switch and the type (by date or by week) change the dst read; a start or end is typed in the
 * shown form and goes through the presenter, which corrects the other bound; save sends it all.
 */
public class DeviceAdvanceConfigActivity extends BaseDeviceActivity<DciActivityDeviceAdvanceConfigBinding, SummerTimeSettingContract.Presenter>
        implements SummerTimeSettingContract.View {

    /**
     * Used both to write and to parse the date-type bounds; Locale.ENGLISH keeps the digits ASCII
     * whatever the device's locale.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    @Override
    public SummerTimeSettingContract.Presenter createPresenter() {
        return new SummerTimeSettingPresenter(new SummerTimeSettingModel(), this);
    }

    @Override
    protected DciActivityDeviceAdvanceConfigBinding getViewBinding() {
        return DciActivityDeviceAdvanceConfigBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_advance_setting));
    }

    @Override
    public void setListener() {
        // The switch flips the enabled flag on the settings object read from the presenter, then
        // redraws from that same object; no device call happens here.
        binding.ovDstSwitch.setOnClickListener(v -> {
            QvDeviceSummerTime dst = dst();
            if (dst != null) {
                dst.setEnabled(!dst.isEnabled());
                showDaylightTimeSetting(getP().getDeviceGeneralInfoState());
            }
        });
        binding.ovDstType.setOnClickListener(v -> {
            QvDeviceSummerTime dst = dst();
            if (dst != null) {
                // The type toggles between the strings "week" and "date", and the rows are redrawn
                // in the other form.
                dst.setType(dst.isTypeByDate() ? "week" : "date");
                showDaylightTimeSetting(getP().getDeviceGeneralInfoState());
            }
        });
        // The 0 and 1 passed here are the type values that setDstTimeByDateType and
        // setDstTimeByWeekType take for the start and the end.
        binding.ovDstStart.setOnClickListener(v -> editTime(0));
        binding.ovDstEnd.setOnClickListener(v -> editTime(1));
        binding.btSave.setOnClickListener(v -> getP().saveDeviceGeneralSettingInfo());
    }

    @Override
    public void processLogic() {
        // Starts the read; until it answers, dst() returns null.
        getP().queryDeviceTimeConfigInfo();
    }

    /**
     * Returns null both before the settings arrive and when they carry no dst.
     */
    private QvDeviceSummerTime dst() {
        QvDeviceGeneralSettingInfo info = getP().getDeviceGeneralInfoState();
        return info == null ? null : info.getDst();
    }

    /** Asks for the start (0) or end (1) in the form the row shows it; a text not in that form changes nothing. */
    private void editTime(int type) {
        QvDeviceSummerTime dst = dst();
        if (dst == null) {
            return;
        }
        boolean byDate = dst.isTypeByDate();
        // Inflated without a parent, so the layout's own root params are dropped and the dialog
        // sizes the field itself.
        EditText editText = (EditText) getLayoutInflater().inflate(R.layout.dci_dialog_dst_time, null, false);
        editText.setText(byDate ? dateText(type == 0 ? QvDeviceSummerTimeUtil.getStartTimeByDateType(dst)
                : QvDeviceSummerTimeUtil.getEndTimeByDateType(dst)) : weekText(type == 0
                ? QvDeviceSummerTimeUtil.getStartTimeByWeekType(dst, this) : QvDeviceSummerTimeUtil.getEndTimeByWeekType(dst, this)));
        new AlertDialog.Builder(this)
                .setTitle(byDate ? R.string.device_dst_date_hint : R.string.device_dst_week_hint)
                .setView(editText)
                .setPositiveButton(R.string.key_ok, (dialog, which) -> {
                    String text = editText.getText().toString().trim();
                    if (byDate) {
                        try {
                            // SimpleDateFormat is lenient by default and stops at the end of the
                            // matched pattern, so out-of-range fields roll over and trailing text
                            // is ignored, with no error.
                            getP().setDstTimeByDateType(type, new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(text));
                        } catch (ParseException e) {
                            showMessage(R.string.device_dst_date_hint);
                        }
                    } else {
                        // The text is split on any run of non-digits: "3 2 0 02:00" gives 3, 2, 0,
                        // 02 and 00, five parts. Text that starts with a non-digit gives an empty
                        // first part and so fails the count of five.
                        String[] parts = text.split("\\D+");
                        if (parts.length != 5) {
                            showMessage(R.string.device_dst_week_hint);
                            return;
                        }
                        // The five numbers go in the order weekText writes them, and this inside
                        // the lambda is still the activity, passed as the Context.
                        getP().setDstTimeByWeekType(this, type, new WeekTimeBean(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
                    }
                })
                .show();
    }

    private static String dateText(Date date) {
        // A null date shows as an empty row and leaves the edit field empty.
        return date == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    private static String weekText(WeekTimeBean time) {
        // Writes month, week and weekday followed by a zero-padded time, for example "3 2 0
        // 02:00", which the parse in editTime reads back.
        return String.format(Locale.ENGLISH, "%d %d %d %02d:%02d", time.getMonth(), time.getWeek(), time.getWeekday(),
                time.getHour(), time.getMinute());
    }

    @Override
    public void showDaylightTimeSetting(QvDeviceGeneralSettingInfo info) {
        QvDeviceSummerTime dst = info == null ? null : info.getDst();
        // Without a dst, the rows keep whatever they last showed.
        if (dst == null) {
            return;
        }
        binding.ovDstSwitch.setSwitchStatus(dst.isEnabled());
        binding.ovDstType.setNameEnd(getString(dst.isTypeByDate() ? R.string.device_dst_by_date : R.string.device_dst_by_week));
        if (dst.isTypeByDate()) {
            binding.ovDstStart.setNameEnd(dateText(QvDeviceSummerTimeUtil.getStartTimeByDateType(dst)));
            binding.ovDstEnd.setNameEnd(dateText(QvDeviceSummerTimeUtil.getEndTimeByDateType(dst)));
        } else {
            binding.ovDstStart.setNameEnd(QvDeviceSummerTimeUtil.getStartTimeStrByWeekFormat(this, dst));
            binding.ovDstEnd.setNameEnd(QvDeviceSummerTimeUtil.getEndTimeStrByWeekFormat(this, dst));
        }
    }

    @Override
    public void hideView() {
        // INVISIBLE keeps the layout's space, so the screen does not jump when showView makes it
        // visible again.
        binding.getRoot().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showView() {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
