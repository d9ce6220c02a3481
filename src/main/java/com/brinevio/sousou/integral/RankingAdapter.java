/*
 * Binds each Ranking.DataBean to a row: rank, name, score, group, and a detail area with counts,
 * hours and rates. The logged-in user's row is told apart by comparing the stored user id with the
 * row id. A tap on a row marks it as the only clicked item and rebinds all rows, which expands
 * that row's details and collapses the rest.
 */
package com.brinevio.sousou.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<Ranking.DataBean, BaseViewHolder> {

    public RankingAdapter(int layoutResId, List<Ranking.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Ranking.DataBean item) {
        // Read from preferences on every bind, so a change to the stored user id shows after the
        // next rebind.
        String id = HDPreference.getString(LoginTag.USER_ID.name());
        TextView tv_integral = helper.getView(R.id.tv_integral);
        //排名
        helper.setText(R.id.tv_num, String.valueOf(item.getXuhao()));
        //姓名
        helper.setText(R.id.tv_name, item.getUsername());
        //排名分数
        tv_integral.setText(String.valueOf(item.getWorking_score()));
        //分组
        helper.setText(R.id.tv_group,"["+item.getFenzu_name()+"]");
        //维修量
        helper.setText(R.id.tv_total_num, String.valueOf(item.getWeixiuliang()) + "单");
        helper.setText(R.id.tv_you, String.valueOf(item.getYouping()) + "个");
        //工时
        helper.setText(R.id.tv_gong, String.valueOf(item.getWorking_hours()) + "小时");
        //完成率
        helper.setText(R.id.tv_wan, String.valueOf(item.getWanchenglv()));
        //返修率
        helper.setText(R.id.tv_fan, String.valueOf(item.getFanxiulv()));

        // HDPreference.getString is called first, so a null stored id would throw here.
        if (id.equals(item.getId())){
            //自己在排名里面的名字显示不同颜色
            helper.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.circle_integral_excellent));
        }else{
            helper.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.black));
        }

        final LinearLayout rowLayout = helper.getView(R.id.rl_msg);
        LinearLayout ll_detail = helper.getView(R.id.ll_detail);
        // Both branches set the background, the text color and the detail visibility, because
        // recycled views keep whatever the previous row set.
        if (item.isClicked()) {
            rowLayout.setBackgroundResource(R.color.blue_bg);
            tv_integral.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            ll_detail.setVisibility(View.VISIBLE);
        } else {
            rowLayout.setBackgroundResource(R.color.white);
            ll_detail.setVisibility(View.GONE);
            tv_integral.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        }

        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped position is set true, so tapping a row that is already open
                // keeps it open. notifyDataSetChanged then redraws all rows.
                for (int i = 0; i < getData().size(); i++) {
                    if (i == helper.getAdapterPosition()) {
                        getData().get(i).setClicked(true);
                    } else {
                        getData().get(i).setClicked(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
