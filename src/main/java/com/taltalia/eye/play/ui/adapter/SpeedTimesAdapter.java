/*
 * Shows the same rows as the popup adapter, but it sets no click listener on them. The context,
 * the array and the current speed are fixed at construction. Each getView fills in the speed's
 * description and picks the selected or normal colour by comparing the speed with the current one
 * through equals.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.SpeedCtrl;

/** The speeds of a plain speed list, the one in use highlighted; the list itself handles taps. */
public class SpeedTimesAdapter extends BaseAdapter {
    private final Context context;
    private final SpeedCtrl[] speedCtrls;
    private final SpeedCtrl currentCtrl;

    public SpeedTimesAdapter(Context context, SpeedCtrl[] speedCtrls, SpeedCtrl currentCtrl) {
        this.context = context;
        // A null array becomes empty, so the list shows no rows rather than failing in getCount.
        this.speedCtrls = speedCtrls == null ? new SpeedCtrl[0] : speedCtrls;
        this.currentCtrl = currentCtrl;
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
        // A recycled row keeps its view; its text and colour are both set again, so the highlight
        // never lingers from an earlier position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.play_item_speed, parent, false);
        TextView text = view.findViewById(R.id.tv_speed);
        SpeedCtrl speedCtrl = speedCtrls[position];
        text.setText(speedCtrl.getSpeedTimesDes());
        text.setTextColor(context.getResources().getColor(
                speedCtrl.equals(currentCtrl) ? R.color.play_speed_selected : R.color.play_speed_normal));
        return view;
    }
}
