/*
 * Lists the parts used on an order, taken from the Intent's "parts" extra, in a vertical list.
 * Nothing is requested or summed, and the entries must be Parcelable to travel in the Intent.
 */
package com.brinevio.sousou.detail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.detail.entity.OrderDetail;

import java.util.List;

/**
 * 工单已用的配件，数据由工单详情通过 "parts" 传入
 */
public class PartsListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_parts)
    RecyclerView mRvParts;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_parts_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText("配件列表");
        List<OrderDetail.DataBean.PeiJianBean> parts = getIntent().getParcelableArrayListExtra("parts");
        mRvParts.setLayoutManager(new LinearLayoutManager(this));
        mRvParts.setAdapter(new BaseQuickAdapter<OrderDetail.DataBean.PeiJianBean, BaseViewHolder>(R.layout.item_parts_list, parts) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetail.DataBean.PeiJianBean item) {
                helper.setText(R.id.tv_name, item.getProname());
                // Labels are added in code. Quantity and unit sit in separate views, and the price
                // is shown after the ￥ sign exactly as received, with no number formatting.
                helper.setText(R.id.tv_model, "型号：" + item.getXinghao());
                helper.setText(R.id.tv_num, "数量：" + item.getProduct_num());
                helper.setText(R.id.tv_unit, item.getPjdw());
                helper.setText(R.id.tv_price, "单价：￥" + item.getDanjia());
            }
        });
    }
}
