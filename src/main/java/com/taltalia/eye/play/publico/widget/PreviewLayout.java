/*
 * Hosts the preview screen's overlay controls around a paged grid of play windows and shows or
 * hides them as a group. After inflation the grid gets this view as its OnHideOrShowListener. Its
 * showOrHide calls toggle the controls and can start a five-second RxJava timer that hides them
 * again; the single Disposable field lets each new call cancel a pending hide. onLayout then moves
 * the window menu and PTZ panel by hand after the normal RelativeLayout pass, with separate rules
 * for portrait, landscape tablet and landscape phone. The window menu follows show/hide only once
 * setWindowMenuEnableShow has enabled it.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.listener.OnHideOrShowListener;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PreviewLayout extends RelativeLayout implements OnHideOrShowListener {

    private Context mContext;
    private WindowMenuLayout llWindowMenuLayout;
    private ImageView ivPlayBack;
    private CircleFlowIndicator mIndicator;
    private TextView tvRate;
    private View bottomMenuLayout;
    private PagedDragDropGrid mPagedDragDropGrid;
    /**
     * Set by the portrait branch of onLayout: the top of the bottom menu container, used as the
     * lower bound of the PTZ panel.
     */
    private int mMenuTop;
    /**
     * Set by the portrait branch of onLayout to the bottom of the grid's first child, taken as the
     * bottom of the play area.
     */
    private int mPlayLayoutBottom;
    private VerticalMenuLayout mVerticalMenu;
    /**
     * Handle of the pending auto-hide timer, stored on subscribe and disposed before any new show
     * or hide.
     */
    private Disposable disposableHToolsTimeout;
    /**
     * Current shown state; starts true, so the first no-argument showOrHide hides the controls.
     */
    private boolean isShow = true;
    /**
     * Reused buffer for getLocationInWindow: index 0 receives x and index 1 receives y.
     */
    private int[] gridLocation = new int[2];
    private boolean isWindowMenuEnableShow = false; //是否允许设置窗口菜单显示/隐藏标志

    public PreviewLayout(Context context) {
        super(context);
        mContext = context;
    }

    public PreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIndicator = findViewById(R.id.indicator);
        tvRate = findViewById(R.id.tv_speed);
        ivPlayBack = findViewById(R.id.iv_back);
        mVerticalMenu = findViewById(R.id.menu_vertical);
        // Starts gone; showOrHide only ever makes it visible in landscape.
        mVerticalMenu.setVisibility(GONE);
        bottomMenuLayout = findViewById(R.id.menu_layout_container);
        mPagedDragDropGrid = findViewById(R.id.gv_windows);
        // Registers this layout so the grid's show/hide requests arrive at the showOrHide
        // overloads below.
        mPagedDragDropGrid.setHideOrShowListener(this);
        llWindowMenuLayout = findViewById(R.id.preview_ll_window_menu);
    }

    @Override
    public void showOrHide() {
        showOrHide(!isShow);
    }

    @Override
    public void showOrHide(boolean isShow) {
        // Defaults to auto-hide and applying visibility, so every show through this path schedules
        // a hide five seconds later.
        showOrHide(isShow, true, true);
    }

    @Override
    public void showOrHide(boolean isShow, boolean isAutoHide, boolean isVisibility) {
        LogUtil.i("showOrHide: isShow: " + isShow +" ,isAutoHide: "+isAutoHide);

        // 控件的显示与隐藏
        this.isShow = isShow;
        // Cancels the earlier timer first, so repeated shows restart the five-second count rather
        // than stacking hides, and a hide stops a pending one.
        if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) disposableHToolsTimeout.dispose();    // 清除定时器
        if (isShow && isAutoHide)   // 显示且自动隐藏时，5秒后隐藏
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())                                                       // 定时器放在子线程
                    .observeOn(AndroidSchedulers.mainThread())                                          // 隐藏操作放在主线程
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onNext(Long value) {
                            // Goes through the one-argument overload with false, so no new timer
                            // is started and the controls are hidden.
                            showOrHide(false);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            // Stores the handle as soon as the subscription begins, so a later
                            // call can cancel this timer before it fires.
                            disposableHToolsTimeout = disposable;
                        }
                    });

        // With isVisibility false only the state and timer change; every view keeps its current
        // visibility.
        if (!isVisibility)
            return;
        int visibility = isShow ? VISIBLE : GONE;
        if (!ScreenUtil.isPortrait()) {
            // If the vertical menu reports its popup showing, visibility is forced to VISIBLE even
            // on a hide; otherwise dismissPopupWindow is called and visibility follows isShow.
            if (!mVerticalMenu.isShowPopWindow()) {
                mVerticalMenu.dismissPopupWindow();
            } else {
                // 弹窗显示时保持控件可见
                visibility = VISIBLE;
            }
            mIndicator.setVisibility(visibility);
            tvRate.setVisibility(visibility);
            mVerticalMenu.setVisibility(visibility);
            bottomMenuLayout.setVisibility(visibility);
            ivPlayBack.setVisibility(visibility);
        } else {
            // In portrait the rate text always stays visible while the back icon and vertical menu
            // stay gone whatever isShow is; visibility still carries isShow for the window menu
            // below.
            tvRate.setVisibility(VISIBLE);
            ivPlayBack.setVisibility(GONE);
            mVerticalMenu.setVisibility(GONE);
        }

        //只有设置允许显示，窗口菜单才有显示的可能
        if (isWindowMenuEnableShow) {
            // Uses the same computed value, so in landscape with the popup open the window menu is
            // also kept visible.
            llWindowMenuLayout.setVisibility(visibility);
        }
    }

    /**
     * Left empty: horizontal views and pause/resume do not change this overlay.
     */
    @Override
    public void hideHorizonalView() {

    }

    /**
     * Cancels the pending auto-hide so the controls stay as they are; it relies on showOrHide
     * having subscribed a timer at least once, since the field starts null.
     */
    public void disposableTimeout() {
        disposableHToolsTimeout.dispose();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // RelativeLayout places every child first; the direct layout calls below then override
        // some positions, which hold only until the next layout pass.
        super.onLayout(changed, left, top, right, bottom);
        View windowMenuView = findViewById(R.id.preview_ll_window_menu);
        if (ScreenUtils.isPortrait(getContext())) {

            //计算窗口上下菜单View的显示位置
            mPagedDragDropGrid.getGrid().getLocationInWindow(gridLocation);
            //左右菜单
            int windowMenuWidth = llWindowMenuLayout.getWidth();
            int windowMenuHeight = llWindowMenuLayout.getHeight();
            // Places the window menu 16dp below the grid's top in window coordinates and 16dp in
            // from the right edge, keeping its measured size; with the grid at y=200 and density
            // 2, its top is 232.
            int windowMenuTop = gridLocation[1] + ConvertUtils.dp2px(getContext(), 16);
            int windowMenuRightMargin = ConvertUtils.dp2px(getContext(), 16);
            llWindowMenuLayout.layout(right - windowMenuRightMargin - windowMenuWidth , windowMenuTop,
                    right - windowMenuRightMargin, windowMenuHeight + windowMenuTop);

            ViewGroup windowsGroup = (ViewGroup) findViewById(R.id.gv_windows);
            // Requires the grid to have at least one child, or getChildAt(0) returns null.
            mPlayLayoutBottom = windowsGroup.getChildAt(0).getBottom();
            mMenuTop = findViewById(R.id.menu_layout_container).getTop();
            int indicatorLeft = mIndicator.getLeft();
            int indicatorRight = mIndicator.getRight();
            int indicatorLeftAndRight = ConvertUtils.dp2px(mContext, 26);
            int indicatorTop = mPlayLayoutBottom - mIndicator.getMeasuredHeight() - ConvertUtils.dp2px(mContext, 26);
            int indicatorBottom = indicatorTop + tvRate.getMeasuredHeight();


            int speedLayoutLeft = tvRate.getLeft();
            int speedLayoutRight = tvRate.getRight();


            View ptz = findViewById(R.id.preview_ll_ptz);
            int ptzLeft = ptz.getLeft();
            int ptzRight = ptz.getRight();

            // The PTZ panel spans from 80dp below a point as far down as the grid is wide to 15dp
            // above the bottom menu; with width 1080, density 3 and menu top 1800, this gives top
            // 1320, bottom 1755, span 435.
            int ptzTop = windowsGroup.getWidth() + ConvertUtils.dp2px(mContext, 80);
            int ptzBottom = mMenuTop - ConvertUtils.dp2px(mContext, 15);

            RelativeLayout.LayoutParams ptzParams = (RelativeLayout.LayoutParams) ptz.getLayoutParams();
            // A span taller than the current height grows the panel to fill it, and
            // setLayoutParams requests another pass where the span equals the height. Otherwise
            // the bottom stays anchored and the top moves up to keep the height, so span 435 with
            // height 500 gives top 1255.
            if (ptzBottom - ptzTop > ptzParams.height) {
                ptzParams.height = ptzBottom - ptzTop;
                ptz.setLayoutParams(ptzParams);
            } else {
                ptzTop = ptzBottom - ptzParams.height;
            }

            ptz.layout(ptzLeft, ptzTop, ptzRight, ptzBottom);
        } else {
            if (AppVariate.isPadMode) {

                //计算窗口上下菜单View的显示位置
                mPagedDragDropGrid.getGrid().getLocationInWindow(gridLocation);
                //左右菜单
                int windowMenuWidth = llWindowMenuLayout.getWidth();
                int windowMenuHeight = llWindowMenuLayout.getHeight();
                // Same right-aligned placement as portrait, but 28dp below the grid's top on
                // tablets.
                int windowMenuTop = gridLocation[1] + ConvertUtils.dp2px(getContext(), 28);
                int windowMenuRightMargin = ConvertUtils.dp2px(getContext(), 16);
                llWindowMenuLayout.layout(right - windowMenuRightMargin - windowMenuWidth , windowMenuTop,
                        right - windowMenuRightMargin, windowMenuHeight + windowMenuTop);

            } else {

                // 窗口菜单在原位置基础上下移25dp
                int itemMargin = ConvertUtils.dp2px(getContext(), 25);
                // windowMenuView is looked up by the same ID as llWindowMenuLayout, so this shifts
                // the menu 25dp down from where RelativeLayout just put it; because super.onLayout
                // runs first on every pass, the shift does not accumulate.
                int left1 = windowMenuView.getLeft();
                int right1 = windowMenuView.getRight();
                int top1 = windowMenuView.getTop() + itemMargin;
                int bottom1 = windowMenuView.getBottom() + itemMargin;
                llWindowMenuLayout.layout(left1, top1, right1, bottom1);
            }
        }

    }

    @Override
    public void operatePauseOrResume(boolean isPause) {

    }

    //设置是否允许显示窗口操作菜单
    public void setWindowMenuEnableShow(boolean windowMenuEnableShow) {
        //原来的显示状态相同时，直接返回
        if (isWindowMenuEnableShow == windowMenuEnableShow) {
            // Returns early so an unchanged flag does not override the visibility that showOrHide
            // last gave the window menu.
            return;
        }

        //将标志设置为允许/不再允许
        isWindowMenuEnableShow = windowMenuEnableShow;
        //两侧的菜单根据标志设置显示状态
        llWindowMenuLayout.setVisibility(isWindowMenuEnableShow?VISIBLE: GONE);
    }

}
