/*
 * Runs the screen where a repair order's process is filled in and sent: fixed or not fixed, fault
 * types, receive and finish times, a special order type, photos or videos, a held-to-record voice
 * note and the assigned repairers. Intent extras seed the fields in init. Popups, the time picker
 * callback, activity results and an EventBus event then write into shared fields that submit
 * reads. On submit the times are checked first. A non-empty special type detours through a
 * continue-or-stop popup, then media are uploaded when present and the order is posted, with the
 * upload's file ids when there are any.
 */
package com.brinevio.sousou.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.Constant;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseCreateOrderActivity;
import com.brinevio.sousou.camera.preview.ImagePreviewActivity;
import com.brinevio.sousou.create.FaultTypeAdapter;
import com.brinevio.sousou.create.PicRecycleAdapter;
import com.brinevio.sousou.create.entity.FaultType;
import com.brinevio.sousou.create.entity.FaultTypeSelect;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.create.entity.ImageItem;
import com.brinevio.sousou.create.entity.UpLoadFile;
import com.brinevio.sousou.detail.entity.EventUser;
import com.brinevio.sousou.detail.entity.FilterBean;
import com.brinevio.sousou.detail.entity.Special;
import com.brinevio.sousou.detail.entity.UserEntity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.BitCompressUtil;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.utils.HDPreference;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProcessActivity extends BaseCreateOrderActivity {
    /**
     * Sent to the server as text by submit, and mapped to the highlighted toggle: setState gets
     * index 0 for 1 and index 1 for 2.
     */
    private int fixState = 2; // 1 - 已修好 2 - 未修好

    @BindView(R.id.tv_fix_ok)
    TextView mTvFixOk;
    @BindView(R.id.tv_fix_no)
    TextView mTvFixNo;
    @BindView(R.id.et_cause)
    EditText mEtCause;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.rv_fault_type)
    RecyclerView mRvFaultType;
    @BindView(R.id.rl_users)
    RecyclerView mRlUsers;
    private FaultTypeAdapter mFaultTypeAdapter;
    private BaseQuickAdapter<UserEntity.DataBean, BaseViewHolder> mUserAdapter;
    /**
     * Backs mFaultTypeAdapter and is serialized whole into faulttype_info; starts with any entries
     * passed in the intent and grows on each popup confirm.
     */
    private List<FaultTypeSelect> mFaultTypes = new ArrayList<>(); //故障类型
    /**
     * Top-level categories for the popup's left column, filled once by initData; if that request
     * yields nothing the left column is empty.
     */
    private List<FaultType.DataBean> mFaultTypeLeft = new ArrayList<>();
    /**
     * Sub-types of the category last clicked in the popup's left column; cleared and refilled on
     * each left click, and shared by reference with the right adapter.
     */
    private List<FaultType.DataBean.GzlxListsBean> mFaultTypeRight = new ArrayList<>();

    /**
     * Current popup selection, kept in fields so it survives between popup openings; confirm reads
     * these four to build a FaultTypeSelect.
     */
    private String faultLeftId = "";
    private String faultRightId = "";
    private String faultName = "";
    private String faultNameRight = "";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Numeric strings that submit parses with Long.parseLong and compares, so both must be in the
     * same unit; an empty value blocks submission.
     */
    private String receiveTimeStamp = "";
    private String finishTimeStamp = "";
    /**
     * Set just before the time picker opens and read by setTime to decide which of the two times
     * the picked value replaces.
     */
    private boolean isReceiveTime = false;
    @BindView(R.id.tv_receive_time)
    TextView mTvReceiveTime;
    @BindView(R.id.tv_finish_time)
    TextView mTvFinishTime;
    @BindView(R.id.rl_main)
    RelativeLayout mRlMain;
    @BindView(R.id.rl_pic)
    RecyclerView mRlPic;
    /**
     * Empty until an upload succeeds; sent as wc_file_ids, so a submit without media sends it
     * empty.
     */
    private String fileIds = "";
    private String orderId = "";

    @BindView(R.id.et_special_des)
    EditText mEtSpecialDes;  //特殊工单描述
    @BindView(R.id.tv_special)
    TextView mTvSpecial;  //特殊工单类型选择

    /**
     * Options for the special-type popup: an entry with empty id for a normal order, then the
     * server's types; stays empty if the request fails or returns no data.
     */
    private List<FilterBean> mSpecials = new ArrayList<>();
    /**
     * Empty means a normal order; non-empty shows the description field and makes submit ask
     * continue-or-stop first.
     */
    private String specialId = "";

    /**
     * Holds the fixed toggle at index 0 and the not-fixed toggle at index 1; setState indexes into
     * this order.
     */
    private List<TextView> mTextView = new ArrayList<>();
    //audio
    @BindView(R.id.mic_icon)
    ImageView mMicIcn;
    @BindView(R.id.tv_mic)
    TextView mTvMic;
    @BindView(R.id.time_display)
    Chronometer mChronometer;
    @BindView(R.id.audio_layout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_add_person_title)
    TextView mTvAddPersonTitle;
    @BindView(R.id.tv_add_person)
    TextView mTvAddPerson;
    /**
     * Empty unless the back-state popup sets "1" or "2"; once set it keeps that value for any
     * later submit.
     */
    private String continueState = ""; //是否继续//1：在继续，2：停止

    /**
     * Comma-separated ids of assigned repairers: taken from the intent, rebuilt by setUserIds
     * after a chip is deleted, or replaced by getPerson; sent as user_ids.
     */
    private String weixiuyuanIds = "";
    private String weixiuyuanName = "";

    @BindView(R.id.iv_play_audio)
    ImageView mIvPlayAudio;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_process;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mTvTitle.setText("维修过程");
        mTextView.add(mTvFixOk);
        mTextView.add(mTvFixNo);
        // Order id sent as the id parameter of the final post.
        orderId = getIntent().getStringExtra("orderId");

        String repairState = getIntent().getStringExtra("repairState");
        // Only the exact text "已修好" counts as fixed; any other value gives 2, and the toggle index
        // follows from the result.
        fixState = repairState.equals("已修好") ? 1 : 2;
        setState(mTextView, fixState == 1 ? 0 : 1);

        String receiveTime = getIntent().getStringExtra("receiveTime");
        weixiuyuanName = getIntent().getStringExtra("weixiuyuan");
        weixiuyuanIds = getIntent().getStringExtra("weixiuyuanids");
        // Current user id, sent as opt_uid.
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());

        /**
         * 只有121 和 125 可以分配工单
         */
        String permission = HDPreference.getString(LoginTag.PERMISSION.name());
        // Both codes are substring matches on the stored permission text; when neither occurs the
        // add-person title and button are hidden, so the assigned list can only shrink by deleting
        // chips.
        if (!permission.contains("121") && !permission.contains("125")) {
            mTvAddPersonTitle.setVisibility(View.GONE);
            mTvAddPerson.setVisibility(View.GONE);
        }

        // A missing or empty list leaves mFaultTypes empty; entries are copied in before the fault
        // adapter is created so they appear at once.
        ArrayList<FaultTypeSelect> faulttypes = getIntent().getParcelableArrayListExtra("faulttypes");
        if (faulttypes != null && faulttypes.size() > 0) {
            mFaultTypes.addAll(faulttypes);
        }

        // If parsing fails receiveTimeStamp stays empty and submit stops with the fill-in-time
        // toast until a time is picked.
        if (!TextUtils.isEmpty(receiveTime)) {
            try {
                receiveTimeStamp = GetTimeUtil.ymdhm2Timestamp4(receiveTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Finish time defaults to now in whole seconds, e.g. 5,999 ms becomes "5".
        finishTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Must run before any code touches mPicAdapter or mFaultTypeAdapter; it also places the
        // add-picture item that the rest of the class expects last in mImgData.
        initRecycleView();

        mTvReceiveTime.setText(receiveTime);

        // The label is formatted from its own clock reading, separate from the stamp computed
        // above.
        mTvFinishTime.setText(GetTimeUtil.getYMDHM(System.currentTimeMillis()));

        mUserId = HDPreference.getString(LoginTag.USER_ID.name());

        initAudio();

        // Denial only shows a toast; recording is guarded again on every press, since the touch
        // listener rechecks the record-audio permission.
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(
                        (ExplainScope scope, List<String> deniedList) -> ToastUtils.showLong("即将申请的权限是程序必须依赖的权限"))
                .onForwardToSettings(
                        (ForwardScope scope, List<String> deniedList) -> ToastUtils.showLong("您需要去应用程序设置当中手动开启权限"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted) {
                        ToastUtils.showLong("录音权限被禁止，无法录音");
                    }
                });

        // Both requests finish later; a popup opened before they return shows whatever has
        // arrived.
        initData();

        mTvMic.setOnTouchListener(touchListener);
        mChronometer.setOnChronometerTickListener(tickListener);

        // Runs after weixiuyuanName and weixiuyuanIds are read, since the initial chips are built
        // from them.
        initUserRecyclerView();
    }

    /**
     * Splits the comma-joined names and ids and pairs them by index, marking each selected, e.g.
     * "A,B" with "7,9" gives (7,A) and (9,B). An empty name string yields one item with empty
     * fields, since splitting an empty string returns one empty element.
     */
    private List<UserEntity.DataBean> getOriginList() {
        List<UserEntity.DataBean> list = new ArrayList<>();
        String[] names = weixiuyuanName.split(",");
        String[] ids = weixiuyuanIds.split(",");
        for (int i = 0; i < names.length; i++) {
            UserEntity.DataBean bean = new UserEntity.DataBean();
            bean.setId( ids[i]);
            bean.setUsername( names[i]);
            bean.setSelected(true);
            list.add(bean);
        }
        return list;
    }

    private void initUserRecyclerView() {

        // Lays the repairer chips out in rows that wrap onto new lines, starting from the left.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//FlexboxLayoutManager中特有的属性
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//FlexboxLayoutManager中特有的属性
        mRlUsers.setLayoutManager(flexboxLayoutManager);

        mUserAdapter = new BaseQuickAdapter<UserEntity.DataBean, BaseViewHolder>(R.layout.item_flex_box, getOriginList()) {
            @Override
            protected void convert(BaseViewHolder helper, UserEntity.DataBean item) {
                helper.setText(R.id.tv_name, item.getUsername());
                helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                    // Removes the item at the holder's current adapter position, then rebuilds
                    // weixiuyuanIds so the sent ids match the remaining chips.
                    mUserAdapter.getData().remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                    setUserIds();

                    LogUtils.i( weixiuyuanIds);
                });
            }
        };
        mRlUsers.setAdapter(mUserAdapter);
    }

    /**
     * Joins the ids of selected users with commas and drops the trailing comma, e.g. 7 and 9 give
     * "7,9"; no selected users give "".
     */
    private void setUserIds() {
        StringBuilder ids = new StringBuilder("");
        for (UserEntity.DataBean user : mUserAdapter.getData()) {
            if (user.isSelected()) {
                ids.append(user.getId()).append(",");
            }
        }
        if (!ids.toString().equals("")) {
            weixiuyuanIds =  ids.toString().substring(0, ids.toString().length() - 1);
        } else {
            weixiuyuanIds =  "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs again after each stop, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so events still arrive while the screen is stopped but not yet
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {

        OkGo.<FaultType>get(Api.get().getFaultType())
                .tag(this)
                .execute(new DialogCallback<FaultType>(FaultType.class, this) {
                    @Override
                    public void onSuccess(Response<FaultType> response) {
                        // A null body or an empty data list leaves mFaultTypeLeft unchanged.
                        FaultType faultType = response.body();
                        if(faultType == null) {
                            return;
                        }
                        if(faultType.getData().size() == 0) {
                            return;
                        }
                        mFaultTypeLeft.addAll(faultType.getData());
                    }
                });

        OkGo.<Special>get(Api.get().getClooectionList())
                .tag(this)
                .execute(new DialogCallback<Special>(Special.class, this) {
                    @Override
                    public void onSuccess(Response<Special> response) {
                        Special special = response.body();
                        // Only return code "0" with non-empty data fills the list; otherwise the
                        // special popup has no options.
                        if (special == null || !special.getReturncode().equals("0")) {
                            return;
                        }
                        if (special.getData().size() == 0) {
                            return;
                        }
                        // 正常工单
                        mSpecials.add(new FilterBean("", "正常工单"));
                        for (Special.DataBean dataBean : special.getData()) {
                            mSpecials.add(new FilterBean(dataBean.getId(), dataBean.getCollection()));
                        }
                    }
                });
    }

    /**
     * Replaces both the id string and the chip list with the event's contents; the ids are taken
     * as given rather than rebuilt by setUserIds.
     */
    @Subscribe
    public void getPerson(EventUser eventUser) {
        if (eventUser != null) {
            weixiuyuanIds =  eventUser.getUserIds();
            mUserAdapter.setNewData(eventUser.getUsers());
            LogUtils.i( weixiuyuanIds);
        }
    }

    private void submitOrder() {
        // mImgData always ends with the add-picture item, so a size of 1 or less means no media;
        // with no audio either, the order is posted directly, otherwise submit runs only after a
        // successful upload.
        if (TextUtils.isEmpty(mAudioPath) && mImgData.size() <= 1) {
            submit();
        } else {
            uploadFile();
        }
    }

    @OnClick({R.id.iv_play_audio, R.id.tv_fix_ok, R.id.tv_fix_no, R.id.tv_submit, R.id.tv_fault_type,
            R.id.tv_receive_time, R.id.tv_finish_time, R.id.tv_special, R.id.tv_add_person})
    void onClick(View view) {
        switch (view.getId()) {
            // Each popup opened here darkens the window; their dismiss handlers call
            // makeWindowLight to undo it.
            case R.id.tv_fault_type:
                showFaultTypePop();
                makeWindowDark();
                break;
            case R.id.tv_fix_no:
                fixState = 2;
                setState(mTextView, 1);
                break;
            case R.id.tv_fix_ok:
                fixState = 1;
                setState(mTextView, 0);
                break;
            case R.id.tv_receive_time:
                // The flag tells setTime which time the picked value belongs to.
                isReceiveTime = true;
                showTime(mRlMain);
                makeWindowDark();
                break;
            case R.id.tv_finish_time:
                isReceiveTime = false;
                showTime(mRlMain);
                makeWindowDark();
                break;
            case R.id.tv_submit: {
                // Checks run in order: both times present, then receive not later than finish,
                // compared as longs, e.g. receive 200 and finish 100 is rejected.
                if (TextUtils.isEmpty(receiveTimeStamp) || TextUtils.isEmpty(finishTimeStamp)) {
                    showToast("请填写时间");
                    return;
                }

                if(Long.parseLong(receiveTimeStamp)>Long.parseLong(finishTimeStamp)){
                    showToast("接单时间不能晚于完成时间");
                    return;
                }

                // With a special type chosen, submission is handed to the continue-or-stop popup,
                // whose buttons call submitOrder.
                if(!TextUtils.isEmpty(specialId)){
                    showBackStatePop();
                    makeWindowDark();
                    break;
                }
                submitOrder();
            }
            break;
            case R.id.tv_special:
                // The chosen id and name come back through res; only a non-empty id shows the
                // special description field.
                CommonPop specialPop = new CommonPop(this, mSpecials, new CommonPop.ResultListener() {
                    @Override
                    public void res(String id, String name) {
                        specialId = id;
                        mTvSpecial.setText(name);
                        if(!specialId.equals("")){
                            mEtSpecialDes.setVisibility(View.VISIBLE);
                        }else {
                            mEtSpecialDes.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void dismiss() {
                        makeWindowLight();
                    }
                });
                specialPop.show(mRlMain);
                makeWindowDark();
                break;
            case R.id.tv_add_person:
                // Started without a result request; the assigned users change afterwards only
                // through getPerson or chip deletion.
                Intent intent = new Intent(this, DispatchingActivity.class);
                intent.putExtra(DispatchingActivity.KEY_FROM, DispatchingActivity.FROM_PROCESS);
                startActivity(intent);
                break;
            case R.id.iv_play_audio:
                // The play button's drawable must be an AnimationDrawable or this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvPlayAudio.getDrawable();
                animationDrawable.start();
                playAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the files to send, audio first, then each picked item in list order except the
     * add-picture item. Photos are compressed into a new jpg in the compress folder and videos are
     * sent as they are. Each file gets a part named file_imgs plus its index, e.g. audio and two
     * photos give file_imgs0, file_imgs1 and file_imgs2.
     */
    private void uploadFile() {
        ArrayList<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(mAudioPath)) {
            files.add(new File(mAudioPath));
        }
        // 复制
        ArrayList<ImageItem> imageItems = new ArrayList<>(mImgData);
        // 去除最后一个
        imageItems.remove(imageItems.size() - 1);

        for (ImageItem item : imageItems) {
            if (!item.isVideo()) {
                Bitmap bitmap = BitCompressUtil.getSmallBitmap(item.getPath());
                File floder = new File(Constant.BXT_IMAGE_COMPRESS);
                if (!floder.exists()) {
                    floder.mkdirs();
                }
                // Named by the current millisecond so each compressed copy gets its own file in
                // the shared folder.
                File file = new File(floder, System.currentTimeMillis() + ".jpg");
                BitCompressUtil.compressBmpToFile(bitmap, file);
                files.add(file);
            } else {
                files.add(new File(item.getPath()));
            }
        }

        PostRequest<UpLoadFile> request = OkGo.<UpLoadFile>post(Api.get().getFile()).tag(this);
        for (int i = 0; i < files.size(); i++) {
            request.params("file_imgs" + i, files.get(i));
        }

        // Only return code "0" stores the returned ids and goes on to submit; any other code or an
        // error just shows a toast, and nothing is posted.
        request.execute(new DialogCallback<UpLoadFile>(UpLoadFile.class, this) {
            @Override
            public void onStart(Request<UpLoadFile, ? extends Request> request) {
                super.onStart(request);
                showToast("正在上传文件");
            }

            @Override
            public void onSuccess(Response<UpLoadFile> response) {
                UpLoadFile upLoadFile = response.body();
                if (upLoadFile.getReturncode().equals("0")) {
                    fileIds = upLoadFile.getFile_ids();
                    LogUtils.i( fileIds);
                    submit();
                } else {
                    showToast("上传文件失败");
                }
            }

            @Override
            public void onError(Response<UpLoadFile> response) {
                super.onError(response);
                showToast("上传文件错误：" + response.message());
            }
        });
    }

    /**
     * Serializes the whole selected fault list with Gson; an empty list gives "[]".
     */
    private String getFaultTypeJson() {
        Gson gson = new Gson();
        String json = gson.toJson(mFaultTypes);
        return json == null ? "" : json;
    }

    private void submit() {
        String causeStr = mEtCause.getText() == null ? "" : mEtCause.getText().toString();
        String special = mEtSpecialDes.getText() == null ? "" : mEtSpecialDes.getText().toString();
        String fault = getFaultTypeJson();
        // The local variable shadows the field: 1 becomes "已修好" and anything else "未修好".
        String fixState = this.fixState == 1 ? "已修好" : "未修好";
        OkGo.<Finish>post(Api.get().getOrderPress()).tag(this)
                .params("id", orderId)
                .params("user_ids", "")
                .params("opt_uid", mUserId)
                .params("zhuangtai", fixState)
                .params("gongzuomiaoshu", causeStr)
                .params("faulttype_info", fault)
                .params("wc_file_ids", fileIds)
                .params("collection", specialId)
                .params("collection_note", special)
                .params("jiedan_time", receiveTimeStamp)
                .params("end_time", finishTimeStamp)
                .params("continue_state", continueState)
                .params("user_ids", weixiuyuanIds)
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {
                        Finish finish = response.body();
                        // Return code "0" reports RESULT_OK to the caller and closes the screen;
                        // otherwise the server's message is shown and the screen stays open.
                        if (finish.getReturncode().equals("0")) {
                            showToast("提交完成");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("提交失败：" + finish.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * Builds a two-column chooser: the left column lists categories, and clicking one fills the
     * right column with its sub-types. Confirm appends the chosen category, with an optional
     * sub-type, to mFaultTypes.
     */
    private void showFaultTypePop() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_place, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        RecyclerView rvLeft = (RecyclerView) view.findViewById(R.id.rl_place_1);  //left
        LinearLayoutManager managerL = new LinearLayoutManager(this);
        managerL.setOrientation(RecyclerView.VERTICAL);
        rvLeft.setLayoutManager(managerL);

        RecyclerView rvRight = (RecyclerView) view.findViewById(R.id.rl_place_2); //right
        LinearLayoutManager managerR = new LinearLayoutManager(this);
        managerR.setOrientation(RecyclerView.VERTICAL);
        rvRight.setLayoutManager(managerR);

        // Both adapters are given the field lists directly, so changing mFaultTypeRight and
        // notifying is enough to refresh the right column.
        BaseQuickAdapter<FaultType.DataBean, BaseViewHolder> leftAdapter = new BaseQuickAdapter<FaultType.DataBean, BaseViewHolder>(R.layout.item_my_pop_list, mFaultTypeLeft) {
            @Override
            protected void convert(BaseViewHolder helper, FaultType.DataBean item) {
                helper.setText(R.id.tv_name, item.getGzlx_type());
                // The clicked flag lives on the data item, so the highlight persists across popup
                // openings.
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }
            }
        };

        BaseQuickAdapter<FaultType.DataBean.GzlxListsBean, BaseViewHolder> rightAdapter = new BaseQuickAdapter<FaultType.DataBean.GzlxListsBean, BaseViewHolder>(R.layout.item_my_pop_list, mFaultTypeRight) {
            @Override
            protected void convert(BaseViewHolder helper, FaultType.DataBean.GzlxListsBean item) {
                helper.setText(R.id.tv_name, item.getGzlx_name());

                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }
            }
        };

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<FaultType.DataBean> dataBeans = leftAdapter.getData();
                // Single selection: only the clicked position keeps clicked set to true.
                for (int i = 0; i < dataBeans.size(); i++) {
                    dataBeans.get(i).setClicked(position == i);
                }

                mFaultTypeRight.clear();
                mFaultTypeRight.addAll(dataBeans.get(position).getGzlx_lists());

                // Clearing the sub-type choice means confirming now adds the category alone unless
                // a new sub-type is picked.
                faultNameRight = "";
                faultRightId = "";

                faultLeftId = dataBeans.get(position).getId();
                faultName = dataBeans.get(position).getGzlx_type();

                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
            }
        });
        rvLeft.setAdapter(leftAdapter);


        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<FaultType.DataBean.GzlxListsBean> gzlx_lists = rightAdapter.getData();
                // Single selection within the right column, as on the left.
                for (int i = 0; i < gzlx_lists.size(); i++) {
                    gzlx_lists.get(i).setClicked(position == i);
                }

                faultRightId = gzlx_lists.get(position).getGzlx_id();
                faultNameRight = gzlx_lists.get(position).getGzlx_name();
                rightAdapter.notifyDataSetChanged();
            }
        });
        rvRight.setAdapter(rightAdapter);


        // The popup is shown before its buttons get listeners; both run on the UI thread, so no
        // click arrives in between.
        setPop(view, 1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label is the category name alone when no sub-type was picked, otherwise
                // "category-subtype", for example "电-线路". Each confirm appends a new entry, so the
                // same type can be added more than once; with no category picked nothing is added.
                if (!TextUtils.isEmpty(faultLeftId)) {
                    mFaultTypes.add(new FaultTypeSelect(
                            faultRightId, faultLeftId, faultNameRight.equals("") ? faultName : faultName + "-" + faultNameRight, "1"));
                    mFaultTypeAdapter.notifyDataSetChanged();
                }
                mPop.dismiss();
            }
        });
    }

    /**
     * Creates and shows a centered, focusable popup that is 5/6 of the screen width wide; type 1
     * makes it 2/3 of the width tall, any other type wraps its content, e.g. a width of 1080 gives
     * 900 by 720. It replaces mPop and lightens the window on dismiss.
     */
    private void setPop(View view, int type) {
        mPop = new PopupWindow(view, 5 * mScreenWidth / 6, type == 1 ? 2 * mScreenWidth / 3 : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setOutsideTouchable(true);

        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        mPop.showAtLocation(mRlMain, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks whether to roll the order back; either answer records continueState and submits, while
     * the close icon only dismisses without submitting.
     */
    private void showBackStatePop(){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_confirm_back_state, null);
        TextView tv_in_work = (TextView) view.findViewById(R.id.tv_in_work);
        TextView tv_out_work = (TextView) view.findViewById(R.id.tv_out_work);
        TextView tv_pop_title = view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("是否回退工单？");
        ImageView tv_close = view.findViewById(R.id.tv_close);

        // 4/5 of the screen width, e.g. 864 for a width of 1080; outside touches dismiss it, and
        // the dismiss listener lightens the window.
        mPop = new PopupWindow(view, 4*mScreenWidth/5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setOutsideTouchable(true);
        mPop.showAtLocation(mRlMain, Gravity.CENTER, 0, 0);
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

        tv_in_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" means continue and "2" means stop, per the field's comment; the value is set
                // before submitOrder so the post includes it.
                continueState = "1";
                submitOrder();
                mPop.dismiss();
            }
        });

        tv_out_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueState = "2";
                submitOrder();
                mPop.dismiss();
            }
        });
    }

    /**
     * Time picker callback: the label is updated first, so if parsing fails it shows the new text
     * while the stored stamp keeps its previous value.
     */
    @Override
    protected void setTime(String time) {
        try {
            if (isReceiveTime) {
                mTvReceiveTime.setText(time);
                receiveTimeStamp = GetTimeUtil.ymdhm2Timestamp2(time);
            } else {
                mTvFinishTime.setText(time);
                finishTimeStamp = GetTimeUtil.ymdhm2Timestamp2(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds mImgData with the add-picture item as its only entry; later picks are inserted at
     * index 0, so that item stays last.
     */
    private void initRecycleView() {
        LinearLayoutManager managerPic = new LinearLayoutManager(this);
        managerPic.setOrientation(RecyclerView.HORIZONTAL);
        mRlPic.setLayoutManager(managerPic);

        // 添加
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.mipmap.ic_add_pic);
        mImgData.add(new ImageItem(uri, false, ""));

        mPicAdapter = new PicRecycleAdapter(R.layout.item_select_pic, mImgData);
        mRlPic.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击加号
                if (position == mImgData.size() - 1) {
                    showPicPop(mRlMain);
                    makeWindowDark();
                } else {
                    Intent intent;
                    // 点击图片
                    ArrayList<ImageItem> imageItems = new ArrayList<>(mImgData);
                    // 去除最后一个
                    imageItems.remove(imageItems.size() - 1);
                    intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                    intent.putExtra("current_position", position);
                    intent.putExtra("image_data", imageItems);
                    startActivity(intent);
                }
            }
        });

        // 故障类型
        LinearLayoutManager managerFault = new LinearLayoutManager(this);
        // The adapter shares mFaultTypes, so a confirm in the popup only needs a notify.
        mRvFaultType.setLayoutManager(managerFault);
        mFaultTypeAdapter = new FaultTypeAdapter(R.layout.item_fault_type, mFaultTypes);
        mRvFaultType.setAdapter(mFaultTypeAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the gallery picker; new items go to index 0 so the add item stays last, and
        // hasImage skips ones already present.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                List<Uri> uris = Matisse.obtainResult(data);
                for (Uri uri : uris) {
                    if (!hasImage(uri)) {
                        mImgData.add(0, new ImageItem(uri, false, PathUtils.getPath(this, uri)));
                    }
                }
                mPicAdapter.notifyDataSetChanged();
            }
            LogUtils.i("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        // Request 2 is the camera: result 101 returns a photo path and 102 a video path; both are
        // inserted at index 0, skipping duplicates.
        if (requestCode == 2 && resultCode == 101) {
            String picture = data.getStringExtra("path");
            LogUtils.i("CJT", "picture" + picture);

            Uri uri = getImageUri(picture);
            LogUtils.i("CJT", "pictureuri" + uri);
            if (!hasImage(uri)) {
                mImgData.add(0, new ImageItem(uri, false, picture));
            }
            mPicAdapter.notifyDataSetChanged();
        }

        if (requestCode == 2 && resultCode == 102) {
            String imagePath = data.getStringExtra("path");
            String videoPath = data.getStringExtra("video_path");
            LogUtils.i("CJT", "video" + imagePath);
            Uri videoUri = getImageUri(videoPath);
            if (!hasImage(videoUri)) {
                // Video items take the uri twice plus the file path, unlike photo items.
                mImgData.add(0, new ImageItem(videoUri, true, videoUri, videoPath));
            }
            mPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the recording overlay with the swipe-up hint; only isInit true restarts the
     * chronometer from zero, while false just restores the normal look after a cancel swipe is
     * undone.
     */
    private void startAnim(boolean isInit) {
        mAudioLayout.setVisibility(View.VISIBLE);
        mTvInfo.setText("上滑取消");
        mTvMic.setBackgroundResource(R.color.text_color);

        mMicIcn.setBackground(getResources().getDrawable(R.mipmap.ic_mic_white_24dp));

        if (isInit) {
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.setFormat("%S");
            mChronometer.start();
        }
    }

    /**
     * Hides the overlay and stops the chronometer; the recording itself must be stopped by the
     * caller.
     */
    private void stopAnim() {
        mAudioLayout.setVisibility(View.GONE);
        mTvMic.setBackgroundResource(R.color.blue_bg);

        mChronometer.stop();
    }

    /**
     * Switches the overlay to the cancel look shown while the finger is above the start point.
     */
    private void moveAnim() {
        mTvInfo.setText("松手取消");
        mMicIcn.setBackground(null);
        mMicIcn.setBackground(getResources().getDrawable(R.mipmap.ic_undo_black_24dp));
    }

    /**
     * Hold to record: press starts recording, a slide up more than 10 px marks it cancelled, and
     * release either discards it or saves it depending on the cancel flag and the duration.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        //按下时的位置
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the scroll view from taking the gesture, so move and release still reach this
            // listener.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // Set to true only on a permitted ACTION_DOWN; returning true there claims the gesture
            // so the later MOVE and UP events come here.
            boolean flag = false;
            switch (v.getId()) {
                case R.id.tv_mic:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            if (!hasPermission(getApplication(),
                                    Manifest.permission.RECORD_AUDIO)) {
                                showToast("缺少录音权限,请查看手机设置");
                                break;
                            }
                            flag = true;
                            startAnim(true);
                            mMediaUtils.record();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dy = event.getY();
                            // Upward distance from the press point, e.g. pressed at 300 and now at
                            // 285 gives 15, so it cancels; at 295 it gives 5, so recording goes
                            // on.
                            if (downY - dy > 10) {
                                moveAnim();
                                isCancel = true;
                            } else {
                                isCancel = false;
                                startAnim(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            stopAnim();
                            if (isCancel) {
                                isCancel = false;
                                mMediaUtils.stopRecordUnSave();
                                showToast("取消保存");
                            } else {
                                // The chronometer's text gives the elapsed time passed to
                                // getDuration.
                                String recordTime = mChronometer.getText().toString();
                                int status = getDuration(recordTime);
                                // -2 discards the recording as too short and -1 does nothing; any
                                // other status saves it, stores mAudioPath and shows the play
                                // button.
                                switch (status) {
                                    default:
                                        mMediaUtils.stopRecordSave();
                                        mAudioPath = mMediaUtils.getTargetFilePath();
                                        mIvPlayAudio.setVisibility(View.VISIBLE);
                                        break;
                                    case -1:
                                        break;
                                    case -2:
                                        mMediaUtils.stopRecordUnSave();
                                        showToast("时间太短");
                                        break;
                                }
                            }

                            break;
                    }
                    break;
                default:
                    break;
            }
            return flag;
        }
    };

    /**
     * Auto-stops and saves once more than 60,000 ms have passed since the chronometer's base, e.g.
     * 60,001 ms after the press; stopping the chronometer ends further ticks.
     */
    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer ch) {
            if ((SystemClock.elapsedRealtime() - ch.getBase()) > 1000 * 60) {
                stopAnim();
                mMediaUtils.stopRecordSave();
                showToast("录音超时");
                mAudioPath = mMediaUtils.getTargetFilePath();
            }
        }
    };
}
