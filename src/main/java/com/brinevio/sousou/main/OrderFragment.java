/*
 * Shows one tab of the work-order list, chosen by the "from" argument (0, 1 or 2), and loads it
 * page by page from the order-list endpoint. Pull-to-refresh, the status chips at the top,
 * EventBus filter and refresh events, and the adapter's load-more each set isRefresh, the page in
 * BEAN and the filter fields, then call initData, which sends all of them as query parameters. The
 * reply goes through setData, which replaces the rows on a refresh or appends them on load-more
 * and tells the adapter whether more pages remain. Tapping a row opens the order detail. Tapping
 * its receive button opens a popup whose confirm posts the receive request and, on success, a
 * RefreshData event that reloads every registered tab.
 */
package com.brinevio.sousou.main;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseFragment;
import com.brinevio.sousou.base.PagingBean;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.detail.OrderDetailActivity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.http.JsonCallback;
import com.brinevio.sousou.main.entity.OrderFilterBean;
import com.brinevio.sousou.main.entity.OrderListEntity;
import com.brinevio.sousou.main.entity.OrderListFilterBean;
import com.brinevio.sousou.main.entity.RefreshData;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工单列表页面
 */
public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, OrderListAdapter.ReceiveOrderListener, OrderListAdapter.OnItemClickListener  {

    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R.id.rv_home)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_index)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;

    private OrderListAdapter mAdapter;
    /**
     * True while the pending request should replace the list, false for a load-more that appends;
     * setData and the failure branch of initData both branch on it.
     */
    private boolean isRefresh = true;
    /**
     * Picks the filter bar, the type parameter and whether zhuangtai is sent; OrderFilterBean
     * events are only taken when their getFrom() equals it.
     */
    private int mFrom;
    /**
     * Reset to page 1 on every refresh or filter change and stepped up by onLoadMoreRequested; its
     * page size also decides in setData when load-more ends.
     */
    private PagingBean BEAN = new PagingBean();//paging
    /**
     * Filled from OrderFilterBean and sent as they are, empty strings included; refresh() clears
     * them back to empty.
     */
    private String startTime = "", endTime = "";
    private String areaId = "", placeId = "", department = "";
    private String userId = "";
    /**
     * Sent as list_type; the status chips set it to the tapped position as text.
     */
    private String listType = "";
    /**
     * Sent only when mFrom is 0, and set from the first or second chip of that tab's filter bar.
     */
    private String zhuangtai = "未修好";//我的工单的状态筛选
    /**
     * Set only by a filter event and kept across refresh().
     */
    private String isParts = "";

    /**
     * Stores the tab index under "from", which initView and onFirstVisible read back from the
     * arguments.
     */
    public static OrderFragment newInstance(int from) {
        OrderFragment newestFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        newestFragment.setArguments(bundle);
        return newestFragment;
    }

    @Override
    protected Object setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Read before the tab is first shown, so a refresh or filter that reaches it earlier asks
        // for its own list.
        mFrom = getArguments().getInt("from");
        // User id saved at login, sent with both the list request and the receive request.
        userId = HDPreference.getString(LoginTag.USER_ID.name());
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again whenever the fragment restarts, and EventBus throws on a second
        // register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Events keep arriving between onStop and onDestroy, since unregistering only happens
        // here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every tab takes this event whatever its mFrom, so one RefreshData post reloads all of them.
     */
    @Subscribe
    public void refreshData(RefreshData refreshData) {
        refresh();
    }

    /**
     * Reloads page 1 with the time, area, place and department filters cleared; isParts, listType
     * and zhuangtai keep their values, so a chosen status chip still applies.
     */
    public void refresh() {
        isRefresh = true;
        BEAN.setPageIndex(1);
        mRefreshLayout.setRefreshing(true);
        startTime = "";endTime="";areaId="";placeId="";department="";
        initData();
    }

    //筛选
    @Subscribe
    public void handleSomethingElse(OrderFilterBean event) {
        // Filter events carry the tab they were made for and other tabs ignore them; unlike
        // refresh(), this also sets isParts.
        if(mFrom==event.getFrom()){
            isRefresh = true;
            BEAN.setPageIndex(1);
            mRefreshLayout.setRefreshing(true);
            startTime = event.getTimeStart();
            endTime = event.getTimeOver();
            areaId = event.getAreaId();
            placeId = event.getPlaceId();
            department = event.getDepartmentId();
            isParts = event.getIsParts();
            initData();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        mFrom = getArguments().getInt("from");
        // Reads the stored user id again only if initView found it empty.
        if (TextUtils.isEmpty(userId)) {
            userId = HDPreference.getString(LoginTag.USER_ID.name());
        }
        // Tab 0 gets the two-chip filter and keeps zhuangtai; tabs 1 and 2 clear listType, and
        // only tab 2 gets the five-chip bar, so tab 1 has no filter bar.
        if (mFrom == 0) {//我的工单
            setOrderFilterView(getMyOrderFilterList());
        }
        if (mFrom == 2) {//待维工单
            listType = "";
            setOrderFilterView(getOrderFilterList());
        }
        if (mFrom == 1) {//最新工单
            listType = "";
        }

        initData();

    }

    /**
     * 我的工单   筛选列表
     */
    private List<OrderListFilterBean> getMyOrderFilterList() {
        List<OrderListFilterBean> list = new ArrayList<>();
        // The first entry starts selected, matching zhuangtai's initial value.
        list.add(new OrderListFilterBean("未修好", true));
        list.add(new OrderListFilterBean("已修好", false));
        return list;
    }

    /**
     * 工单状态  筛选列表
     */
    private List<OrderListFilterBean> getOrderFilterList() {
        List<OrderListFilterBean> list = new ArrayList<>();
        // The first entry starts selected; tapping positions 0 to 4 sends list_type "0" to "4".
        list.add(new OrderListFilterBean("全部", true));
        list.add(new OrderListFilterBean("未派修", false));
        list.add(new OrderListFilterBean("维修中", false));
        list.add(new OrderListFilterBean("待评价", false));
        list.add(new OrderListFilterBean("已完成", false));
        return list;
    }

    /**
     * 设置工单筛选布局
     */
    private void setOrderFilterView(List<OrderListFilterBean> list) {
        mRvFilter.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        final BaseQuickAdapter<OrderListFilterBean, BaseViewHolder> adapter = new BaseQuickAdapter<OrderListFilterBean, BaseViewHolder>(R.layout.item_order_list_filter, list) {
            @Override
            protected void convert(BaseViewHolder helper, OrderListFilterBean item) {
                TextView tvName = helper.getView(R.id.tv_filter_item);
                tvName.setText(item.name);
                // The selected chip is drawn filled blue with white text, the others hollow with
                // black text.
                if (item.isClicked) {
                    tvName.setBackgroundResource(R.drawable.rectangle_blue);
                    tvName.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
                } else {
                    tvName.setBackgroundResource(R.drawable.rectangle_blue_hollow);
                    tvName.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black));
                }
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<OrderListFilterBean> data = adapter.getData();
            // Marks only the tapped chip as selected, so exactly one stays highlighted.
            for (int i = 0; i < data.size(); i++) {
                OrderListFilterBean bean = data.get(i);
                bean.isClicked = i == position;
            }
            isRefresh = true;
            BEAN.setPageIndex(1);
            // Tab 0 maps position 0 and 1 to the two status labels; other tabs send the position
            // itself, e.g. tapping the third chip sends list_type "2".
            if (mFrom == 0) {
                zhuangtai = position == 0 ? "未修好" : "已修好";
            } else {
                listType = position + "";
            }
            initData();
            // Redraws every chip so the previous selection loses its fill.
            adapter1.notifyDataSetChanged();
        });
        mRvFilter.setAdapter(adapter);
    }

    private void initData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
        // The page asked for; an answer that a refresh or filter has overtaken (the page changed) is dropped.
        final int page = BEAN.getPageIndex();
        // tag(this) groups the request under this fragment so OkGo can cancel it by tag.
        OkGo.<OrderListEntity>get(Api.get().getOrderList())
                .tag(this)
                .params("datastart", startTime)
                .params("dataover", endTime)
                .params("page", BEAN.getPageIndex())
                .params("pagesize", BEAN.getPageSize())
                .params("select_quyu", areaId)
                .params("select_didian", placeId)
                .params("select_bumen", department)
                .params("user_id", userId)
                .params("list_type", listType)
                .params("zhuangtai", mFrom == 0 ? zhuangtai : "")
                .params("type", mFrom + 1)//0 1 2      1 2 3
                .params("is_pj", isParts)
                .execute(new JsonCallback<OrderListEntity>(OrderListEntity.class) {
                    @Override
                    public void onSuccess(Response<OrderListEntity> response) {
                        // For example, a load-more asks for page 3, then a pull-to-refresh resets
                        // the index to 1; when the page-3 reply arrives, 3 differs from 1 and it
                        // is dropped.
                        if (page != BEAN.getPageIndex()) {
                            return;
                        }
                        OrderListEntity entity = response.body();
                        mRefreshLayout.setRefreshing(false);
                        // Return code "0" means success; an empty or null data list is shown as an
                        // empty list, which also ends load-more in setData because 0 rows is below
                        // the page size.
                        if ("0".equals(entity.getReturncode())) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                setData(entity.getData());
                            } else {
                                setData(new ArrayList<>());
                                showToast("没有数据");
                            }
                        } else {
                            // On a failed return code the list is only cleared for a first-page
                            // refresh; a failed load-more keeps the rows already shown, steps the
                            // page back and lets the adapter ask for it again.
                            if (isRefresh && BEAN.getPageIndex() == 1) {
                                setData(new ArrayList<>());
                            } else {
                                // For example, a failed page 3 sets the index back to 2, so the
                                // next load-more asks for page 3 again.
                                BEAN.setPageIndex(BEAN.getPageIndex() - 1);
                                mAdapter.loadMoreFail();
                            }
                            showToast("没有数据");
                        }
                    }
                });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OrderListAdapter(R.layout.item_order_list, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Registers this fragment for load-more; the adapter calls onLoadMoreRequested when the
        // list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setReceiveOrderListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Opens the detail screen with the row's id under the "orderId" extra.
     */
    @Override
    public void onClick(OrderListEntity.DataBean item) {
        Intent intent = new Intent(getActivityContext(), OrderDetailActivity.class);
        intent.putExtra("orderId", item.getId());
        startActivity(intent);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner starts 120 and ends 300 pixels from the top, with the scale animation on.
        mRefreshLayout.setProgressViewOffset(true, 120, 300);
        // The spinner shows from the start because onFirstVisible loads the first page.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * On a refresh the rows are replaced even when data is empty, while an empty load-more page
     * adds nothing. If getPageSize() is 10, ten rows call loadMoreComplete and seven call
     * loadMoreEnd; isRefresh is passed as loadMoreEnd's gone flag, so after a short first page the
     * end footer is hidden.
     */
    private void setData(List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < BEAN.getPageSize()) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * Pull-to-refresh keeps every filter field, unlike refresh().
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        BEAN.setPageIndex(1);
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        BEAN.addIndex();
        initData();
    }

    /**
     * The popup shown last, kept so receiveOrder can dismiss it once the server accepts.
     */
    private PopupWindow mPop;

    @Override
    public void clicked(OrderListEntity.DataBean item) {
        // The window is darkened after the popup is shown; the popup's dismiss listener lightens
        // it again.
        showReceivePop(item);
        makeWindowDark();
    }

    /**
     * 显示弹窗
     */
    private void showReceivePop(OrderListEntity.DataBean item) {
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.pop_receive_order, null);

        TextView tv_receive = view.findViewById(R.id.tv_receive);
        TextView tv_ignore = view.findViewById(R.id.tv_ignore);
        TextView tv_pop_title = view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("待接工单");

        TextView tv_num = view.findViewById(R.id.tv_num);
        tv_num.setText(item.getOrderid());
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(item.getBaoxiu());
        TextView tv_location = view.findViewById(R.id.tv_location);
        tv_location.setText(item.getQuyu());
        TextView tv_des = view.findViewById(R.id.tv_des);
        tv_des.setText(item.getYuanyin());

        ImageView tv_close = view.findViewById(R.id.tv_close);

        // Four fifths of mScreenWidth wide and as tall as its content; the transparent background
        // together with outside-touchable lets a tap outside close it.
        mPop = new PopupWindow(view, mScreenWidth * 4 / 5, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setOutsideTouchable(true);
        mPop.showAtLocation(mLlMain, Gravity.CENTER, 0, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });

        // Receiving leaves the popup open; it closes only once the server answers with return code
        // "0".
        tv_receive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                receiveOrder(item.getId());
            }
        });

        tv_ignore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }

    /**
     * 接单
     */
    private void receiveOrder(String orderId) {
        // Posts the user id and order id; a return code other than "0" changes nothing here.
        OkGo.<Finish>post(Api.get().getOrderReceive())
                .tag(this)
                .params("user_id", userId)
                .params("id", orderId)
                .execute(new DialogCallback<Finish>(Finish.class, getActivityContext()) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish finish = response.body();
                        if (finish.getReturncode().equals("0")) {
                            showToast("接单成功");
                            if (mPop != null) {
                                mPop.dismiss();
                            }
                            isRefresh = true;
                            BEAN.setPageIndex(1);
                            // Every registered tab, this one included, reloads page 1 through
                            // refreshData.
                            EventBus.getDefault().post(new RefreshData(0));//刷新列表
                        }
                    }
                });
    }

}
