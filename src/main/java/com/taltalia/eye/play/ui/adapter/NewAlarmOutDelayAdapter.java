package com.taltalia.eye.play.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.util.ConvertUtils;

/**
 * The ring times an alarm output offers, as shown ("10s", "1min"...), the current one ticked. A
 * tap hands the chosen time, as shown, to the listener.
 */
public class NewAlarmOutDelayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selectDay;
    private OnDelayClickListener clickListener;

    public NewAlarmOutDelayAdapter() {
        super(R.layout.play_item_alarmout_delay);
    }

    /** The current ring time, as shown. */
    public void setSelectDay(String selectDay) {
        this.selectDay = selectDay;
        notifyDataSetChanged();
    }

    public void setClickListener(OnDelayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String shown = ConvertUtils.numDelayToString(item);
        TextView tvDelay = helper.getView(R.id.tv_delay);
        tvDelay.setText(shown);
        helper.getView(R.id.iv_delay_select).setVisibility(shown.equals(selectDay) ? View.VISIBLE : View.INVISIBLE);
        helper.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(shown);
            }
        });
    }

    /** Hears the ring time chosen. */
    public interface OnDelayClickListener {
        void onClick(String delay);
    }
}
