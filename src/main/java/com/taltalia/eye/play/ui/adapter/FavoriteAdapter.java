/*
 * Binds each favourite group to a play_item_favorite row, writing its name and channel count
 * through one formatted string, and registers the quick-preview icon as a child click, so that tap
 * goes to the adapter's item-child-click listener rather than to the row's item click.
 */
package com.taltalia.eye.play.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Favorites;

import java.util.List;

/** The favourite groups: name and number of channels, with a quick-preview button on each row. */
public class FavoriteAdapter extends BaseQuickAdapter<Favorites, BaseViewHolder> {

    public FavoriteAdapter(List<Favorites> data) {
        super(R.layout.play_item_favorite, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Favorites item) {
        TextView tvName = helper.getView(R.id.tv_favorite_name);
        // The group name and the size of its channel list fill the string's two format arguments,
        // so the channel list must not be null here.
        tvName.setText(tvName.getContext().getString(R.string.key_favorites_item,
                item.getFavoritesName(), item.getFavoriteChannelList().size()));
        helper.addOnClickListener(R.id.iv_quick_preview);
    }
}
