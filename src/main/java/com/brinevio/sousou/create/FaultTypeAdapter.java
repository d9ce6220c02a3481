/*
 * Fills one row per selected FaultTypeSelect by writing its gzlx_name into tv_name. The caller
 * passes in the row layout.
 */
package com.brinevio.sousou.create;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.create.entity.FaultTypeSelect;

import java.util.List;

/**
 * 已选的故障类型，每行显示"类型-子类型"
 */
public class FaultTypeAdapter extends BaseQuickAdapter<FaultTypeSelect, BaseViewHolder> {

    public FaultTypeAdapter(int layoutResId, List<FaultTypeSelect> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaultTypeSelect item) {
        // The row shows gzlx_name exactly as stored, with no formatting.
        helper.setText(R.id.tv_name, item.getGzlx_name());
    }
}
