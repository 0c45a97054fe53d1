/*
 * Feeds a horizontal strip of device names from a list the caller owns, drawing one
 * play_item_horizontal_device view per device. The selection lives only in selectedItemPos, which
 * getView compares with each position; changeSelectedItemPos moves it and redraws the strip, while
 * a direct write to the public field shows only at the next redraw.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/** The device strip above the preview grid: one name per device, the selected one highlighted. */
public class HorizontalDeviceListAdapter extends BaseAdapter {
    private final List<Device> deviceList;
    private final Context context;
    /** The highlighted item, or -1 for none. */
    public int selectedItemPos = -1;

    /** Shows this list itself; changes to it show after notifyDataSetChanged. */
    public HorizontalDeviceListAdapter(List<Device> deviceList, Context context) {
        this.deviceList = deviceList;
        this.context = context;
    }

    public void changeSelectedItemPos(int position) {
        // Skipping an unchanged position avoids a needless full redraw of the strip.
        if (selectedItemPos != position) {
            selectedItemPos = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they come, so every field below is set again each time,
        // including the selected state of both the row and its text.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.play_item_horizontal_device, parent, false);
        TextView tvName = view.findViewById(R.id.tv_device_name);
        Device device = deviceList.get(position);
        // A null entry shows an empty name instead of failing.
        tvName.setText(device == null ? "" : device.getDeviceName());
        view.setSelected(position == selectedItemPos);
        tvName.setSelected(position == selectedItemPos);
        return view;
    }
}
