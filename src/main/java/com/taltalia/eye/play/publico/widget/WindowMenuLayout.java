package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.qvlib.util.ClickFilter;

/**
 * The small menu laid over the top right of the video grid. It holds the PTZ button when that
 * button is not in the bottom strip: a tap opens or closes PTZ mode of the current window through
 * the fragment's presenter, and the fragment's state comes back through getOperationListener.
 * Its button is built here, so the layout that holds this view gives it no children.
 */
public class WindowMenuLayout extends LinearLayout {
    private ImageView ivPtz;
    private PreviewFragmentQv parent;
    private final SimpleOperationListener operationListener = new SimpleOperationListener() {
        @Override
        public void enablePtz(boolean enable) {
            ivPtz.setEnabled(enable);
        }

        @Override
        public void operateCloudMode(boolean isOpen) {
            ivPtz.setImageResource(isOpen ? R.drawable.live_btn_zoom_pre : R.drawable.play_selector_bottom_cloud);
        }
    };

    public WindowMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public WindowMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindowMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.play_window_menu_content, this, true);
        ivPtz = findViewById(R.id.window_menu_ptz);
        ivPtz.setOnClickListener(v -> {
            if (parent == null) {
                return;
            }
            parent.refreshDelay();
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            parent.getP().ptzModeSwitch();
        });
    }

    public void attachFragment(PreviewFragmentQv parent) {
        this.parent = parent;
    }

    public SimpleOperationListener getOperationListener() {
        return operationListener;
    }
}
