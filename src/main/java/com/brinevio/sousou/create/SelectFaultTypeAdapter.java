/*
 * Draws fault sub-types as rows and picks colours from each item's isClicked flag. The flag lives
 * on the data objects, so changing the selection means setting those flags and then refreshing
 * this adapter.
 */
package com.brinevio.sousou.create;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.create.entity.FaultType;

import java.util.List;

/**
 * 故障子类型列表（弹窗右侧和搜索结果），选中的一行高亮
 */
public class SelectFaultTypeAdapter extends BaseQuickAdapter<FaultType.DataBean.GzlxListsBean, BaseViewHolder> {

    public SelectFaultTypeAdapter(int layoutResId, List<FaultType.DataBean.GzlxListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaultType.DataBean.GzlxListsBean item) {
        helper.setText(R.id.tv_name, item.getGzlx_name());
        // Both branches set text colour and background, so a recycled row never keeps the
        // highlight of its previous item.
        if (item.isClicked()) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_color));
            helper.setBackgroundRes(R.id.rl_item, R.color.gray);
        } else {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.black));
            helper.setBackgroundRes(R.id.rl_item, R.color.white);
        }
    }
}
