package com.taltalia.eye.play.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;

/**
 * The alarm outputs of a camera (or of the cameras on a recorder): name, ring time and an on/off
 * switch. A tap on the ring time asks for another one; turning the switch sets the output's
 * status ("on"/"off") and asks for it to be sent.
 */
public class NewAlarmOutAdapter extends BaseQuickAdapter<NewAlarmOutInfo.Channel, BaseViewHolder> {
    private OnTimeClickListener clickListener;

    public NewAlarmOutAdapter() {
        super(R.layout.play_item_new_alarmout);
    }

    public void setClickListener(OnTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAlarmOutInfo.Channel item) {
        TextView tvName = helper.getView(R.id.tv_alarm_out_name);
        TextView tvDelay = helper.getView(R.id.tv_alarm_out_delay);
        CheckBox cbSwitch = helper.getView(R.id.cb_alarm_out_switch);
        NewAlarmOutInfo.Alarmout alarmout = item.alarmout;
        tvName.setText(alarmout == null ? "" : alarmout.name);
        tvDelay.setText(alarmout == null || alarmout.delay == null ? ""
                : ConvertUtils.numDelayToString(alarmout.delay.value));
        cbSwitch.setChecked(alarmout != null && "on".equals(alarmout.status));
        tvDelay.setOnClickListener(v -> {
            if (clickListener != null && alarmout != null && alarmout.delay != null) {
                clickListener.onClick(item);
            }
        });
        cbSwitch.setOnClickListener(v -> {
            if (alarmout == null) {
                return;
            }
            alarmout.status = cbSwitch.isChecked() ? "on" : "off";
            if (clickListener != null) {
                clickListener.onSwitchState(item);
            }
        });
    }

    /** Hears a row: its ring time tapped, or its switch turned. */
    public interface OnTimeClickListener {
        void onClick(NewAlarmOutInfo.Channel channel);

        void onSwitchState(NewAlarmOutInfo.Channel channel);
    }
}
