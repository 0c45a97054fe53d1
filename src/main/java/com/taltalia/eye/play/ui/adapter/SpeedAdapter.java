/*
 * Backs a speed list with a fixed array. Each row shows a speed's description, and its colour
 * depends on whether the speed equals the current speed passed in. A tap sends that row's speed to
 * the listener. The array, the current speed and the listener are all final and set at
 * construction, so marking another speed as current needs a new adapter.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.SpeedCtrl;

/** The speeds offered in a speed popup, the one in use highlighted; a tap on one picks it. */
public class SpeedAdapter extends BaseAdapter {

    /**
     * Receives the speed of the tapped row; the adapter calls it only when it is not null.
     */
    public interface OnSpeedItemClickListener {
        void onClick(SpeedCtrl speedCtrl);
    }

    private final SpeedCtrl[] speedCtrls;
    private final SpeedCtrl currentCtrl;
    private final LayoutInflater inflater;
    private final Resources resources;
    private final OnSpeedItemClickListener listener;

    public SpeedAdapter(SpeedCtrl[] speedCtrls, SpeedCtrl currentCtrl, LayoutInflater inflater, Resources resources,
                        OnSpeedItemClickListener listener) {
        // A null array is treated as empty, so getCount returns 0 and no row is drawn.
        this.speedCtrls = speedCtrls == null ? new SpeedCtrl[0] : speedCtrls;
        this.currentCtrl = currentCtrl;
        this.inflater = inflater;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return speedCtrls.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        // No bounds check: position must lie from 0 to getCount() - 1.
        return speedCtrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its text, colour and click listener are all set again
        // below, so nothing from its earlier position is left.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.play_item_speed, parent, false);
        TextView text = view.findViewById(R.id.tv_speed);
        SpeedCtrl speedCtrl = speedCtrls[position];
        text.setText(speedCtrl.getSpeedTimesDes());
        boolean selected = speedCtrl.equals(currentCtrl);
        text.setTextColor(resources.getColor(selected ? R.color.play_speed_selected : R.color.play_speed_normal));
        // The listener is replaced on every bind, so a recycled row reports its new speed, not the
        // one it showed before.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(speedCtrl);
            }
        });
        return view;
    }
}
