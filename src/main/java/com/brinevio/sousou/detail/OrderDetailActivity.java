/*
 * Shows one order fetched from the server by the orderId intent extra and offers the actions the
 * server lists for it. init reads the user id from preferences and the order id, attaches the two
 * picture lists, then initData requests the detail; its success callback fills the views, refills
 * the picture lists and builds one button per button_arr entry. Each button keeps its button_id as
 * a view tag that setButtonClick maps to a request, a popup or another screen. Screens started
 * with PROCESS_FINISH and a successful evaluation reload through initData, while receive, return
 * and delete post a RefreshData event and close the page. Voice files are cached on external
 * storage by download and played through the single MediaPlayer in mMediaPlayer.
 */
package com.brinevio.sousou.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.base.BaseEntity;
import com.brinevio.sousou.camera.preview.ImagePreviewActivity;
import com.brinevio.sousou.create.PicRecycleAdapter;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.create.entity.ImageItem;
import com.brinevio.sousou.detail.entity.OrderDetail;
import com.brinevio.sousou.detail.parts.SelectPartsActivity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.main.entity.RefreshData;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.DensityUtil;
import com.brinevio.sousou.utils.FixFileCallback;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.utils.HDFileUtil;
import com.brinevio.sousou.utils.HDPreference;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * FileName:OrderDetailActivity
 * Description: 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Views bound with ButterKnife's BindView from the layout that setContentLayout returns; init
     * uses mTvTitle straight away, so binding has to be done before init runs.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.tv_dep_name)
    TextView mTvDepName;
    @BindView(R.id.tv_order_state)
    TextView mTvOrderState;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_urgency)
    TextView mTvUrgency;
    @BindView(R.id.tv_report_time)
    TextView mTvReportTime;
    @BindView(R.id.tv_appointment)
    TextView mTvAppointment;
    @BindView(R.id.tv_place)
    TextView mTvPlace;
    @BindView(R.id.rv_start_pic)
    RecyclerView mStartRv;
    @BindView(R.id.iv_play_audio)
    ImageView mIvPlayAudio;
    @BindView(R.id.tv_cause)
    TextView mTvCause;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_receive_time)
    TextView mTvReceiveTime;
    @BindView(R.id.tv_finish_time)
    TextView mTvFinishTime;
    @BindView(R.id.tv_repair)
    TextView mTvRepair;
    @BindView(R.id.tv_repair_time)
    TextView mTvRepairTime;
    @BindView(R.id.tv_repair_des)
    TextView mTvRepairDes;
    @BindView(R.id.iv_play_repair_audio)
    ImageView mIvPlayRepairAudio;
    @BindView(R.id.rv_finish_pic)
    RecyclerView mFinishRv;
    @BindView(R.id.ll_button)
    LinearLayout mLlButton;
    @BindView(R.id.ll_process)
    LinearLayout mLlProcess;
    @BindView(R.id.ll_evaluate)
    LinearLayout mLlEvaluate;
    @BindView(R.id.tv_evaluate_name)
    TextView mTvEvaluateName;
    @BindView(R.id.tv_ev_time)
    TextView mTvEvTime;
    @BindView(R.id.tv_parts_num)
    TextView mTvPartsNum;
    @BindView(R.id.tv_ev_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_ev_des)
    TextView mTvEvDes;
    @BindView(R.id.ll_special_order)
    LinearLayout mLlSpecialOrder;
    @BindView(R.id.tv_special_order)
    TextView mTvSpecialOrder;
    @BindView(R.id.tv_special_order_des)
    TextView mTvSpecialOrderDes;
    @BindView(R.id.ll_receive_time)
    LinearLayout mLlReceiveTime;
    @BindView(R.id.ll_finish_time)
    LinearLayout mLlFinishTime;
    /**
     * Holds whichever popup is showing, the delete confirmation or the evaluation; each show
     * replaces it, and the close and confirm handlers dismiss through this field.
     */
    private PopupWindow mPop;
    /**
     * Shared by both voice icons, so playing the other voice releases the current player;
     * onDestroy releases it too.
     */
    protected MediaPlayer mMediaPlayer;
    /**
     * URI the current player was built for; playAudio compares against it to choose between
     * toggling and rebuilding.
     */
    private Uri mAudioUri;
    /**
     * First data entry of the last successful detail response; it stays null until initData
     * succeeds, and setButtonClick, onClick and the popups read it, so they rely on a loaded
     * order.
     */
    private OrderDetail.DataBean mDataBean;
    /**
     * Backing lists handed to the adapters in initRecycle; setPic clears and refills these same
     * instances, so the adapters only need notifyDataSetChanged afterwards.
     */
    private ArrayList<ImageItem> mStartImgs = new ArrayList<>();
    private ArrayList<ImageItem> mFinishImgs = new ArrayList<>();
    private PicRecycleAdapter mStartPicAdapter;
    private PicRecycleAdapter mFinishPicAdapter;
    private String orderId = "";
    /**
     * Request code for both ProcessActivity and SelectPartsActivity; onActivityResult reloads when
     * either returns RESULT_OK.
     */
    private static final int PROCESS_FINISH = 0x11;
    /**
     * jiedan_time_name from the last load, forwarded to ProcessActivity as the receiveTime extra.
     */
    private String receiveTime = "";
    /**
     * Set by the evaluation popup: 1 after tv_solve, 2 after tv_no_solve. It is sent as end_state
     * and also decides whether the typed text goes into pingjia_beizhu or bh_beizhu.
     */
    private int endState = 1;
    /**
     * Sent as youping: 1, 2 or 3 from tv_good, tv_well and tv_normal, and 0 after tv_no_solve;
     * choosing tv_solve resets it to 1.
     */
    private int evGrade = 1;
    /**
     * Parts row, hidden by initData whenever the parts count is "0".
     */
    @BindView(R.id.rl_parts)
    RelativeLayout mRlParts;

    /**
     * Returns the layout resource whose views the BindView fields refer to.
     */
    @Override
    protected Object setContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.order_detail_main_title);
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());
        orderId = getIntent().getStringExtra("orderId");
        initRecycle();
        initData();
    }

    /**
     * Both picture lists scroll horizontally and use setFrom(1). A tap opens ImagePreviewActivity
     * with the tapped position, from=1 and the list of that row.
     */
    private void initRecycle() {
        LinearLayoutManager start = new LinearLayoutManager(this);
        start.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStartRv.setLayoutManager(start);
        mStartPicAdapter = new PicRecycleAdapter(R.layout.item_select_pic, mStartImgs);
        mStartPicAdapter.setFrom(1);
        mStartRv.setAdapter(mStartPicAdapter);

        LinearLayoutManager finish = new LinearLayoutManager(this);
        finish.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFinishRv.setLayoutManager(finish);
        mFinishPicAdapter = new PicRecycleAdapter(R.layout.item_select_pic, mFinishImgs);
        mFinishPicAdapter.setFrom(1);
        mFinishRv.setAdapter(mFinishPicAdapter);

        mStartPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A new ArrayList is put in the extra, so the preview gets the items as they were
                // at tap time even if a later setPic refills mStartImgs.
                ArrayList<ImageItem> images = new ArrayList<>(mStartImgs);
                Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                intent.putExtra("current_position", position);
                intent.putExtra("image_data", images);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });

        mFinishPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<ImageItem> images = new ArrayList<>(mFinishImgs);
                Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                intent.putExtra("current_position", position);
                intent.putExtra("image_data", images);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps rlevel "1", "2" and "3" to a label, and any other value to an empty string. Case "1"
     * also recolors mTvUrgency as a side effect. A null rlevel makes the string switch throw
     * NullPointerException.
     */
    private String getUrgency(String rlevel) {
        String urgency = "";
        switch (rlevel) {
            case "1":
                urgency = "紧急";
                mTvUrgency.setTextColor(ContextCompat.getColor(this, R.color.circle_integral_excellent));
                break;
            case "2":
                urgency = "一般";
                break;
            case "3":
                urgency = "正常";
                break;
        }
        return urgency;
    }

    /**
     * GET with id and user_id, tagged with this activity. It runs on open, after a result from
     * ProcessActivity or SelectPartsActivity and after a successful evaluation, so every step
     * below must be safe to repeat on an already filled page.
     */
    private void initData() {
        OkGo.<OrderDetail>get(Api.get().getOrderDetail()).tag(this)
                .params("id", orderId)
                .params("user_id", mUserId)
                .execute(new DialogCallback<OrderDetail>(OrderDetail.class, this) {
                    @Override
                    public void onSuccess(Response<OrderDetail> response) {
                        OrderDetail body = response.body();
                        // Any returncode other than "0" leaves the views as they were and shows
                        // the server message in a toast.
                        if (body.getReturncode().equals("0")) {
                            // Only the first element of data is shown, so the response has to
                            // carry at least one.
                            mDataBean = body.getData().get(0);
                            mTvDepName.setText(mDataBean.getBaoxiu());
                            mTvOrderState.setText(getOrderStateStr(mDataBean.getWxzt()));

                            mTvOrderNum.setText(mDataBean.getOrderid());
                            mTvUrgency.setText(getUrgency(mDataBean.getRlevel()));
                            if (!TextUtils.isEmpty(mDataBean.getCreate_time())) {
                                // create_time is converted to milliseconds before formatting, e.g.
                                // "1600000000" becomes 1600000000000L. A non-numeric value throws
                                // NumberFormatException.
                                long createTime = Long.parseLong(mDataBean.getCreate_time()) * 1000;
                                mTvReportTime.setText(GetTimeUtil.getYMDHM(createTime));
                            }
                            mTvAppointment.setText(mDataBean.getAppointment_time_name());
                            mTvPlace.setText(mDataBean.getQuyu());
                            // Needs mDataBean already assigned, because it reads pj_name from it.
                            setOrderSateShow(mDataBean.getWxzt());

                            // setCause(1) fills the fault text and the first voice icon;
                            // setCause(2) below fills the work description and the repair voice
                            // icon.
                            setCause(1);
                            mTvRemark.setText(mDataBean.getBeizhu());

                            setCause(2);
                            mTvRepair.setText(mDataBean.getWeixiuyuan());
                            mTvRepairTime.setText(mDataBean.getPg_time_name());

                            if (!TextUtils.isEmpty(mDataBean.getJiedan_time_name())) {
                                mTvReceiveTime.setText(mDataBean.getJiedan_time_name());
                                mLlReceiveTime.setVisibility(View.VISIBLE);
                            } else {
                                mLlReceiveTime.setVisibility(View.GONE);
                            }
                            // Stored even when empty, and forwarded to ProcessActivity as it is.
                            receiveTime = mDataBean.getJiedan_time_name();
                            if (!TextUtils.isEmpty(mDataBean.getEnd_time_name())) {
                                mTvFinishTime.setText(mDataBean.getEnd_time_name());
                                mLlFinishTime.setVisibility(View.VISIBLE);
                            } else {
                                mLlFinishTime.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(mDataBean.getCollection_name())) {
                                mLlSpecialOrder.setVisibility(View.VISIBLE);
                                mTvSpecialOrder.setText(mDataBean.getCollection_name());
                                mTvSpecialOrderDes.setText(mDataBean.getCollection_note());
                            } else {
                                mLlSpecialOrder.setVisibility(View.GONE);
                            }

                            mTvEvTime.setText(mDataBean.getPj_time_name());
                            mTvEvaluateName.setText(mDataBean.getPj_name());
                            // The count is the size of peijian_con, with null treated as empty.
                            // For example, 3 entries show "3" and keep the row visible, while none
                            // shows "0" and hides it. onClick checks the same "0" text before
                            // opening the parts list.
                            String partsNum = mDataBean.getPeijian_con() == null || mDataBean.getPeijian_con().size() == 0
                                    ? "0" : String.valueOf(mDataBean.getPeijian_con().size());
                            mTvPartsNum.setText(partsNum);
                            if ("0".equals(partsNum)) {
                                mRlParts.setVisibility(View.GONE);
                            } else {
                                mRlParts.setVisibility(View.VISIBLE);
                            }
                            mTvGrade.setText(mDataBean.getYouping_name());
                            mTvEvDes.setText(mDataBean.getPingjia_beizhu());

                            // Refills both picture lists; the adapters are notified only at the
                            // end of this callback.
                            setPic();
                            //0 无按钮
                            //1接单
                            //2派工
                            //3显示“处理”按钮，点击后进入“工单过程”
                            //4退单
                            //5删除
                            //6评价
                            //7配件
                            mLlButton.removeAllViews();
                            // One button per entry, added in the order the server lists them.
                            for (OrderDetail.DataBean.ButtonData b : mDataBean.getButton_arr()) {
                                setButton(b);
                            }
                            mStartPicAdapter.notifyDataSetChanged();
                            mFinishPicAdapter.notifyDataSetChanged();
                        } else {
                            showToast("获取失败：" + body.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * Builds a blue text button with 20dp by 5dp padding. button_id is stored as the tag and cast
     * back with (int), so it must be an Integer or the click throws ClassCastException. With
     * WRAP_CONTENT and weight 1, the buttons share the row's leftover width equally, with 5dp
     * margins on each side.
     */
    private void setButton(final OrderDetail.DataBean.ButtonData button) {
        final TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText(button.getWord());
        view.setTag(button.getButton_id());
        view.setBackgroundResource(R.drawable.rectangle_blue);
        view.setTextColor(ContextCompat.getColor(this, R.color.white));
        view.setPadding(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 5));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                setButtonClick(tag, v);
            }
        });
        mLlButton.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
        params.weight = 1;
        view.setLayoutParams(params);
    }

    /**
     * Accepts server values 1 to 7; 0 and any unknown value reach default and do nothing. 1 and 4
     * post at once with no confirmation, 5 asks first through a popup, 2 opens DispatchingActivity
     * without a result, and 3 and 7 start for result so that onActivityResult can reload.
     */
    private void setButtonClick(int tag, View view) {
        Intent intent;
        switch (tag) {
            //0 无按钮
            //1接单
            //2派工
            //3显示“处理”按钮，点击后进入“工单过程”
            //4退单
            //5删除
            //6评价
            //7配件
            case 1:
                receiveOrder();
                break;
            case 2:
                intent = new Intent(this, DispatchingActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, ProcessActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("receiveTime", receiveTime);
                // These extras come from mDataBean, so this case relies on a completed load.
                intent.putExtra("repairState", mDataBean.getZhuangtai());
                intent.putExtra("weixiuyuan", mDataBean.getWeixiuyuan());
                intent.putExtra("weixiuyuanids", mDataBean.getWeixiuyuan_ids());
                intent.putParcelableArrayListExtra("faulttypes", mDataBean.getFaulttype_info());
                startActivityForResult(intent, PROCESS_FINISH);
                break;
            case 4:
                backOrder();
                break;
            case 5:
                showConfirmPop();
                // The window is dimmed after the popup shows. Each popup's dismiss listener calls
                // makeWindowLight, so any way of closing it, by button, outside touch or back,
                // restores the window.
                makeWindowDark();
                break;
            case 6:
                showEvaluatePop();
                makeWindowDark();
                break;
            case 7:
                intent = new Intent(this, SelectPartsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, PROCESS_FINISH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PROCESS_FINISH with RESULT_OK reloads. A canceled result leaves the page as it is,
        // and DispatchingActivity is not started for a result, so returning from it never reloads.
        if (requestCode == PROCESS_FINISH && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * The popup is 4/5 of mScreenWidth wide, e.g. 1080 px gives 864. A non-null transparent
     * background together with outside touch lets a tap outside close it.
     */
    private void showConfirmPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_confirm, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_no);
        tv_pop_title.setText("确定删除");
        int width = mScreenWidth * 4 / 5;
        mPop = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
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
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the delete request, so the dim is lifted whether the request
                // succeeds or not.
                mPop.dismiss();
                deleteOrder();
            }
        });
    }

    /**
     * This method only turns sections on: wxzt above 1 shows mLlProcess, and above 4 with a
     * non-empty pj_name also shows mLlEvaluate. For example, "5" with pj_name shows both, while
     * "2" shows only the process section. It never hides them again on reload, and a non-numeric
     * state throws NumberFormatException.
     */
    private void setOrderSateShow(String workState) {
        int state = Integer.parseInt(workState);
        if (state > 1) {
            mLlProcess.setVisibility(View.VISIBLE);
        }
        if (state > 4 && !TextUtils.isEmpty(mDataBean.getPj_name())) {
            mLlEvaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels wxzt "1" to "5"; any other value gives empty text. These are the same numbers
     * setOrderSateShow compares against.
     */
    private String getOrderStateStr(String state) {
        String orderState = "";
        switch (state) {
            case "1":
                orderState = "未派工";
                break;
            case "2":
                orderState = "维修中";
                break;
            case "3":
                orderState = "评价";
                break;
            case "4":
                orderState = "配件处理";
                break;
            case "5":
                orderState = "已完结";
                break;
        }
        return orderState;
    }

    /**
     * The start list takes the gz_ arrays and the finish list the wc_ arrays, with pictures first
     * and then videos. Picture items are built from thumb_pic and video items from file_path; the
     * last argument is false for jpg entries and true for mp4 entries. Entries with an empty
     * thumb_pic are skipped in all four loops, and a URL that fails to parse drops only that
     * entry.
     */
    private void setPic() {
        mStartImgs.clear();
        mFinishImgs.clear();
        for (OrderDetail.DataBean.FileBean file : mDataBean.getGz_file_jpg_arr()) {
            try {
                if (!TextUtils.isEmpty(file.getThumb_pic())) {
                    mStartImgs.add(new ImageItem(new URL(file.getThumb_pic()), file.getFile_path(), false));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        for (OrderDetail.DataBean.FileBean file : mDataBean.getGz_file_mp4_arr()) {
            try {
                if (!TextUtils.isEmpty(file.getThumb_pic())) {
                    mStartImgs.add(new ImageItem(new URL(file.getFile_path()), file.getFile_path(), true));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        for (OrderDetail.DataBean.FileBean file : mDataBean.getWc_file_jpg_arr()) {
            try {
                if (!TextUtils.isEmpty(file.getThumb_pic())) {
                    mFinishImgs.add(new ImageItem(new URL(file.getThumb_pic()), file.getFile_path(), false));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        for (OrderDetail.DataBean.FileBean file : mDataBean.getWc_file_mp4_arr()) {
            try {
                if (!TextUtils.isEmpty(file.getThumb_pic())) {
                    mFinishImgs.add(new ImageItem(new URL(file.getFile_path()), file.getFile_path(), true));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The player is built for the URI it is given and kept in mMediaPlayer. A later call with the
     * same URI only toggles between pause and start; another URI releases it and builds a new one.
     */
    protected void playAudio(Uri audioUri) {
        if (mMediaPlayer != null && !audioUri.equals(mAudioUri)) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaPlayer == null) {
            mAudioUri = audioUri;
            mMediaPlayer = MediaPlayer.create(this, audioUri);
            // MediaPlayer.create returns null if the URI cannot be prepared; then nothing plays.
            if (mMediaPlayer == null) {
                return;
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }
        // The first call after building starts playback. A later tap on the same voice pauses it
        // while it plays and resumes it otherwise; once playback has completed, start plays it
        // again from the beginning.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the page is left.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Type 1 uses gz_file_mp3_arr, mIvPlayAudio and mTvCause; any other type uses wc_file_mp3_arr,
     * mIvPlayRepairAudio and mTvRepairDes. Only the first voice file is played. The icon is made
     * visible when the list is non-empty, but this method never hides it, and each reload replaces
     * its click listener.
     */
    private void setCause(int type) {
        List<OrderDetail.DataBean.FileBean> fileBeans;
        if (type == 1) {
            fileBeans = mDataBean.getGz_file_mp3_arr();
        } else {
            fileBeans = mDataBean.getWc_file_mp3_arr();
        }

        if (fileBeans.size() > 0) {
            if (type == 1) {
                mIvPlayAudio.setVisibility(View.VISIBLE);
                mIvPlayAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's drawable is cast to AnimationDrawable, so the layout must
                        // give it one or the tap throws ClassCastException. The animation starts
                        // before the file is available.
                        AnimationDrawable animationDrawable = (AnimationDrawable) mIvPlayAudio.getDrawable();
                        animationDrawable.start();
                        download(fileBeans.get(0).getFile_path());
                    }
                });
            } else {
                mIvPlayRepairAudio.setVisibility(View.VISIBLE);
                mIvPlayRepairAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) mIvPlayRepairAudio.getDrawable();
                        animationDrawable.start();
                        download(fileBeans.get(0).getFile_path());
                    }
                });
            }
        }
        if (type == 1) {
            mTvCause.setText(mDataBean.getYuanyin());
        } else {
            mTvRepairDes.setText(mDataBean.getGongzuomiaoshu());
        }
    }

    /**
     * The cache name is "download_" plus the text after the last "/" of the URL, e.g.
     * ".../a/voice.mp3" gives "download_voice.mp3" in img/JCamera under the app's external files
     * dir. A URL without "/" uses the whole URL, since lastIndexOf gives -1. URLs ending in the
     * same name share one cache file.
     */
    private void download(String url) {
        String dirPath = Utils.getApp().getExternalFilesDir("img") + File.separator + "JCamera";
        String fileName = "download_" + url.substring(url.lastIndexOf("/") + 1);
        LogUtils.i(fileName);
        // A cached file plays at once with no request; otherwise FixFileCallback writes the
        // download to the same directory and name, so the next tap finds it.
        if (HDFileUtil.isFileExit(dirPath, fileName)) {
            File file = new File(dirPath, fileName);
            Uri uri = HDFileUtil.getFileUri(file, this);
            playAudio(uri);
        } else {
            OkGo.<File>get(url)
                    .tag(this)
                    .execute(new FixFileCallback(dirPath, fileName) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            super.onStart(request);
                            showToast("正在加载语音");
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            showToast("加载完成");
                            File body = response.body();
                            Uri uri = HDFileUtil.getFileUri(body, getApplicationContext());
                            playAudio(uri);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // On failure only a toast is shown, and nothing is played.
                            super.onError(response);
                            showToast("加载失败");
                        }
                    });
        }
    }

    /**
     * Both cases read mDataBean, so they rely on a completed load. rl_parts opens the parts list
     * only when the shown count is not "0".
     */
    @OnClick({R.id.iv_logs, R.id.rl_parts})
    void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_logs:
                intent = new Intent(this, OrderLogActivity.class);
                intent.putParcelableArrayListExtra("logs", mDataBean.getLog());
                startActivity(intent);
                break;
            case R.id.rl_parts:
                if (!"0".equals(mTvPartsNum.getText().toString())) {
                    intent = new Intent(this, PartsListActivity.class);
                    intent.putParcelableArrayListExtra("parts", mDataBean.getPeijian_con());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up two groups of choices, sovles (tv_solve, tv_no_solve) and evgrades. Each tap updates
     * endState or evGrade and passes its group and its own index to setState. The fields keep
     * their values from any earlier popup until a choice is tapped.
     */
    private void showEvaluatePop() {
        final List<TextView> sovles = new ArrayList<>();
        final List<TextView> evgrades = new ArrayList<>();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_evaluate, null);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        final EditText tv_evaluate_content = (EditText) view.findViewById(R.id.tv_evaluate_content);
        final TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final TextView tv_solve = (TextView) view.findViewById(R.id.tv_solve);
        TextView tv_no_solve = (TextView) view.findViewById(R.id.tv_no_solve);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_ev_grade = (TextView) view.findViewById(R.id.tv_ev_grade);
        final LinearLayout ll_ev_grade = (LinearLayout) view.findViewById(R.id.ll_ev_grade);
        final TextView tv_back = (TextView) view.findViewById(R.id.tv_back);

        sovles.add(tv_solve);
        sovles.add(tv_no_solve);
        tv_solve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_content.setText("评价内容");
                tv_ev_grade.setVisibility(View.VISIBLE);
                ll_ev_grade.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.GONE);
                evGrade = 1;
                endState = 1;
                setState(sovles, 0);
            }
        });
        tv_no_solve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing tv_no_solve hides the grade row and shows tv_back, then sets youping 0
                // and end_state 2, so the typed text is sent as bh_beizhu.
                tv_ev_grade.setVisibility(View.GONE);
                ll_ev_grade.setVisibility(View.GONE);
                tv_back.setVisibility(View.VISIBLE);
                tv_content.setText("驳回说明");
                evGrade = 0;
                endState = 2;
                setState(sovles, 1);
            }
        });
        final TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        final TextView tv_well = (TextView) view.findViewById(R.id.tv_well);
        final TextView tv_good = (TextView) view.findViewById(R.id.tv_good);
        // Listed as good, well, normal, so index i in evgrades matches evGrade i + 1.
        evgrades.add(tv_good);
        evgrades.add(tv_well);
        evgrades.add(tv_normal);
        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evGrade = 1;
                setState(evgrades, 0);
            }
        });
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evGrade = 3;
                setState(evgrades, 2);
            }
        });
        tv_well.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evGrade = 2;
                setState(evgrades, 1);
            }
        });
        tv_pop_title.setText("评价");
        ImageView tv_close = (ImageView) view.findViewById(R.id.tv_close);
        // Same sizing and outside-touch behavior as the delete confirmation popup.
        int width = mScreenWidth * 4 / 5;
        mPop = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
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
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_evaluate_content.getText().toString();
                // The typed text goes to exactly one field: with endState 2, pingjia_beizhu is
                // sent as "" and the text as bh_beizhu, and endState 1 does the reverse.
                String evContent = endState == 1 ? content : "";
                String baContent = endState == 2 ? content : "";
                mPop.dismiss();
                evaluate(evContent, baContent);
            }
        });
    }

    /**
     * POST with id, opt_uid, end_state, youping and the two texts. On success the page reloads in
     * place instead of closing, so the button row is rebuilt from the new button_arr.
     */
    private void evaluate(String evContent, String baContent) {
        OkGo.<BaseEntity>post(Api.get().getOrderEvaluate()).tag(this)
                .params("id", orderId)
                .params("opt_uid", mUserId)
                .params("end_state", endState)
                .params("youping", evGrade)
                .params("pingjia_beizhu", evContent)
                .params("bh_beizhu", baContent)
                .execute(new DialogCallback<BaseEntity>(BaseEntity.class, this) {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (entity.getReturncode().equals("0")) {
                            showToast("评价成功");
                            initData();
                        } else {
                            showToast("评价失败:" + entity.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * Sends user_id, whereas return and delete send opt_uid. On success it posts RefreshData(0) to
     * the default EventBus for subscribers to reload, then closes the page; on failure the page
     * stays open and shows the server message.
     */
    private void receiveOrder() {
        OkGo.<Finish>post(Api.get().getOrderReceive()).tag(this)
                .params("user_id", mUserId)
                .params("id", orderId)
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish entity = response.body();
                        if (entity.getReturncode().equals("0")) {
                            showToast("接单成功");
                            EventBus.getDefault().post(new RefreshData(0));
                            finish();
                        } else {
                            showToast("接单失败:" + entity.getReturnmsg());
                        }
                    }

                });
    }

    /**
     * Follows the same flow as receiveOrder against getOrderReturn, sending opt_uid, and runs
     * straight from the button with no confirmation.
     */
    private void backOrder() {
        OkGo.<Finish>post(Api.get().getOrderReturn()).tag(this)
                .params("opt_uid", mUserId)
                .params("id", orderId)
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish entity = response.body();
                        if (entity.getReturncode().equals("0")) {
                            showToast("退单成功");
                            EventBus.getDefault().post(new RefreshData(0));
                            finish();
                        } else {
                            showToast("退单失败:" + entity.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * Called only from the OK handler of the delete confirmation popup; on success it posts
     * RefreshData(0) and closes the page, as receiveOrder does.
     */
    private void deleteOrder() {
        OkGo.<Finish>post(Api.get().getOrderDelete()).tag(this)
                .params("opt_uid", mUserId)
                .params("id", orderId)
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish entity = response.body();
                        if (entity.getReturncode().equals("0")) {
                            showToast("删除成功");
                            EventBus.getDefault().post(new RefreshData(0));
                            finish();
                        } else {
                            showToast("删除失败:" + entity.getReturnmsg());
                        }
                    }
                });
    }
}
