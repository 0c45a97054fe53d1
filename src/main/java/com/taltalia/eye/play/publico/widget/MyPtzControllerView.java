/*
 * A custom panel that switches between a direction wheel and a horizontal list of saved presets,
 * and hands every user action to one OnItemClickListener, which does the actual work. Construction
 * inflates the layout, looks up views, attaches handlers and calls showMode(), which applies the
 * flags isPtzMode, isShowVsuFunction and isHavePreset to what is visible. The zoom, focus and iris
 * row is looked up lazily the first time it is enabled. Preset data arrives through
 * showPTZPresetGrid or showPTZPresetDelete, which edit ptzPresetBeanList and then call
 * dataChange() to build or refresh the list. The listener must be set before the user touches the
 * panel, since the handlers call it without a null check.
 */
package com.taltalia.eye.play.publico.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.adapter.PTZPresetRecyclerViewAdapter;
import com.taltalia.eye.publico.adapter.MyLinearLayoutManager;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {

    // UI
    private Context context;
    private FrameLayout flBackground;
    private LinearLayout llFunction;
    private TextView tvFunction, tvSpeed;
    private ImageView ivAdd, ivReduce;
    private ImageView ivZoom, ivFocus, ivIris;
    private CircleWheelView circleWheelView;
    private ImageView ivEdit, ivDelete, ivAll, ivClose;
    private TextView tvPtzControl, tvPtzPreset;
    private View vPtzControl, vPtzPreset;
    private ImageView ivMiddle;
    private RecyclerView rvList;
    private ImageView ivPrevious, ivNext;

    // 状态控制变量
    private boolean isHavePreset = false;
    /**
     * When true, initFunction shows the zoom, focus and iris buttons, and initPreset hides the tab
     * labels and underlines.
     */
    private boolean isShowVsuFunction = false;
    /**
     * True shows the wheel tab, false shows the preset list tab; it is flipped by tab taps,
     * setPtzMode, switchPtzMode and resetStatus.
     */
    private boolean isPtzMode = true;
    /**
     * Selected lens function: 0 none, 1 zoom, 2 focus, 3 iris, as set by setButtonClick and passed
     * to onCallFunction while add or reduce is held.
     */
    private int currentFunction;
    /**
     * Created once and filled or trimmed in place, so the adapter built in dataChange keeps being
     * given the same list object.
     */
    private List<PTZPresetBean> ptzPresetBeanList = new ArrayList<>();
    private PTZPresetRecyclerViewAdapter ptzPresetAdapter;
    private MyLinearLayoutManager linearLayoutManager;
    private boolean isHaveMiddleBtn = false;
    private boolean isShowSpeedBtn = false;
    private OnItemClickListener onItemClickListener;
    // Dialog
    private AlertDialog ptzUpdateSpeedDialog;
    /**
     * Both dialog fields are replaced each time their dialog is opened, and hideDialog only
     * dismisses the speed dialog.
     */
    private AlertDialog ptzPresetAddDialog;
    // filter
    private QvClickFilter addPresetFilter = new QvClickFilter();

    public MyPtzControllerView(Context context) {
        super(context);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The third argument attaches the inflated children to this view, so the findViewById
        // calls in initView find them.
        LayoutInflater.from(context).inflate(R.layout.play_publico_ptz_controller,this, true);
        initView();
        initListener();
        initData();
        showMode();
    }

    private void initData() {

    }

    /**
     * ivZoom doubles as the marker for lazy setup: null means the function views have not been
     * looked up yet, and setButtonClick returns early in that case.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initFunction() {
        // When hidden, nothing is looked up; if the views were never fetched, this just returns.
        if (!isShowVsuFunction) {
            if (ivZoom != null) {
                ivZoom.setVisibility(GONE);
                ivFocus.setVisibility(GONE);
                ivIris.setVisibility(GONE);
                llFunction.setVisibility(GONE);
            }

            return;
        }

        // Already wired from an earlier call, so only visibility is restored and listeners are not
        // attached twice.
        if (ivZoom != null) {
            ivZoom.setVisibility(VISIBLE);
            ivFocus.setVisibility(VISIBLE);
            ivIris.setVisibility(VISIBLE);
            return;
        }

        ivZoom = findViewById(R.id.iv_zoom);
        ivFocus = findViewById(R.id.iv_focus);
        ivIris = findViewById(R.id.iv_iris);

        llFunction = findViewById(R.id.ll_function);
        ivAdd = findViewById(R.id.iv_add);
        ivReduce = findViewById(R.id.iv_reduce);
        tvFunction = findViewById(R.id.tv_function);

        ivZoom.setOnClickListener(this);
        ivFocus.setOnClickListener(this);
        ivIris.setOnClickListener(this);

        // The handler returns true to consume ACTION_DOWN, which is what makes the later ACTION_UP
        // or ACTION_CANCEL arrive here. Pressing sends action 0 and releasing sends action 2 for
        // the selected function, always with speed 0.
        ivAdd.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    ivAdd.setImageResource(R.drawable.icon_device_function_add_press);
                    onItemClickListener.onCallFunction(currentFunction, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivAdd.setImageResource(R.drawable.icon_device_function_add);
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    v.setPressed(false);
                    break;
            }

            return true;
        });

        // Same as the add button except that pressing sends action 1, so holding reduce while zoom
        // is selected sends (1, 1, 0) and then (1, 2, 0) on release.
        ivReduce.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    ivReduce.setImageResource(R.drawable.icon_device_function_reduce_press);
                    onItemClickListener.onCallFunction(currentFunction, 1, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivReduce.setImageResource(R.drawable.icon_device_function_reduce);
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    v.setPressed(false);
                    break;
            }

            return true;
        });

        ivZoom.setVisibility(VISIBLE);
        ivFocus.setVisibility(VISIBLE);
        ivIris.setVisibility(VISIBLE);
    }

    private void initListener() {
        // An empty listener makes the loading overlay clickable, so taps on it are consumed and do
        // not reach the views below while setLoading(true) shows it.
        flBackground.setOnClickListener(v -> {});
        // Each tab acts only when it is not already active; the listener hears the new mode before
        // the layout is refreshed.
        tvPtzControl.setOnClickListener(v -> {
            if (!isPtzMode) {
                isPtzMode = true;
                onItemClickListener.onModeChange(true);
                showMode();
            }
        });
        tvPtzPreset.setOnClickListener(v -> {
            if (isPtzMode) {
                isPtzMode = false;
                onItemClickListener.onModeChange(false);
                showMode();
            }
        });
        ivMiddle.setOnClickListener(v -> {
            // filter() returning true drops the tap; the same filter instance also guards tvSpeed,
            // so the two buttons share its state.
            if (addPresetFilter.filter()) {
                LogUtil.i("add preset filter");
                return;
            }
            // A null file from the listener means no snapshot was produced, and no dialog opens.
            File file = onItemClickListener.onPresentAddRequired();
            if (file != null) {
                onItemClickListener.onShowDialog();
                showAddPTZPresetDialog(file);
            }
        });
        tvSpeed.setOnClickListener(v -> {
            if (addPresetFilter.filter()) {
                LogUtil.i("add preset filter");
                return;
            }
            int speed = onItemClickListener.getSpeed();
            // A speed of 0 or below opens no dialog.
            if (speed > 0) {
                onItemClickListener.onShowDialog();
                showUpdateSpeedDialog(speed);
            }
        });

        ivDelete.setOnClickListener(v -> {
            MyDialog2 dialog = new MyDialog2(getContext());
            dialog.setMessage(R.string.key_delete_hint);
            dialog.setPositiveClickListener(R.string.key_confirm, () -> {
                // With nothing selected, the confirm button does nothing and the dialog stays
                // open.
                if (ptzPresetAdapter != null && ptzPresetAdapter.getSelectedBean().size() > 0) {
                    onItemClickListener.onPresentDelete(ptzPresetAdapter.getSelectedBean());
                    dialog.dismiss();
                }
            });
            dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
            dialog.show();
        });

        ivAll.setOnClickListener(v -> {
            if (ptzPresetAdapter != null) {
                if (ptzPresetAdapter.isSelectAll()) {
                    ptzPresetAdapter.setSelectNull();
                } else {
                    ptzPresetAdapter.setSelectAll();
                }
            }
        });

        ivEdit.setOnClickListener(v -> {
            if (ptzPresetAdapter != null) {
                // Toggles between Edit and Normal, then redraws so the select-all and delete
                // buttons appear or disappear.
                ptzPresetAdapter.setShowMode(ptzPresetAdapter.getShowMode() == Mode.Edit ? Mode.Normal : Mode.Edit);
                showMode();
            }
        });

        ivClose.setOnClickListener(v -> onItemClickListener.closePTZ());
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    /**
     * Applies isPtzMode and the adapter's edit state to the tabs, the wheel, the list and the
     * buttons; it does not touch the function row handled by initFunction.
     */
    private void initPreset() {
        // The branches only decide the tab labels and underlines; the wheel, list and arrow
        // visibility set here are overwritten further down from isPtzMode alone.
        if (isShowVsuFunction || !isHavePreset) {
            circleWheelView.setVisibility(VISIBLE);
            rvList.setVisibility(GONE);
            ivPrevious.setVisibility(GONE);
            ivNext.setVisibility(GONE);
            tvPtzControl.setVisibility(GONE);
            tvPtzPreset.setVisibility(GONE);
            vPtzControl.setVisibility(GONE);
            vPtzPreset.setVisibility(GONE);
        } else {
            tvPtzControl.setVisibility(VISIBLE);
            tvPtzPreset.setVisibility(VISIBLE);
            vPtzControl.setVisibility(VISIBLE);
            vPtzPreset.setVisibility(VISIBLE);
        }
        // The active tab gets colorPrimary text on colorSubBackground with a colorPrimary
        // underline; the other gets public_text on cut_line with a transparent underline.
        tvPtzControl.setTextColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.public_text));
        tvPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorSubBackground : R.color.cut_line));
        vPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.transparent));
        tvPtzPreset.setTextColor(getResources().getColor(isPtzMode ? R.color.public_text : R.color.colorPrimary));
        tvPtzPreset.setBackgroundColor(context.getResources().getColor(isPtzMode ? R.color.cut_line : R.color.colorSubBackground));
        vPtzPreset.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.transparent : R.color.colorPrimary));

        ivMiddle.setVisibility(isPtzMode && isHaveMiddleBtn ? VISIBLE : GONE);
        tvSpeed.setVisibility(isPtzMode && isShowSpeedBtn ? VISIBLE : GONE);
        circleWheelView.setVisibility(isPtzMode ? VISIBLE : GONE);
        // Edit mode needs an adapter, so before the first non-empty list arrives the preset tab
        // always shows the plain edit icon and no select-all or delete buttons.
        boolean isEditMode = ptzPresetAdapter != null && ptzPresetAdapter.getShowMode() == Mode.Edit;
        ivAll.setVisibility(isPtzMode || !isEditMode ? GONE : VISIBLE);
        ivDelete.setVisibility(isPtzMode || !isEditMode ? GONE : VISIBLE);
        ivEdit.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivEdit.setImageResource(isEditMode ? R.drawable.preview_preset_edit_press : R.drawable.preview_preset_edit);
        rvList.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivPrevious.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivNext.setVisibility(isPtzMode ? GONE : VISIBLE);
    }

    /**
     * Only the views that always exist are fetched here; the function row is fetched in
     * initFunction.
     */
    private void initView() {
        flBackground = findViewById(R.id.fl_background);
        circleWheelView = findViewById(R.id.circle_wheel);
        tvPtzControl = findViewById(R.id.tv_ptz_hint);
        tvPtzPreset = findViewById(R.id.tv_preset_hint);
        ivMiddle = findViewById(R.id.iv_ptz_preset);
        rvList = findViewById(R.id.list_ptz_preset_image);
        ivEdit = findViewById(R.id.iv_edit);
        ivAll = findViewById(R.id.iv_all);
        ivDelete = findViewById(R.id.iv_delete);
        tvSpeed = findViewById(R.id.tv_ptz_speed);
        vPtzControl = findViewById(R.id.v_cut_line_ptz);
        vPtzPreset = findViewById(R.id.v_cut_line_preset);
        ivPrevious = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        ivClose = findViewById(R.id.iv_close);
    }

    private void showAddPTZPresetDialog(File file) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent with attachToRoot false lets the layout params resolve
        // without adding the dialog view to this panel.
        View dialogView = inflater.inflate(R.layout.play_dialog_add_ptz_preset, this, false);
        ImageView iv_ptz_snapshot = dialogView.findViewById(R.id.iv_ptz_snapshot);
        iv_ptz_snapshot.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        EditText et_ptz_preset_name = dialogView.findViewById(R.id.et_ptz_preset_name);
        InputCheckHelper.setEditTextInputFilter(et_ptz_preset_name, "[<>]", 30, true);
        Button bt_ptz_preset_cancel = dialogView.findViewById(R.id.bt_ptz_preset_cancel);
        Button bt_ptz_preset_add = dialogView.findViewById(R.id.bt_ptz_preset_add);

        ptzPresetAddDialog = new AlertDialog.Builder(context).setView(dialogView).create();

        bt_ptz_preset_cancel.setOnClickListener(v -> {
            // Cancel deletes the snapshot file, so a preset that is not saved leaves no image
            // behind.
            if (file.exists()) file.delete();
            ptzPresetAddDialog.dismiss();
        });

        bt_ptz_preset_add.setOnClickListener(v -> {
            String name = et_ptz_preset_name.getText().toString().trim();
            // An empty or all-space name keeps the dialog open; otherwise the bean carries the
            // snapshot path and trimmed name to onPresetAdd.
            if (!TextUtils.isEmpty(name)) {
                PTZPresetBean bean = new PTZPresetBean();
                bean.setPhotoPath(file.getAbsolutePath());
                bean.setPresetName(name);
                onItemClickListener.onPresetAdd(bean);
                ptzPresetAddDialog.dismiss();
            }
        });

        // Only the two buttons close the dialog, so the cancel path that deletes the file cannot
        // be skipped by tapping outside.
        ptzPresetAddDialog.setCanceledOnTouchOutside(false);
        ptzPresetAddDialog.show();
    }

    /**
     * Scrolls by one item past the last visible one; it does nothing until dataChange has created
     * the layout manager.
     */
    private void showNextRecord() {
        if (linearLayoutManager == null) {
            return;
        }

        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        rvList.smoothScrollToPosition(lastVisibleItemPosition + 1);
    }

    private void showPreviousRecord() {
        if (linearLayoutManager == null) {
            return;
        }

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Already at position 0 means there is nothing earlier, so no scroll is asked for.
        if (firstVisibleItemPosition > 0) {
            rvList.smoothScrollToPosition(firstVisibleItemPosition - 1);
        }
    }

    private void showUpdateSpeedDialog(int speed) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.play_dialog_update_ptz_speed, this, false);
        TextView tv_speed = dialogView.findViewById(R.id.tv_speed);
        SeekBar seek_speed = dialogView.findViewById(R.id.seek_speed);
        Button bt_ptz_speed_cancel = dialogView.findViewById(R.id.bt_ptz_speed_cancel);
        Button bt_ptz_speed_save = dialogView.findViewById(R.id.bt_ptz_speed_save);

        // The text and the seek bar start at the same value, for example both 5 when getSpeed
        // returned 5.
        tv_speed.setText("" + speed);
        seek_speed.setProgress(speed);

        ptzUpdateSpeedDialog = new AlertDialog.Builder(context).setView(dialogView).create();

        bt_ptz_speed_cancel.setOnClickListener(v -> ptzUpdateSpeedDialog.dismiss());

        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text, so the save button reads what the user chose:
                // dragging from 5 to 8 shows "8" and saving calls setSpeed(8).
                if (fromUser)
                tv_speed.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bt_ptz_speed_save.setOnClickListener(v -> {
            String text = tv_speed.getText().toString().trim();
            // The text only ever holds digits written from an int, so parseInt gets a number;
            // cancel closes without calling setSpeed.
            onItemClickListener.setSpeed(Integer.parseInt(text));
            ptzUpdateSpeedDialog.dismiss();
        });

        ptzUpdateSpeedDialog.setCanceledOnTouchOutside(false);
        ptzUpdateSpeedDialog.show();
    }

    /**
     * Builds the list on the first call that finds items and afterwards only refreshes it, so the
     * layout manager and decoration are added once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void dataChange() {
        if (ptzPresetAdapter == null) {
            // An empty list before any adapter exists leaves everything unset, and the previous
            // and next arrows stay inert.
            if (ptzPresetBeanList.size() == 0) return;

            this.ptzPresetAdapter = new PTZPresetRecyclerViewAdapter(ptzPresetBeanList);
            rvList.setAdapter(ptzPresetAdapter);
            linearLayoutManager = new MyLinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // 2.5 dp on each side of every item gives 5 dp between neighbours.
                    outRect.set(ScreenUtil.dip2px(context, 2.5f), 0, ScreenUtil.dip2px(context, 2.5f), 0);
                }
            });

            ptzPresetAdapter.setClickListener(new PTZPresetRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(PTZPresetBean bean) {
                    // A short tap hands the bean to the listener; a long tap opens a dialog
                    // offering a thumbnail update.
                    onItemClickListener.onPresetSelect(bean);
                }

                @Override
                public void onLongClick(PTZPresetBean bean) {
                    onItemClickListener.onShowDialog();
                    MyDialog2 dialog = new MyDialog2(context);
                    int hor = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
                    int ver = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
                    dialog.setMessageClickListener(R.string.key_update_thumbnail, () -> {
                        dialog.dismiss();
                        onItemClickListener.onThumbnailUpdate(bean);
                    });
                    dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
                    dialog.setDialogPadding(hor, ver, hor, 0);
                    dialog.show();
                }
            });
        } else {
            ptzPresetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes through switchPtzMode, so the listener is told about the change to control mode.
     */
    public void exitPresetMode() {
        if (!isPtzMode)
        switchPtzMode();
    }

    public void hideDialog() {
        if (ptzUpdateSpeedDialog != null && ptzUpdateSpeedDialog.isShowing()) {
            ptzUpdateSpeedDialog.dismiss();
        }
    }

    /**
     * Uses the overlay's visibility as the loading flag; setLoading is its only writer.
     */
    public boolean isLoading() {
        return flBackground.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Zoom, focus and iris map to function types 1, 2 and 3 in setButtonClick.
        if (vId == R.id.iv_zoom) {
            setButtonClick(1);
        } else if (vId == R.id.iv_focus) {
            setButtonClick(2);
        } else if (vId == R.id.iv_iris) {
            setButtonClick(3);
        } else if (vId == R.id.iv_previous) {
            showPreviousRecord();
        } else if (vId == R.id.iv_next) {
            showNextRecord();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
        showMode();
    }

    /**
     * Returns to control mode only while visible and in preset mode, and, unlike switchPtzMode,
     * does not call onModeChange.
     */
    public void resetStatus() {
        if (!isPtzMode && getVisibility() == VISIBLE) {
            LogUtil.d("reset status");
            isPtzMode = true;
            showMode();
        }
    }

    /**
     * Resets all three icons first, then either clears the selection or highlights the new one.
     * With currentFunction 1, tapping zoom again sets it to 0 and hides the row; tapping focus
     * sets it to 2, shows the row and highlights focus.
     */
    public void setButtonClick(int clickType) {
        if (ivZoom == null) {
            return;
        }
        ivZoom.setImageResource(R.drawable.play_selector_focal_add_length);
        ivFocus.setImageResource(R.drawable.play_selector_nearfocus);
        ivIris.setImageResource(R.drawable.play_selector_large_aperture);

        if (clickType == currentFunction) {
            currentFunction = 0;
            llFunction.setVisibility(GONE);
        } else {
            currentFunction = clickType;
            llFunction.setVisibility(VISIBLE);
            switch (clickType) {
                case 1: {
                    ivZoom.setImageResource(R.drawable.live_btn_largefocallength_pre);
                    tvFunction.setText(R.string.taltalia_key_ptz_zoom);
                }
                break;
                case 2: {
                    ivFocus.setImageResource(R.drawable.live_btn_farfocus_pre);
                    tvFunction.setText(R.string.key_near_focus);
                }
                break;
                case 3: {
                    ivIris.setImageResource(R.drawable.live_btn_largaperture_pre);
                    tvFunction.setText(R.string.key_aperture);
                }
                break;
            }
        }
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        circleWheelView.setListener(circleClickListener);
    }

    /**
     * Stores the flag for later showMode() calls and applies it now, still hidden while the preset
     * tab is active.
     */
    public void setHaveMiddleBtn(boolean isShowCameraBtn) {
        this.isHaveMiddleBtn = isShowCameraBtn;
        ivMiddle.setVisibility(isPtzMode && isShowCameraBtn ? VISIBLE : GONE);
    }

    public void setHavePreset(boolean hasPreset) {
        isHavePreset = hasPreset;
    }

    public void setHaveSpeedBtn(boolean isShowSpeedBtn) {
        this.isShowSpeedBtn = isShowSpeedBtn;
        tvSpeed.setVisibility(isPtzMode && isShowSpeedBtn ? VISIBLE : GONE);
    }

    /**
     * bringToFront keeps the overlay above the other children of this layout while it is shown.
     */
    public void setLoading(boolean isShow) {
        LogUtil.i("setLoading is show: " + isShow);
        flBackground.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            flBackground.bringToFront();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws without notifying the listener; switchPtzMode is the variant that notifies.
     */
    public void setPtzMode(boolean isPtzMode) {
        this.isPtzMode = isPtzMode;
        showMode();
    }

    public void setShowVsuFunction(boolean showVsuFunction) {
        this.isShowVsuFunction = showVsuFunction;

        showMode();
    }

    public void showMode() {
        initFunction();
        initPreset();
    }

    /**
     * Removes the given beans from the list by equals, then refreshes; if no adapter exists yet,
     * dataChange may return without building one.
     */
    public void showPTZPresetDelete(List<PTZPresetBean> ptzPresetBeanList) {
        this.ptzPresetBeanList.removeAll(ptzPresetBeanList);
        dataChange();
    }

    /**
     * Replaces the whole contents in place and refreshes; the first non-empty call creates the
     * adapter.
     */
    public void showPTZPresetGrid(List<PTZPresetBean> ptzPresetBeanList) {
        this.ptzPresetBeanList.clear();
        this.ptzPresetBeanList.addAll(ptzPresetBeanList);
        dataChange();
    }

    public void switchPtzMode() {
        isPtzMode = !isPtzMode;
        onItemClickListener.onModeChange(isPtzMode);
        // Entering preset mode always starts in Normal, so the edit buttons are hidden until the
        // edit icon is tapped again.
        if (!isPtzMode && ptzPresetAdapter != null) {
            ptzPresetAdapter.setShowMode(Mode.Normal);
        }

        showMode();
    }

    /**
     * Notifies the listener even when the mode does not change.
     */
    public void switchPtzMode(boolean isPtzMode) {
        this.isPtzMode = isPtzMode;
        onItemClickListener.onModeChange(isPtzMode);
        showMode();
    }

    /**
     * Every user action leaves this view through these callbacks; onShowDialog is called just
     * before the add, speed and long-press dialogs open.
     */
    public interface OnItemClickListener {
        void closePTZ();
        File onPresentAddRequired();
        int getSpeed();
        void setSpeed(int speed);
        void onPresentDelete(List<PTZPresetBean> selectedBean);
        void onPresetSelect(PTZPresetBean ptzPresetBean);
        void onPresetAdd(PTZPresetBean bean);
        /**
         * actionType is 0 while add is held, 1 while reduce is held and 2 on release;
         * currentFunction is the 1 to 3 value from setButtonClick.
         */
        void onCallFunction(int currentFunction, int actionType, int speed);
        void onModeChange(boolean isPtzMode);
        void onShowDialog();
        void onThumbnailUpdate(PTZPresetBean bean);
    }

}
