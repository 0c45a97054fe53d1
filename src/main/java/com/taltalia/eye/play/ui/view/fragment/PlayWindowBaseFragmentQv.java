package com.taltalia.eye.play.ui.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.play.ui.presenter.PlayWindowBasePresenterQv;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

/**
 * Base of the live preview and the playback screens: a paged grid of play windows (id gv_windows in
 * the screen's layout) under the title bar, and a presenter that owns the windows' players. The
 * presenter watches the players' states while the screen is shown. Turning the phone gives the screen
 * in full screen; a snapshot just taken shows over the screen for a moment.
 */
public abstract class PlayWindowBaseFragmentQv<VB extends ViewBinding, P extends PlayWindowBasePresenterQv<?, ?>> extends Fragment
        implements PlayWindowBaseContractQv.View, OnPagedGridLayoutLoadListener {
    private static final long PICTURE_SHOW_MS = 3000L;

    /** Shows a snapshot just taken, the picture at the path over the view given, for a moment. */
    public static CallBackListener1<View> listener = (path, parent) -> {
        ImageView picture = new ImageView(parent.getContext());
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try (InputStream in = new FileInputStream(path)) {
            picture.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return;
        }
        int width = parent.getWidth() / 3;
        PopupWindow window = new PopupWindow(picture, width, width * 9 / 16);
        window.setOutsideTouchable(true);
        picture.setOnClickListener(v -> window.dismiss());
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.START, 0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(window::dismiss, PICTURE_SHOW_MS);
    };

    protected VB binding;
    /** The layout tag of the views shown only upright. */
    private static final String PORTRAIT_ONLY = "portrait_only";
    protected View rootView;
    protected CommonTitleBar mTitlebar;
    protected Context mContext;
    /** The main screen's service, which the play screens switch functions through. */
    protected static MainService mainService;
    protected PagedDragDropGrid mPagedGrid;
    protected PlayAdapter mPlayAdapter;
    /** The state listeners of the bottom menu and of the landscape menu, which the menus hand over. */
    protected SimpleOperationListener operationListener;
    protected SimpleOperationListener mVerticalOperationListener;
    /** A channel pick screen is open: the players are kept while it shows. */
    protected boolean isSelectingChannel;
    /** The zoom of a picture in playback's picture mode. */
    protected PhotoViewAttacher mZoomAttacher;
    private P presenter;
    private Dialog loadingDialog;
    private OrientationEventListener orientationListener;
    /** The user turned the screen by a button: it no longer follows the phone. */
    private boolean orientationByUser;

    protected abstract P createPresenter();

    protected abstract VB getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    public abstract void initView(Bundle savedInstanceState);

    public void setListener() {
    }

    public void processLogic() {
    }

    public boolean useEventBus() {
        return false;
    }

    /** Lays the screen out for full screen (landscape) or back. */
    protected void setFullScreen(boolean isFullScreen) {
    }

    /** A tap on an empty window: pick a channel for it. */
    public void selectSingleChannel(int position) {
    }

    /** Shows the snapshot at the path through the listener. */
    public void showPicDialog(String path, CallBackListener1<View> listener) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainService = ARouter.getInstance().navigation(MainService.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getViewBinding(inflater, container != null ? container : new FrameLayout(inflater.getContext()));
        rootView = binding.getRoot();
        mTitlebar = rootView.findViewById(R.id.publico_titlebar);
        mPagedGrid = rootView.findViewById(R.id.gv_windows);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.onStart();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int degrees) {
                followPhone(degrees);
            }
        };
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            getP().startWatchPcPlayStateBackTask();
            if (!orientationByUser && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getP().stopWatchPcPlayStateBackTask();
        orientationListener.disable();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        getP().stopWatchPcPlayStateBackTask();
        getP().onDestroy();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getP().setIsChangeScreen(true);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        showPortraitOnly(rootView, !landscape);
        setFullScreen(landscape);
    }

    /** Views tagged "portrait_only" in the layout (the tabs and calendar around the windows) give way to them in full screen. */
    private void showPortraitOnly(View view, boolean show) {
        if (view == null) {
            return;
        }
        if (PORTRAIT_ONLY.equals(view.getTag())) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showPortraitOnly(((ViewGroup) view).getChildAt(i), show);
            }
        }
    }

    /** The screen turns with the phone (upright or on its side) until the user turns it by a button. */
    private void followPhone(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || getActivity() == null) {
            return;
        }
        boolean upright = degrees < 45 || degrees > 315 || (degrees > 135 && degrees < 225);
        if (upright != ScreenUtils.isPortrait(mContext)) {
            if (upright) {
                ScreenUtils.setPortrait(getActivity());
            } else {
                ScreenUtils.setLandscape(getActivity());
            }
        }
    }

    /** The user turned the screen by a button: it stops following the phone. */
    public void setOrientationDisable() {
        orientationByUser = true;
        orientationListener.disable();
    }

    /** Back in full screen returns to upright and is taken; otherwise it is left to the screen below. */
    public boolean onBackPressed() {
        if (getActivity() != null && ScreenUtils.isLandscape(mContext)) {
            ScreenUtils.setPortrait(getActivity());
            return true;
        }
        return false;
    }

    public P getP() {
        return presenter;
    }

    public PlayWindow getPlayWindow() {
        return getP().getPlayWindow();
    }

    public VideoPlayer getVideoPlayer() {
        return getP().getVideoPlayer();
    }

    public QvPlayerCore getCurrentPc() {
        return getP().getCurrentPc();
    }

    public void setCurrentPc(QvPlayerCore core) {
        getP().setCurrentPc(core);
    }

    public int getCurrentPcGlobalPos() {
        return getPlayWindow().getCurrentPosition();
    }

    public void setOperationListener(SimpleOperationListener listener) {
        operationListener = listener;
    }

    public SimpleOperationListener getBottomMenuOperateListener() {
        return operationListener;
    }

    public SimpleOperationListener getVerticalMenuOperateListener() {
        return mVerticalOperationListener;
    }

    @Override
    public PagedDragDropGrid getPagedGrid() {
        return mPagedGrid;
    }

    /** The window's container inside its grid cell. */
    public View getPlayWindowPlayCell(int position) {
        return PlayWindowHelper.getPlayContainer(position, getPlayWindow());
    }

    /** Shows the fragment in the container, as a child kept under its class's simple name. */
    public void showFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitNowAllowingStateLoss();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @SuppressWarnings("deprecation")
    public void startActivityForResultWithTransition(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(getActivity());
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /** The screen's views are gone (the screen closed while an answer was on its way). */
    protected boolean checkBindingFail() {
        return binding == null;
    }

    protected void toast(String message) {
        ToastUtils.showS(message);
    }

    // ---------------------------------------------------------------- the title bar

    public View getTitlebar() {
        return mTitlebar;
    }

    public void setTitlebar(String title, int leftIconRes, View.OnClickListener leftAction) {
        setTitleName(title);
        setTitlebarLeftBtn(leftIconRes, leftAction);
    }

    public void setTitleName(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }

    public void setTitlebarLeftBtn(int iconRes, View.OnClickListener action) {
        mTitlebar.getLeftImageButton().setImageResource(iconRes);
        mTitlebar.getLeftImageButton().setOnClickListener(action);
    }

    public void setTitlebarRightBtn(int iconRes, View.OnClickListener action) {
        ImageView right = mTitlebar.findViewById(R.id.titlebar_iv_right_first);
        right.setImageResource(iconRes);
        right.setOnClickListener(action);
    }

    public void setLeftImageButtonVisible(boolean visible) {
        mTitlebar.getLeftImageButton().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightImageButtonVisible(boolean visible) {
        mTitlebar.getRightCustomView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // ---------------------------------------------------------------- layout in full screen

    /** In full screen (amin) the view lies over the video, see-through; back, it is solid again. */
    public void setAlpha(View view, boolean amin, boolean isBottom) {
        view.setAlpha(amin ? 0.8f : 1f);
    }

    /** Upright the view goes above the windows; in full screen it lies over their bottom. */
    public void setAbove(View view, boolean isPortrait) {
        if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isPortrait) {
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.addRule(RelativeLayout.ABOVE, R.id.gv_windows);
        } else {
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.gv_windows);
        }
        view.setLayoutParams(params);
    }

    /** Upright the view goes below the windows; in full screen it lies over their top. */
    public void setBelow(View view, boolean isPortrait) {
        if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isPortrait) {
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.BELOW, R.id.gv_windows);
        } else {
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.gv_windows);
        }
        view.setLayoutParams(params);
    }

    // ---------------------------------------------------------------- messages

    @Override
    public void showMessage(int resId) {
        ToastUtils.showS(resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showS(message);
    }

    /** The failure text with the code that says why, e.g. "Setting failed (-2)". */
    @Override
    public void showError(int code, int resId) {
        ToastUtils.showS(getString(resId) + " (" + code + ")");
    }

    @Override
    public void showResult(int code) {
        ToastUtils.showS(QvSdkErrorUtil.getSdkResult(code));
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowing() || getActivity() == null) {
            return;
        }
        loadingDialog = new Dialog(getActivity(), com.taltalia.core.R.style.CustomDialog);
        loadingDialog.setContentView(com.taltalia.core.R.layout.publico_custom_progress_dlg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // ---------------------------------------------------------------- the windows

    /** The window's view with that id (in its cell), or null when the window has no cell now. */
    private <T extends View> T cellView(int position, int id) {
        PlayCellLayout cell = PlayWindowHelper.getPlayCell(position, getPlayWindow());
        return cell == null ? null : cell.findViewById(id);
    }

    private void show(int position, int id, boolean isShow) {
        View view = cellView(position, id);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPlayWindowRecordIconView(int position, boolean isRecord) {
        show(position, R.id.recordiconid, isRecord);
    }

    @Override
    public void showPlayWindowAddBtnView(int position, boolean isShow) {
        show(position, R.id.addid, isShow);
    }

    @Override
    public void showPlayWindowRefreshBtnView(int position, boolean isShow) {
        show(position, R.id.refreshid, isShow);
    }

    @Override
    public void showPlayWindowProgressBarView(int position, boolean isShow) {
        show(position, R.id.progressbarid, isShow);
    }

    @Override
    public void showPrivacyModeView(int position, boolean isShow) {
        show(position, R.id.privacyid, isShow);
    }

    /** The window's own background picture, shown while it does not play (type 0: playing). */
    @Override
    public void showPlayWindowBgLogoView(int position, int type) {
        show(position, R.id.bglogoid, type != 0);
    }

    /** The window's recording time: it starts from 0 when shown. */
    @Override
    public void showPlayWindowTimerView(int position, boolean isShow) {
        Chronometer timer = cellView(position, R.id.timerid);
        if (timer == null) {
            return;
        }
        if (isShow) {
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
        } else {
            timer.stop();
        }
        timer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** The window's state text: its channel's name and the state. */
    @Override
    public void showPlayWindowStateBar(int position, int stateStringId, int state) {
        TextView tvState = cellView(position, R.id.device_name);
        if (tvState == null) {
            return;
        }
        SubChannel channel = getVideoPlayer().getChannel(position);
        if (channel == null || stateStringId <= 0) {
            tvState.setText("");
            return;
        }
        tvState.setText(channel.getName() + "  " + getString(stateStringId));
    }

    /** The window's picture goes: the surface is taken out of its cell. */
    @Override
    public void clearPlayView(int position) {
        PlayWindowHelper.removeSvPlayView1(position, getPlayWindow());
    }

    @Override
    public void showOrHideAllSvPlayView(boolean isShow) {
        for (int position : getVideoPlayer().getQvPcMap().keySet()) {
            MyGLSurfaceView surface = PlayWindowHelper.getSvPlayView(position, getPlayWindow());
            if (surface != null) {
                surface.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /** The pictures go back to their whole size, and the zoom label goes. */
    @Override
    public void unbindAllDigitalZoomView() {
        for (int position : getVideoPlayer().getQvPcMap().keySet()) {
            MyGLSurfaceView surface = PlayWindowHelper.getSvPlayView(position, getPlayWindow());
            if (surface != null) {
                surface.setZoomEnabled(false);
            }
        }
        showAndHideZoomInfo(false);
    }

    /** The zoom of a picture shown in playback's picture mode ends. */
    @Override
    public void removePhotoViewAttacher() {
        if (mZoomAttacher != null) {
            mZoomAttacher.cleanup();
            mZoomAttacher = null;
        }
    }

    /** The selected window's frame is marked. */
    @Override
    public void changeSelectedWindowBg(int position) {
        for (int i : getVideoPlayer().getChannelMap().keySet()) {
            markSelected(i, false);
        }
        markSelected(position, true);
    }

    private void markSelected(int position, boolean selected) {
        PlayCellLayout cell = PlayWindowHelper.getPlayCell(position, getPlayWindow());
        if (cell != null) {
            cell.setSelected(selected);
        }
    }

    @Override
    public void setPagedGridSlip(boolean isSlip) {
        mPagedGrid.setScrollAble(isSlip);
    }

    /** The grid is laid out anew for the windows' count; the windows then play. */
    @Override
    public void refreshPagedGridView(int playMode, int globalPos) {
        mPagedGrid.notifyDataSetChanged(true);
        mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
    }

    @Override
    public void showPagedGridCurrentPage(int page) {
        mPagedGrid.restoreCurrentPage(page);
    }

    @Override
    public void updatePlayAdapterParam(boolean isReload, int pageSum) {
        if (mPlayAdapter != null) {
            mPlayAdapter.setParam(isReload, pageSum);
        }
    }

    // ---------------------------------------------------------------- the menus' buttons

    private void toMenus(Consumer<SimpleOperationListener> change) {
        if (operationListener != null) {
            change.accept(operationListener);
        }
        if (mVerticalOperationListener != null) {
            change.accept(mVerticalOperationListener);
        }
    }

    @Override
    public void showAudioSwitchView(boolean isOpenAudio) {
        toMenus(menu -> menu.operateSound(isOpenAudio));
    }

    @Override
    public void showMicTalkView(boolean isMicTalking) {
        toMenus(menu -> menu.operateMic(isMicTalking));
    }

    @Override
    public void showRecordSwitchView(int position, boolean isRecordOpen) {
        showPlayWindowRecordIconView(position, isRecordOpen);
        showPlayWindowTimerView(position, isRecordOpen);
        if (position == getCurrentPcGlobalPos()) {
            toMenus(menu -> menu.operateRecord(isRecordOpen));
        }
    }

    @Override
    public void enableFluentView(boolean enable) {
        toMenus(menu -> menu.enableFluent(enable));
    }

    @Override
    public void showPtzOpenView(boolean isShow) {
        toMenus(menu -> menu.operateCloudMode(isShow));
    }

    /** The window-count buttons show this count. */
    public void refreshMenuWindowNum(int windowNum) {
        toMenus(menu -> menu.operateWhichCheck(windowNum));
    }

    /** The preview shows it on its privacy-mode button; a screen without one has nothing to show. */
    public void refreshPrivacyModeViewState(boolean openPrivacy) {
    }
}
