/*
 * Lists repair staff with name, group and state, and mirrors each DataBean's isSelected flag in a
 * CheckBox. getSelectUsers scans all data in list order, and getUserIds joins what it finds. Both
 * therefore reflect the flags at the moment of the call.
 */
package com.brinevio.sousou.detail;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修人员列表，可多选；选中状态记在 UserEntity.DataBean.isSelected 里
 */
public class DispatchingAdapter extends BaseQuickAdapter<UserEntity.DataBean, BaseViewHolder> {

    public DispatchingAdapter(int layoutResId, List<UserEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity.DataBean item) {
        helper.setText(R.id.tv_name, item.getUsername());
        helper.setText(R.id.tv_group, item.getFenzu_name());
        helper.setText(R.id.tv_state, item.getState_name());
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        // The box only mirrors isSelected. This adapter sets no listener on it, so a selection
        // change must be written to the DataBean and the list refreshed.
        cbSelect.setChecked(item.isSelected());
    }

    /**
     * 选中人员的 id，用逗号隔开，如 "3,7"；没有选中时为 ""
     */
    public String getUserIds() {
        StringBuilder ids = new StringBuilder();
        for (UserEntity.DataBean user : getSelectUsers()) {
            // A comma goes before every id except the first, so there is never a trailing comma.
            // With no selection the loop never runs.
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(user.getId());
        }
        return ids.toString();
    }

    public List<UserEntity.DataBean> getSelectUsers() {
        List<UserEntity.DataBean> users = new ArrayList<>();
        for (UserEntity.DataBean user : getData()) {
            if (user.isSelected()) {
                users.add(user);
            }
        }
        return users;
    }
}
