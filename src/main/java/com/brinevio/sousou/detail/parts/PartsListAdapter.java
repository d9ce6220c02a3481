/*
 * Binds one part per row: name, xinghao, unit price, stock and the count already chosen, which is
 * turned into text from its int. SelectPartsActivity replaces or appends these rows page by page.
 */
package com.brinevio.sousou.detail.parts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.PartsEntity;

import java.util.List;

public class PartsListAdapter extends BaseQuickAdapter<PartsEntity.DataEntity, BaseViewHolder> {
    public PartsListAdapter(int layoutId, List<PartsEntity.DataEntity> data) {
        super(layoutId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartsEntity.DataEntity item) {
        helper.setText(R.id.tv_name, item.getProname());
        helper.setText(R.id.tv_num_des, item.getXinghao());
        helper.setText(R.id.tv_price_des, item.getDanjia());
        helper.setText(R.id.tv_stock_des, item.getKucun());
        helper.setText(R.id.tv_has_selected, String.valueOf(item.getHave_num()));
    }
}
