/*
 * Shows the PTZ presets from a list the caller owns as fixed-width thumbnail cells, with showMode
 * deciding what a tap does. Selection is kept on each PTZPresetBean itself, so getSelectedBean,
 * isSelectAll and the select-all helpers all walk the same list. The click handlers read showMode
 * when the tap happens, not when the cell was bound, so a mode change applies to taps at once.
 */
package com.taltalia.eye.play.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.publico.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset thumbnails of the PTZ panel. In Normal mode a tap goes to the preset and a long press
 * offers to renew its thumbnail; in Edit mode a tap selects or deselects it.
 */
public class PTZPresetRecyclerViewAdapter extends RecyclerView.Adapter<PTZPresetRecyclerViewAdapter.PresetHolder> {
    /**
     * Cell width in dp; at density 2.0 it becomes 240 px, and the int cast drops any fraction,
     * e.g. 120 × 1.33 = 159.6 becomes 159 px.
     */
    private static final int THUMBNAIL_WIDTH_DP = 120;
    private final List<PTZPresetBean> presetList;
    private Mode showMode = Mode.Normal;
    private OnItemClickListener clickListener;

    /** Shows this list itself; changes to it show after a notify. */
    public PTZPresetRecyclerViewAdapter(List<PTZPresetBean> presetList) {
        this.presetList = presetList;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Mode getShowMode() {
        return showMode;
    }

    /** Switches mode; every selection is cleared. */
    public void setShowMode(Mode mode) {
        this.showMode = mode;
        for (PTZPresetBean bean : presetList) {
            bean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, in list order, holding the same bean objects as the
     * adapter's list.
     */
    public List<PTZPresetBean> getSelectedBean() {
        List<PTZPresetBean> selected = new ArrayList<>();
        for (PTZPresetBean bean : presetList) {
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /** Whether there are presets and every one is selected. */
    public boolean isSelectAll() {
        return !presetList.isEmpty() && getSelectedBean().size() == presetList.size();
    }

    /**
     * These two helpers leave the mode alone, so selecting in Normal mode marks beans without any
     * checkbox showing it.
     */
    public void setSelectAll() {
        for (PTZPresetBean bean : presetList) {
            bean.setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void setSelectNull() {
        for (PTZPresetBean bean : presetList) {
            bean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_preset, parent, false);
        // the thumbnails lie side by side in a row, each as wide as a 120dp picture
        view.getLayoutParams().width = (int) (THUMBNAIL_WIDTH_DP * parent.getResources().getDisplayMetrics().density);
        return new PresetHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        PTZPresetBean bean = presetList.get(position);
        holder.tvName.setText(bean.getPresetName());
        holder.tvGuardTip.setVisibility(bean.isGuard ? View.VISIBLE : View.GONE);
        // A null photo path is passed as an empty string, along with the default PTZ cover
        // drawable.
        SystemUtil.SetImage(holder.image, R.drawable.device_cover_default_ptz, bean.getPhotoPath() == null ? "" : bean.getPhotoPath());
        if (showMode == Mode.Edit) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            // The checkbox picture follows the bean's own flag, so a rebind after a toggle or
            // select-all picks up the new state.
            holder.ivSelect.setImageResource(bean.isSelect() ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (showMode == Mode.Edit) {
                bean.setSelect(!bean.isSelect());
                // getAdapterPosition is used rather than the bound position, since the cell may
                // have moved since it was bound; only this cell is redrawn.
                notifyItemChanged(holder.getAdapterPosition());
            } else if (clickListener != null) {
                clickListener.onClick(bean);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false in Edit mode or without a listener leaves the press unconsumed, so
            // it goes on to the normal click handling; true consumes it.
            if (showMode == Mode.Edit || clickListener == null) {
                return false;
            }
            clickListener.onLongClick(bean);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return presetList.size();
    }

    /** Hears a preset tapped or long-pressed in Normal mode. */
    public interface OnItemClickListener {
        void onClick(PTZPresetBean bean);

        void onLongClick(PTZPresetBean bean);
    }

    /**
     * Looks up the row's views once per holder, so binding does no lookups.
     */
    static class PresetHolder extends RecyclerView.ViewHolder {
        final MyImageView image;
        final ImageView ivSelect;
        final TextView tvName;
        final TextView tvGuardTip;

        PresetHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            ivSelect = view.findViewById(R.id.iv_item_select);
            tvName = view.findViewById(R.id.tv_name);
            tvGuardTip = view.findViewById(R.id.tv_guard_tip);
        }
    }
}
