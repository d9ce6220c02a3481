/*
 * Lists the parts that can be added to one order, page by page, filtered by room, kind and
 * keyword, and collects how many of each the user picks. Every list load goes through initData,
 * and its reply reaches setData, which replaces or appends rows depending on isRefresh. Tapping a
 * row posts it as a sticky event and opens AddPartsActivity. The count that screen posts back
 * arrives in onGetSelectNum and is written into the row and into mSaveParts. mSaveParts holds one
 * entry per part id, its sum is shown as the selected total, and saving sends it as JSON together
 * with the order id.
 */
package com.brinevio.sousou.detail.parts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.base.BaseEntity;
import com.brinevio.sousou.base.PagingBean;
import com.brinevio.sousou.detail.entity.EventNum;
import com.brinevio.sousou.detail.entity.KindEntity;
import com.brinevio.sousou.detail.entity.PartsEntity;
import com.brinevio.sousou.detail.entity.RoomEntity;
import com.brinevio.sousou.detail.entity.SaveParts;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;
import com.brinevio.sousou.utils.RecyclerViewItemDecoration;
import com.brinevio.sousou.widget.pop.ItemFilter;
import com.brinevio.sousou.widget.pop.XPopup;
import com.brinevio.sousou.widget.pop.interfaces.SimpleCallback;
import com.brinevio.sousou.widget.pop.view.OrderFilterPop;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPartsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_room)
    TextView mTRoom;
    @BindView(R.id.tv_kind)
    TextView mTvKind;
    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_keyword)
    EditText mEtKeyword;
    @BindView(R.id.tv_has_selected)
    TextView mTHasSelected;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_parts;
    }

    private PartsListAdapter mAdapter;
    /**
     * Sent as "id" both when loading parts and when saving; it comes from the launching intent.
     */
    private String orderId = "";
    /**
     * Empty keyword, roomId and typeId mean no filter; the "全部" entry in each filter list carries
     * an empty id so choosing it clears that filter.
     */
    private String keyword = "";
    private String roomId = "";
    private String typeId = "";
    /**
     * Its page index is sent as "page", and its page size is compared with the row count of each
     * reply to decide whether more pages exist.
     */
    private PagingBean BEAN = new PagingBean();
    /**
     * True when the next reply should replace the list (first page, refresh, new filter); false
     * for load-more, where rows are appended.
     */
    private boolean isRefresh = true;
    /**
     * One entry per part id with the count chosen for it; this whole list is what saveParts
     * serializes.
     */
    private List<SaveParts> mSaveParts = new ArrayList<>();
    private List<ItemFilter> rooms = new ArrayList<>();
    private List<ItemFilter> kinds = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; needed for onGetSelectNum to receive counts from
        // AddPartsActivity.
        EventBus.getDefault().register(this);
        // Sent as "opt_uid" when the selection is saved.
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());
        mTvTitle.setText("选择配件");
        orderId = getIntent().getStringExtra("orderId");
        // All three requests start here, and their callbacks run after init returns, so the
        // adapter built below already exists when the parts reply arrives.
        getRoomList();
        getKindList();
        initData();
        initRefreshLayout();
        initRecyclerView();
    }

    private void initRefreshLayout() {
        // Swipe to refresh is turned off, yet the spinner is shown for the first load; initData's
        // success callback stops it.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setProgressViewOffset(true, 120, 300);
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(this));
        mAdapter = new PartsListAdapter(R.layout.item_parts, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, until
        // loadMoreEnd is reported.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
    }

    private void getRoomList() {
        OkGo.<RoomEntity>get(Api.get().getRoomList()).tag(this)
                .execute(new DialogCallback<RoomEntity>(RoomEntity.class, this) {
                    @Override
                    public void onSuccess(Response<RoomEntity> response) {
                        RoomEntity roomEntity = response.body();
                        // "全部" is put first only when rooms came back, so position 0 in the room
                        // pop clears the filter and later positions match the server's order.
                        if (roomEntity != null && roomEntity.getData().size() != 0) {
                            rooms.add(new ItemFilter("全部", ""));
                            for (RoomEntity.DataBean datum : roomEntity.getData()) {
                                rooms.add(new ItemFilter(datum.getKufang(), datum.getId()));
                            }
                        }
                    }
                });
    }

    private void getKindList() {
        OkGo.<KindEntity>get(Api.get().getKindList()).tag(this).execute(new DialogCallback<KindEntity>(KindEntity.class, this) {
            @Override
            public void onSuccess(Response<KindEntity> response) {
                KindEntity kindEntity = response.body();
                // Same layout as the room list: "全部" with an empty id first, then one entry per
                // kind.
                if (kindEntity != null && kindEntity.getData().size() != 0) {
                    kinds.add(new ItemFilter("全部", ""));
                    for (KindEntity.DataEntity datum : kindEntity.getData()) {
                        kinds.add(new ItemFilter(datum.getType(), datum.getId()));
                    }
                }
            }
        });
    }

    private void initData() {
        // One request serves first load, refresh, filtering and load-more; callers set isRefresh
        // and the page index before calling, and every current filter is sent each time.
        OkGo.<PartsEntity>post(Api.get().getPartsList()).tag(this)
                .params("id", orderId)
                .params("kufang", roomId)
                .params("page", String.valueOf(BEAN.getPageIndex()))
                .params("keyword", keyword)
                .params("type", typeId)
                .execute(new DialogCallback<PartsEntity>(PartsEntity.class, this) {
                    @Override
                    public void onSuccess(Response<PartsEntity> response) {
                        PartsEntity entity = response.body();
                        mRefreshLayout.setRefreshing(false);
                        // Only a returncode of "0" is a success; a success with no data shows a
                        // toast and leaves the list and load-more state unchanged.
                        if ("0".equals(entity.getReturncode())) {
                            if (entity.getData() != null) {
                                setData(entity.getData());
                            } else {
                                showToast("没有数据");
                            }
                        } else {
                            // On a non-zero code the list is cleared only for a first-page
                            // refresh; a failed load-more leaves the existing rows as they are,
                            // steps the page back and tells the adapter, so it asks again.
                            if (isRefresh) {
                                if (BEAN.getPageIndex() == 1) {
                                    setData(new ArrayList());
                                }
                            } else {
                                BEAN.setPageIndex(BEAN.getPageIndex() - 1);
                                mAdapter.loadMoreFail();
                            }
                            showToast("没有数据");
                        }
                    }
                });
    }

    /**
     * Given a page size of 10, a reply with 4 rows ends paging and 10 rows completes the load so
     * another page can be asked for. loadMoreEnd(isRefresh) hides the end footer when a first page
     * is short and shows it when a later page is.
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
        // An empty or null reply has size 0, which also ends paging.
        if (size < BEAN.getPageSize()) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
        // Runs after every load, so counts the server already holds for newly shown rows enter
        // mSaveParts and the total.
        setSelected();
    }

    /**
     * Sum of every count in mSaveParts; setSaveList resets it and adds all entries up again on
     * each call.
     */
    int mSelectNum;

    /**
     * Records every loaded row's count through setSaveList, so a part reloaded by another filter
     * keeps one entry and the total is not counted twice.
     */
    private void setSelected() {
        for (PartsEntity.DataEntity datum : mAdapter.getData()) {
            setSaveList(datum.getId(), datum.getHave_num());
        }
        // Shows the total after the last row is merged; each setSaveList call has rescanned the
        // whole save list.
        mTHasSelected.setText(String.valueOf(mSelectNum));
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        BEAN.setPageIndex(1);
        initData();
    }

    private int clickPosition;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembered so the count returned by AddPartsActivity is applied to this row; the row
        // itself goes over as a sticky event that AddPartsActivity reads in onGetStickyEvent.
        clickPosition = position;
        EventBus.getDefault().postSticky(adapter.getData().get(position));
        Intent intent = new Intent(this, AddPartsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; on a failing reply initData steps it back and
        // reports loadMoreFail.
        isRefresh = false;
        BEAN.addIndex();
        initData();
    }

    /**
     * The sticky count is removed once delivered, so a later register does not get it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetSelectNum(EventNum eventNum) {
        EventBus.getDefault().removeStickyEvent(eventNum);
        // The row is found by the remembered position, so it is the one in the list at that index
        // when the count comes back.
        PartsEntity.DataEntity entity = mAdapter.getData().get(clickPosition);
        entity.setHave_num(eventNum.num);
        // Redraws rows so the "selected" column shows the new count.
        mAdapter.notifyDataSetChanged();
        setSaveList(entity.getId(), eventNum.num);
        mTHasSelected.setText(String.valueOf(mSelectNum));
    }

    /**
     * Updates or adds the entry for innerId and recomputes mSelectNum over all entries. With
     * [{A,2},{B,3}], calling (B,5) sets B to 5 and gives 7; calling (C,1) next finds no match,
     * appends C and gives 8. Entries set to 0 stay in the list and add nothing to the sum.
     */
    private void setSaveList(String innerId, int selectNum) {
        mSelectNum = 0;
        boolean isExist = false;
        for (int i = 0; i < mSaveParts.size(); i++) {
            SaveParts item = mSaveParts.get(i);
            if (item.getKey().equals(innerId)) {
                isExist = true;
                item.setValue(selectNum);
            }
            // Every entry is added, not just the changed one, because the sum was reset to 0
            // above.
            mSelectNum += item.getValue();
        }
        // A new entry is appended only when no key matched, so each id appears at most once.
        if (!isExist) {
            SaveParts saveParts = new SaveParts(innerId, selectNum);
            mSaveParts.add(saveParts);
            mSelectNum += selectNum;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_save, R.id.tv_room, R.id.tv_kind, R.id.btn_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveParts();
                break;
            case R.id.btn_filter:
                // The keyword is read only when the filter button is pressed, not as it is typed;
                // room and kind filters stay as they are and paging restarts at 1.
                this.keyword = mEtKeyword.getText().toString();
                BEAN.setPageIndex(1);
                isRefresh = true;
                initData();
                break;
            case R.id.tv_kind:
                showKindPop();
                break;
            case R.id.tv_room:
                showRoomPop();
                break;
            default:
                break;
        }
    }

    /**
     * Each pop is built once, on its first open, from the rooms or kinds list, and reused after
     * that.
     */
    OrderFilterPop mPopRoom, mPopKind;

    private void showRoomPop() {
        if (mPopRoom == null) {
            mPopRoom = new XPopup.Builder(this)
                    .atView(mLlFilter)
                    .autoOpenSoftInput(false)
                    .dismissOnTouchOutside(false)
                    .hasSubOptions(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void id(int position, String id) {
                            super.id(position, id);
                            // The chosen id becomes the room filter and the list reloads from page
                            // 1; the label shows the name at the same position in rooms, where
                            // position 0 is "全部".
                            roomId = id;
                            BEAN.setPageIndex(1);
                            isRefresh = true;
                            initData();
                            mTRoom.setText(rooms.get(position).getName());
                        }

                        @Override
                        public void onDismiss() {
                            // Closing puts the label back to black with the down arrow.
                            setDismissState(mTRoom);
                        }
                    })
                    .asCustom(new OrderFilterPop(this, rooms));
        }
        // Toggles this pop and closes the other one if it is open, so at most one filter pop is
        // shown.
        showOrDismiss(mPopRoom, mPopKind);
        setTextColor(mTRoom);
    }

    private void showKindPop() {
        if (mPopKind == null) {
            mPopKind = new XPopup.Builder(this)
                    .atView(mLlFilter)
                    .autoOpenSoftInput(false)
                    .dismissOnTouchOutside(false)
                    .hasSubOptions(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void id(int position, String id) {
                            super.id(position, id);
                            // The chosen id becomes the kind filter and the list reloads from page
                            // 1; the label name comes from kinds at the same position.
                            typeId = id;
                            BEAN.setPageIndex(1);
                            isRefresh = true;
                            initData();
                            mTvKind.setText(kinds.get(position).getName());
                        }

                        @Override
                        public void onDismiss() {
                            // Closing puts the kind label back to black with the down arrow.
                            setDismissState(mTvKind);
                        }
                    })
                    .asCustom(new OrderFilterPop(this, kinds));
        }
        showOrDismiss(mPopKind, mPopRoom);
        setTextColor(mTvKind);
    }

    /**
     * A null pop is skipped; an open one is closed and a closed one opened, and otherPop is only
     * ever closed.
     */
    public static void showOrDismiss(OrderFilterPop pop, OrderFilterPop otherPop) {
        if (pop != null) {
            if (pop.isShow()) {
                pop.dismiss();
            } else {
                pop.show();
            }
        }
        if (otherPop != null && otherPop.isShow()) {
            otherPop.dismiss();
        }
    }

    public void setTextColor(TextView tv) {
        // Marks the label as active with the blue colour and an up arrow; setDismissState undoes
        // this.
        tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_color_blue));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.filter_arrow_up, 0);
    }

    public void setDismissState(TextView tv) {
        tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.filter_arrow_down, 0);
    }

    /**
     * Sends every entry of mSaveParts as JSON, including parts whose count is 0, along with the
     * order and user ids. A returncode of "0" returns RESULT_OK to the caller and closes the
     * screen; any other code shows the server's message and keeps the screen open.
     */
    private void saveParts() {
        Gson gson = new Gson();
        String saveParts = gson.toJson(mSaveParts);
        OkGo.<BaseEntity>post(Api.get().getSaveParts()).tag(this)
                .params("id", orderId)
                .params("opt_uid", mUserId)
                .params("peijian_json", saveParts)
                .execute(new DialogCallback<BaseEntity>(BaseEntity.class,this) {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (entity.getReturncode().equals("0")) {
                            showToast("提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("提交失败:" + entity.getReturnmsg());
                        }
                    }
                });
    }
}
