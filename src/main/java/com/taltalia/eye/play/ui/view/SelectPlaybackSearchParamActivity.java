package com.taltalia.eye.play.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.base.SimpleIPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.util.ToastUtils;

import java.util.ArrayList;

/**
 * Sets what playback searches for on the channels it was given ("selectDevs"): the day, the span of
 * it (from and to, "HH:mm"), the stream and the record type (all 255, timed 1, alarm 2), starting
 * from the window's search ("searchParam"). The result carries "searchDate" ("yyyy-MM-dd HH:mm"),
 * "endTime" ("yyyy-MM-dd HH:mm:ss"), "fileType" (the record type searched), "searchStream" and the
 * "selectedDevices"; it is 201 for the current window (choiceMode SINGLE) or 200 for all the
 * device's channels (MULTIPLE). Left without confirming, it answers 203: playback goes on as it was.
 */
public class SelectPlaybackSearchParamActivity extends TitlebarBaseActivity<ViewBinding, IPresenter> {
    /** The record types searched: all, timed (normal) and alarm recordings. */
    public static final int ALL_RECORDS = 255;
    public static final int NORMAL_RECORDS = 1;
    public static final int ALARM_RECORDS = 2;
    /** The answer when the screen is left without a new search. */
    public static final int RESULT_UNCHANGED = 203;

    private View root;
    private SearchParam searchParam;
    private ChoiceMode choiceMode = ChoiceMode.SINGLE;

    @Override
    public IPresenter createPresenter() {
        return SimpleIPresenter.INSTANCE;
    }

    @Override
    protected ViewBinding getViewBinding() {
        root = getLayoutInflater().inflate(R.layout.play_activity_select_search_param, null, false);
        return () -> root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.play_search_param_title));
        Intent intent = getIntent();
        if (intent.getSerializableExtra("choiceMode") instanceof ChoiceMode) {
            choiceMode = (ChoiceMode) intent.getSerializableExtra("choiceMode");
        }
        searchParam = intent.getSerializableExtra("searchParam") instanceof SearchParam
                ? (SearchParam) intent.getSerializableExtra("searchParam") : SearchParam.getDefaultInstance();
        String start = searchParam.getStartTime();
        String end = searchParam.getEndTime();
        ((EditText) root.findViewById(R.id.play_search_et_date)).setText(start.substring(0, 10));
        ((EditText) root.findViewById(R.id.play_search_et_start)).setText(start.substring(11, 16));
        ((EditText) root.findViewById(R.id.play_search_et_end)).setText(end.substring(11, 16));
        ((RadioGroup) root.findViewById(R.id.play_search_rg_stream)).check(
                searchParam.getStream() == 2 ? R.id.play_search_rb_sub : R.id.play_search_rb_main);
        int type = searchParam.getRecordType();
        ((RadioGroup) root.findViewById(R.id.play_search_rg_type)).check(type == NORMAL_RECORDS ? R.id.play_search_rb_normal
                : type == ALARM_RECORDS ? R.id.play_search_rb_alarm : R.id.play_search_rb_all);
        setResult(RESULT_UNCHANGED);
    }

    @Override
    public void setListener() {
        root.findViewById(R.id.play_search_bt_confirm).setOnClickListener(v -> confirm());
    }

    @Override
    public void processLogic() {
    }

    private void confirm() {
        String day = text(R.id.play_search_et_date);
        String from = day + " " + text(R.id.play_search_et_start);
        String to = day + " " + text(R.id.play_search_et_end) + ":59";
        int stream = ((RadioGroup) root.findViewById(R.id.play_search_rg_stream)).getCheckedRadioButtonId()
                == R.id.play_search_rb_sub ? 2 : 1;
        int typeId = ((RadioGroup) root.findViewById(R.id.play_search_rg_type)).getCheckedRadioButtonId();
        int type = typeId == R.id.play_search_rb_normal ? NORMAL_RECORDS : typeId == R.id.play_search_rb_alarm ? ALARM_RECORDS : ALL_RECORDS;
        SearchParam picked = new SearchParam(type, from + ":00", to, from, stream);
        if (!picked.checkParamValid()) {
            ToastUtils.showS(R.string.play_search_param_invalid);
            return;
        }
        ArrayList<ChannelCard> channels = getIntent().getParcelableArrayListExtra("selectDevs");
        Intent data = new Intent();
        data.putExtra("searchDate", picked.getSearchDate());
        data.putExtra("endTime", picked.getEndTime());
        data.putExtra("fileType", picked.getRecordType());
        data.putExtra("searchStream", stream);
        data.putParcelableArrayListExtra("selectedDevices", channels != null ? channels : new ArrayList<>());
        setResult(choiceMode == ChoiceMode.MULTIPLE ? 200 : 201, data);
        finish();
    }

    private String text(int id) {
        return ((EditText) root.findViewById(id)).getText().toString().trim();
    }
}
