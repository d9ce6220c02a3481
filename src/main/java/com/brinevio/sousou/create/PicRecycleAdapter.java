/*
 * Binds ImageItem entries to thumbnails with Glide. mFrom chooses the image source, and each
 * item's isVideo decides whether the play mark shows.
 */
package com.brinevio.sousou.create;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.create.entity.ImageItem;

import java.util.List;

/**
 * 图片、视频的横向列表。本地的条目（含最后一个"添加"占位图）按 Uri 加载，
 * 工单详情里的条目（from = 1）按网络地址加载；视频加一个播放标记。
 */
public class PicRecycleAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    /**
     * Defaults to 0, so items load by Uri until setFrom(1) is called. setFrom does not refresh
     * rows already shown, so call it before the list binds.
     */
    private int mFrom;

    public PicRecycleAdapter(int layoutResId, List<ImageItem> data) {
        super(layoutResId, data);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        if (mFrom == 1) {
            Glide.with(mContext).load(item.getUrl()).into(ivPic);
        } else {
            Glide.with(mContext).load(item.getUri()).into(ivPic);
        }
        // Visibility is set both ways because a recycled row keeps the mark of the item it showed
        // before.
        helper.getView(R.id.iv_video).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
    }
}
