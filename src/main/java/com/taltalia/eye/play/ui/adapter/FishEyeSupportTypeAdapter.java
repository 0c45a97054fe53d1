package com.taltalia.eye.play.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.FishEyeBean;

/** The fisheye display modes a channel supports, one icon each (the current one highlighted). */
public class FishEyeSupportTypeAdapter extends BaseQuickAdapter<FishEyeBean, BaseViewHolder> {

    public FishEyeSupportTypeAdapter() {
        super(R.layout.play_item_fish_eye);
    }

    @Override
    protected void convert(BaseViewHolder helper, FishEyeBean item) {
        ImageView ivMode = helper.getView(R.id.iv_fish_eye_mode);
        ivMode.setImageResource(item.getImageViewId());
    }
}
