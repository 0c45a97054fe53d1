package com.taltalia.eye.publico.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvlib.util.LogUtil;

/**
 * A LinearLayoutManager for lists whose data is replaced in place while they are shown: a layout
 * pass that finds the adapter out of step with what it laid out is skipped instead of crashing,
 * and the next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("MyLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
