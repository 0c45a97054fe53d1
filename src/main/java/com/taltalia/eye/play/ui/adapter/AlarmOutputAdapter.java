package com.taltalia.eye.play.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.util.List;

/**
 * The alarm outputs (relays) of a device, each with its name and an on/off switch. Turning a
 * switch sets the output's state (1 on, 0 off), hands the output to the operation listener to be
 * sent to the device, and tells the menu-config listener that the row changed.
 */
public class AlarmOutputAdapter extends BaseQuickAdapter<QvAlarmOut, BaseViewHolder> {
    private SimpleOperationListener operationListener;
    private OnMenuConfigListener menuConfigListener;

    public AlarmOutputAdapter(int layoutResId, List<QvAlarmOut> data) {
        super(layoutResId, data);
    }

    public void setOperationListener(SimpleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setMenuConfigListener(OnMenuConfigListener menuConfigListener) {
        this.menuConfigListener = menuConfigListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QvAlarmOut item) {
        helper.<TextView>getView(R.id.tv_alarm_output_name).setText(item.getName());
        CheckBox cbSwitch = helper.getView(R.id.cb_alarm_output_switch);
        cbSwitch.setChecked(item.getState() == 1);
        cbSwitch.setOnClickListener(v -> {
            item.setState(cbSwitch.isChecked() ? 1 : 0);
            if (operationListener != null) {
                operationListener.operateSetAlarmOutMode(item);
            }
            if (menuConfigListener != null) {
                menuConfigListener.onMenuConfig(item);
            }
        });
    }

    /** Hears that an output's row changed. */
    public interface OnMenuConfigListener {
        void onMenuConfig(QvAlarmOut alarmOut);
    }
}
