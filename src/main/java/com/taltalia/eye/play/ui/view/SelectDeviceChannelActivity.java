/*
 * Lays every channel of DeviceManager's devices into a plain ListView, one row per channel, checks
 * the rows of the cards it was handed, and on confirm turns the checked rows back into
 * ChannelCards. The row index is the link throughout: channels holds the channel behind each row,
 * in the same order as the names given to the adapter. The date shown and the day put in the
 * result both come from searchDay.
 */
package com.taltalia.eye.play.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.base.SimpleIPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks the channels to play back on the day the playback screen shows ("searchDate",
 * "yyyy-MM-dd"): one for the current window (choiceMode SINGLE, result 201) or up to four, one a
 * window (MULTIPLE, result 200). The channels already shown ("selectDevs") start checked. The result
 * names the whole day as the search: "searchDate" ("yyyy-MM-dd 00:00"), "endTime", "fileType" (255,
 * all recordings), "searchStream" (1) and the "selectedDevices".
 */
public class SelectDeviceChannelActivity extends TitlebarBaseActivity<ViewBinding, IPresenter> {
    /**
     * confirm stops once four cards are collected, so checked rows after the fourth, in list
     * order, are dropped.
     */
    private static final int MAX_WINDOWS = 4;

    /**
     * Every device's channels in device order; index i is list row i, which the pre-check and
     * confirm rely on.
     */
    private final List<SubChannel> channels = new ArrayList<>();
    private ChoiceMode choiceMode = ChoiceMode.MULTIPLE;
    private String searchDay;
    private View root;
    private ListView listView;

    @Override
    public IPresenter createPresenter() {
        return SimpleIPresenter.INSTANCE;
    }

    @Override
    protected ViewBinding getViewBinding() {
        // The layout is inflated by hand and kept in root; the returned binding just hands that
        // view back, so every view here is found through root.
        root = getLayoutInflater().inflate(R.layout.play_activity_select_device_channel, null, false);
        return () -> root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.play_select_channel_title));
        Intent intent = getIntent();
        if (intent.getSerializableExtra("choiceMode") instanceof ChoiceMode) {
            choiceMode = (ChoiceMode) intent.getSerializableExtra("choiceMode");
        }
        searchDay = intent.getStringExtra("searchDate");
        // A value shorter than ten characters cannot hold a yyyy-MM-dd day, so today's date,
        // formatted the same way, is used instead.
        if (searchDay == null || searchDay.length() < 10) {
            searchDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        }
        ((TextView) root.findViewById(R.id.play_select_tv_date)).setText(searchDay.substring(0, 10));
        listView = root.findViewById(R.id.play_select_lv_channels);
        List<String> names = new ArrayList<>();
        for (Device device : DeviceManager.getDeviceList()) {
            for (SubChannel channel : device.getSubChannelList()) {
                channels.add(channel);
                names.add(channel.getName());
            }
        }
        boolean single = choiceMode == ChoiceMode.SINGLE;
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<ChannelCard> shown = intent.getParcelableArrayListExtra("selectDevs");
        if (shown != null) {
            for (ChannelCard card : shown) {
                // Each shown card checks every row with the same cid and an id equal to its
                // channelNo; in single mode the list keeps only one checked row, so the last match
                // wins.
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getCid().equals(card.getCid()) && channels.get(i).getId() == card.getChannelNo()) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
    }

    @Override
    public void setListener() {
        Button confirm = root.findViewById(R.id.play_select_bt_confirm);
        confirm.setOnClickListener(v -> confirm());
    }

    @Override
    public void processLogic() {
    }

    private void confirm() {
        ArrayList<ChannelCard> selected = new ArrayList<>();
        // Holds true only at the checked positions; get returns false for any row never checked.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Example: rows 0, 2, 3, 5 and 6 checked give cards for 0, 2, 3 and 5; row 6 is left out
        // by the four-window cap.
        for (int i = 0; i < channels.size() && selected.size() < MAX_WINDOWS; i++) {
            if (checked.get(i)) {
                SubChannel channel = channels.get(i);
                selected.add(new ChannelCard(channel.getCid(), channel.getId()));
            }
        }
        // With nothing checked, the screen stays open and no result is set.
        if (selected.isEmpty()) {
            ToastUtils.showS(R.string.play_select_channel_none);
            return;
        }
        // Only the date part is kept, so a searchDate passed in with a time still yields the whole
        // day, from 00:00 to 23:59:59.
        String day = searchDay.substring(0, 10);
        Intent data = new Intent();
        data.putExtra("searchDate", day + " 00:00");
        data.putExtra("endTime", day + " 23:59:59");
        data.putExtra("fileType", 255);
        data.putExtra("searchStream", 1);
        data.putParcelableArrayListExtra("selectedDevices", selected);
        setResult(choiceMode == ChoiceMode.SINGLE ? 201 : 200, data);
        finish();
    }
}
