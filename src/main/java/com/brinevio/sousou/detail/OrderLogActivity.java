/*
 * Shows the order log passed in the Intent as a vertical list. Each row shows date, hour and
 * content. Nothing is requested here, and the entries arrive as a Parcelable list, so LogBean must
 * be Parcelable.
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
 * 工单日志，数据由工单详情通过 "logs" 传入
 */
public class OrderLogActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_logs)
    RecyclerView mRvLogs;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_order_log;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText("工单日志");
        List<OrderDetail.DataBean.LogBean> logs = getIntent().getParcelableArrayListExtra("logs");
        // The layout manager is set before the adapter, because a RecyclerView with no layout
        // manager lays out no rows.
        mRvLogs.setLayoutManager(new LinearLayoutManager(this));
        mRvLogs.setAdapter(new BaseQuickAdapter<OrderDetail.DataBean.LogBean, BaseViewHolder>(R.layout.item_order_log, logs) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetail.DataBean.LogBean item) {
                // Date and hour come as separate ready-made text fields, so nothing is parsed or
                // formatted here.
                helper.setText(R.id.tv_date, item.getTime_name_d());
                helper.setText(R.id.tv_hour, item.getTime_name_h());
                helper.setText(R.id.tv_content, item.getContent());
            }
        });
    }
}
