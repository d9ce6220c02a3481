/*
 * A screen that lists repair users and lets the user pick several of them, in one of two modes
 * taken from the intent. In dispatch mode, submit posts the chosen user ids for the order to the
 * dispatch endpoint. In the other mode, the choice goes back to the caller through an EventBus
 * EventUser and the screen closes. Two DispatchPop filters, state and group, set mStateId and
 * mGroupId and reload the list through initData. init must build the adapter before getGroup
 * starts the first request, because every list callback calls mAdapter.
 */
package com.brinevio.sousou.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.detail.entity.EventUser;
import com.brinevio.sousou.detail.entity.FilterBean;
import com.brinevio.sousou.detail.entity.Group;
import com.brinevio.sousou.detail.entity.UserEntity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 派工
 */
public class DispatchingActivity extends BaseActivity {

    /**
     * The intent extra that picks the mode; any value other than FROM_DISPATCH behaves as the
     * selection mode.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_DISPATCH = 10;
    public static final int FROM_PROCESS = 11;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;
    @BindView(R.id.rv_people_list)
    RecyclerView mRvPeopleList;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Sent as the state and fenzu query parameters of every user request; empty until a filter
     * option or the first group sets them.
     */
    private String mStateId = "";
    private String mGroupId = "";
    private String orderId;
    private DispatchPop mStatePop;
    private DispatchPop mGroupPop;

    DispatchingAdapter mAdapter;
    private int mFrom = FROM_DISPATCH;
    private List<FilterBean> mStateData = new ArrayList<>();
    private List<FilterBean> mGroupData = new ArrayList<>();

    /**
     * The same list instance backs the adapter, so it is refilled in place and never replaced.
     */
    ArrayList<UserEntity.DataBean> mUserList = new ArrayList<>();

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_dispatching;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra falls back to dispatch mode.
        mFrom = getIntent().getIntExtra(KEY_FROM, FROM_DISPATCH);
        mTvTitle.setText(mFrom == FROM_DISPATCH ? R.string.order_detail_dispatching : R.string.order_select_person);
        mTvSubmit.setText(mFrom == FROM_DISPATCH ? "确认派工" : "确认选择");
        initRecycleView();
        orderId = getIntent().getStringExtra("orderId");
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());
        // The state options are fixed: an empty id labeled all, then 1 and 2. Picking the first
        // one sends an empty state parameter.
        mStateData.add(new FilterBean("", "全部", false));
        mStateData.add(new FilterBean("1", "在岗", false));
        mStateData.add(new FilterBean("2", "不在岗", false));
        getGroup();
    }

    private void initData() {
        OkGo.<UserEntity>get(Api.get().getRepairs()).tag(this)
                .params("state", mStateId)
                .params("fenzu", mGroupId)
                .execute(new DialogCallback<UserEntity>(UserEntity.class, this) {
                    @Override
                    public void onSuccess(Response<UserEntity> response) {
                        if (response.isSuccessful()) {
                            UserEntity body = response.body();
                            // Only returncode 0 replaces the rows. Clearing before adding drops
                            // the old results, while other codes keep the previous list and show a
                            // toast.
                            if (body.getReturncode().equals("0")) {
                                mUserList.clear();
                                mUserList.addAll(body.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                showToast("没有数据");
                            }
                        }
                    }
                });
    }

    /**
     * Dispatch mode loads users at once with both filters empty, then loads the group options with
     * an empty-id "all" entry first. Selection mode loads the current user's groups, preselects
     * the first group and only then loads users, so the first list is already filtered. That mode
     * has no "all" entry, and it loads no users if the response or its data is null.
     */
    private void getGroup() {
        if (mFrom == FROM_DISPATCH) {
            initData();
            OkGo.<Group>get(Api.get().getGroup()).tag(this)
                    .execute(new DialogCallback<Group>(Group.class, this) {
                        @Override
                        public void onSuccess(Response<Group> response) {
                            Group group = response.body();
                            // Entries are appended when the response arrives. If the group popup
                            // is opened before then, the list it shows may still be empty.
                            mGroupData.add(new FilterBean("", "全部", false));
                            for (Group.DataBean dataBean : group.getData()) {
                                mGroupData.add(new FilterBean(dataBean.getId(), dataBean.getFenzu(), false));
                            }
                        }
                    });
        } else {
            OkGo.<Group>get(Api.get().getProcessGroup()).tag(this)
                    .params("user_id", mUserId)
                    .execute(new DialogCallback<Group>(Group.class, this) {
                        @Override
                        public void onSuccess(Response<Group> response) {
                            Group group = response.body();
                            if (group != null && group.getData() != null) {
                                if (group.getData().size() > 0){
                                    // mGroupId is set before initData, so the first request is
                                    // already filtered by that group; an empty group list leaves
                                    // it empty.
                                    mGroupId = group.getData().get(0).getId();
                                }
                                initData();
                                for (Group.DataBean dataBean : group.getData()) {
                                    mGroupData.add(new FilterBean(dataBean.getId(), dataBean.getFenzu(), false));
                                }

                            }
                        }
                    });
        }
    }

    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvPeopleList.setLayoutManager(manager);
        // Must run before any request completes, since the callbacks in initData call
        // mAdapter.notifyDataSetChanged.
        mAdapter = new DispatchingAdapter(R.layout.item_dispathing_list, mUserList);
        mRvPeopleList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the row, so several users can be selected and a second tap deselects
                // one.
                mUserList.get(position).setSelected(!mUserList.get(position).isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_state, R.id.tv_submit,R.id.rl_group})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (mFrom == FROM_DISPATCH) {
                    submit();
                } else {
                    // The ids and users come from the adapter's selection. The event is posted
                    // before finish, so any subscriber receives it while this screen closes.
                    EventUser eventUser = new EventUser(mAdapter.getUserIds(),mAdapter.getSelectUsers());
                    EventBus.getDefault().post(eventUser);
                    finish();
                }
                break;
            case R.id.tv_state:
                // Each popup is built lazily once and then reused, so its clicked flags persist
                // between openings.
                if (mStatePop == null) {
                    mStatePop = new DispatchPop(this, mStateData, 0f, new DispatchPop.GetIdsListener() {
                        @Override
                        public void ids(String id) {
                            LogUtils.i("ids:", id);
                            mStateId = id;
                            initData();
                        }

                        @Override
                        public void dismiss() {
                            setDismissState(mStateId, mTvState);
                        }
                    });
                }
                // Toggles this popup and always closes the other one; closing the other runs its
                // dismiss listener, which resets that header.
                showOrDismiss(mStatePop, mGroupPop);
                // Runs after the toggle, so it reflects the new showing state: the up arrow and
                // text_color while open.
                setTextColor(mStatePop, mTvState);
                break;
            case R.id.rl_group:
                if (mGroupPop == null) {
                    mGroupPop = new DispatchPop(this, mGroupData, 0f, new DispatchPop.GetIdsListener() {
                        @Override
                        public void ids(String id) {
                            LogUtils.i("ids:", id);
                            mGroupId = id;
                            initData();
                        }

                        @Override
                        public void dismiss() {
                            setDismissState(mGroupId, mTvGroup);
                        }
                    });
                }
                showOrDismiss(mGroupPop, mStatePop);
                setTextColor(mGroupPop, mTvGroup);
                break;
        }
    }

    /**
     * The order id comes from the orderId intent extra and the operator from mUserId; the user ids
     * are whatever the adapter reports as selected.
     */
    private void submit() {
        String userIds = mAdapter.getUserIds();
        OkGo.<Finish>post(Api.get().getOrderDispatch()).tag(this)
                .params("ids", orderId)
                .params("user_ids", userIds)
                .params("opt_uid", mUserId)
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish finish = response.body();
                        if (finish.getReturncode().equals("0")) {
                            showToast("指派成功");
                            // The qualified call targets the activity, not the anonymous callback,
                            // and closes the screen only when returncode is 0.
                            DispatchingActivity.this.finish();
                        } else {
                            showToast("指派失败：" + finish.getReturnmsg());
                        }

                    }
                });
    }

    /**
     * Drops down under the filter bar with a 10-pixel vertical offset; calling it while the popup
     * is open closes it instead.
     */
    private void showOrDismiss(DispatchPop popWindow, DispatchPop otherPop) {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            popWindow.show(mLlFilter, 0, 10);
        }

        if (otherPop != null) {
            otherPop.dismiss();
        }
    }

    /**
     * The closed branch changes only the color; the down arrow is restored by setDismissState
     * through each popup's dismiss listener.
     */
    private void setTextColor(DispatchPop pop, TextView tv){
        if (pop.isShowing()) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    /**
     * Called from a popup's dismiss listener. It resets the color and arrow the same way whichever
     * id is passed.
     */
    private void setDismissState(String id, TextView tv){
        //关闭弹窗时，设置字体颜色、图标
        tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
    }

}
