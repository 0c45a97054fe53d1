/*
 * Binds each LocalChannel of a recorder to the play_item_new_alarmout row, reading and writing the
 * item's own name, delay and status fields. Both taps go to one OnTimeClickListener: a ring-time
 * tap passes the item to onClick, and a switch turn first writes the new status into the item,
 * then passes it to onSwitchState, so the listener sees the changed value.
 */
package com.taltalia.eye.play.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;

/**
 * A recorder's own alarm outputs: name, ring time and an on/off switch, as NewAlarmOutAdapter
 * shows a camera's.
 */
public class NewNvrAlarmOutAdapter extends BaseQuickAdapter<NewAlarmOutInfo.LocalChannel, BaseViewHolder> {
    private OnTimeClickListener clickListener;

    public NewNvrAlarmOutAdapter() {
        super(R.layout.play_item_new_alarmout);
    }

    public void setClickListener(OnTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAlarmOutInfo.LocalChannel item) {
        TextView tvName = helper.getView(R.id.tv_alarm_out_name);
        TextView tvDelay = helper.getView(R.id.tv_alarm_out_delay);
        CheckBox cbSwitch = helper.getView(R.id.cb_alarm_out_switch);
        tvName.setText(item.name);
        // A null delay leaves the ring time blank, and the tap handler below then ignores taps on
        // it.
        tvDelay.setText(item.delay == null ? "" : ConvertUtils.numDelayToString(item.delay.value));
        cbSwitch.setChecked("on".equals(item.status));
        tvDelay.setOnClickListener(v -> {
            if (clickListener != null && item.delay != null) {
                clickListener.onClick(item);
            }
        });
        cbSwitch.setOnClickListener(v -> {
            // The CheckBox has already toggled itself when the click arrives, so isChecked gives
            // the new state; the item changes even when no listener is set.
            item.status = cbSwitch.isChecked() ? "on" : "off";
            if (clickListener != null) {
                clickListener.onSwitchState(item);
            }
        });
    }

    /** Hears a row: its ring time tapped, or its switch turned. */
    public interface OnTimeClickListener {
        void onClick(NewAlarmOutInfo.LocalChannel localChannel);

        void onSwitchState(NewAlarmOutInfo.LocalChannel localChannel);
    }
}
