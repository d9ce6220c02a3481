/*
 * Binds one work-order row: the text fields, a state label and a receive button, and forwards taps
 * on the row and on the button to the two listeners the fragment sets. The receive button is
 * visible only when the stored permission string contains "117" and the order's wxzt is "1".
 */
package com.brinevio.sousou.main;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.main.entity.OrderListEntity;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;
import com.brinevio.sousou.widget.LabelView;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListEntity.DataBean, BaseViewHolder> {

    private ReceiveOrderListener mReceiveOrderListener;

    /**
     * Read once in the constructor, so a permission change after this point is seen only by a new
     * adapter.
     */
    private String permission;



    interface ReceiveOrderListener {
        void clicked(OrderListEntity.DataBean item);
    }

    public void setReceiveOrderListener(ReceiveOrderListener receiveOrderListener) {
        mReceiveOrderListener = receiveOrderListener;
    }

    private OnItemClickListener mOnItemClickListener;

    interface OnItemClickListener {
        void onClick(OrderListEntity.DataBean item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OrderListAdapter(int layoutResId, List<OrderListEntity.DataBean> data) {
        super(layoutResId, data);
        permission= HDPreference.getString(LoginTag.PERMISSION.name());
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListEntity.DataBean item) {

        //点击事件
        helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClick(item);
                }
            }
        });

        // Both listeners are set again on each bind, so a recycled view reports the item it now
        // shows; with no listener set, the tap does nothing.
        ImageView iv_receive_order = helper.getView(R.id.iv_receive_order);
        iv_receive_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mReceiveOrderListener) {
                    mReceiveOrderListener.clicked(item);
                }
            }
        });

        // Unless both conditions hold, GONE removes the button from the layout instead of leaving
        // a blank space.
        if (permission.contains("117") && item.getWxzt().equals("1")){
            iv_receive_order.setVisibility(View.VISIBLE);
        }else{
            iv_receive_order.setVisibility(View.GONE);
        }

        LabelView labelView = helper.getView(R.id.tv_label);
        // The label gets the raw wxzt state and the level name and decides its own look from them.
        labelView.setStateStr(item.getWxzt(), item.getRlevel_name());

        helper.setText(R.id.tv_time, item.getVtime());//申请时间
        helper.setText(R.id.tv_name, item.getBaoxiu());//姓名
        helper.setText(R.id.tv_num, item.getOrderid());//申请编号
        helper.setText(R.id.tv_location, item.getQuyu());//地点
        helper.setText(R.id.tv_des, item.getYuanyin());//故障
    }

}
