/*
 * Collects a repair order on one form: requester, department, area and place, device, appointment
 * time, fault types, priority grade, callback phone, reason, remark, pictures or videos, and a
 * voice note. On start it fetches departments, areas with their places, and fault categories into
 * lists that the pop-up pickers later display; confirming a place then fetches that place's
 * devices. Each picker writes its chosen ids into fields, and submit posts those fields as form
 * parameters. If there is a recording or at least one picture besides the trailing add
 * placeholder, the files are uploaded first and the returned file ids go out with the order;
 * otherwise the order is posted directly. Holding the mic button records audio, sliding up
 * cancels, and a chronometer tick stops the recording after 60 seconds.
 */
package com.brinevio.sousou.create;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.permissionx.guolindev.PermissionX;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.Constant;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseCreateOrderActivity;
import com.brinevio.sousou.camera.preview.ImagePreviewActivity;
import com.brinevio.sousou.create.entity.Department;
import com.brinevio.sousou.create.entity.Device;
import com.brinevio.sousou.create.entity.FaultType;
import com.brinevio.sousou.create.entity.FaultTypeSelect;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.create.entity.ImageItem;
import com.brinevio.sousou.create.entity.Location;
import com.brinevio.sousou.create.entity.UpLoadFile;
import com.brinevio.sousou.detail.CommonPop;
import com.brinevio.sousou.detail.entity.FilterBean;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.BitCompressUtil;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.utils.HDPreference;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建工单界面
 */
public class CreateNewOrderActivity extends BaseCreateOrderActivity {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_department)
    TextView mTvDepartment;
    @BindView(R.id.tv_select_place)
    TextView mTvPlace;
    @BindView(R.id.tv_device)
    TextView mTvDevice;
    @BindView(R.id.rl_pic)
    RecyclerView mRlPic;
    @BindView(R.id.rv_fault_type)
    RecyclerView mRvFaultType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.et_cause)
    EditText mEtCause;
    @BindView(R.id.rl_main)
    RelativeLayout mRlMain;
    @BindView(R.id.tv_daily)
    TextView mTvDaily;
    @BindView(R.id.tv_common)
    TextView mTvCommon;
    @BindView(R.id.tv_urgency)
    TextView mTvUrgency;
    @BindView(R.id.tv_mic)
    TextView mTvMic;
    @BindView(R.id.audio_layout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.time_display)
    Chronometer mChronometer;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.mic_icon)
    ImageView mMicIcn;
    @BindView(R.id.iv_play_audio)
    ImageView mIvPlayAudio;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    /**
     * Renders mFaultTypes, the confirmed fault entries, in mRvFaultType; the fault picker's
     * confirm button appends to that list and then notifies this adapter.
     */
    private FaultTypeAdapter mFaultTypeAdapter;
    /**
     * 用来添加要显示的视图
     */
    private List<FaultTypeSelect> mFaultTypes = new ArrayList<>();

    /**
     * Department choices as id and name pairs for CommonPop, appended once by the department
     * request in initData.
     */
    private List<FilterBean> mDepartments = new ArrayList<>();
    /**
     * Devices of the confirmed place, emptied and refilled by getDevice every time the place
     * picker is confirmed.
     */
    private List<FilterBean> mDevices = new ArrayList<>();

    /**
     * Top-level areas from the location request; mPlaces holds only the places of the area last
     * clicked in the place picker and is replaced on each area click.
     */
    private List<Location.DataBean> mAreas = new ArrayList<>();
    private List<Location.DataBean.DidianListsBean> mPlaces = new ArrayList<>();

    /**
     * Fault categories for the left pane, the subtypes of the clicked category for the right pane,
     * and the subtypes matching the current search text.
     */
    private List<FaultType.DataBean> mFaultTypeLeft = new ArrayList<>();
    private List<FaultType.DataBean.GzlxListsBean> mFaultTypeRight = new ArrayList<>();
    private List<FaultType.DataBean.GzlxListsBean> mFaultSearchData = new ArrayList<>();

    /**
     * Current place picker selection; areaName and placeName are joined into the label shown on
     * confirm.
     */
    private String areaName = "";
    private String placeName = "";
    /**
     * Starts from the stored login department in setConst and is replaced only through the
     * department picker; it is sent as bumen.
     */
    private String departmentId = "";
    private String areaId = "";
    private String placeId = "";
    private String deviceId = "";
    /**
     * Category id of the pending fault selection; while it is empty the fault picker's confirm
     * adds nothing.
     */
    private String faultLeftId = "";
    /**
     * Starts as "1" but is reset to empty whenever a top-level fault category is clicked; confirm
     * adds no entry until a category is chosen.
     */
    private String faultRightId = "1";
    private String faultName = "";
    private String faultNameRight = "";
    private String permission;

    /**
     * Priority sent as rlevel: 3 for daily, 2 for common, 1 for urgent, with 3 until another
     * button is pressed.
     */
    private int grade = 3;
    /**
     * Set only by setTime when a picked time parses; the current time written into tv_time at
     * start is not converted, so an untouched time field sends an empty appointment_time.
     */
    private String timestamp = "";
    /**
     * Comma or other separator format is whatever the upload response returns; it stays empty
     * unless an upload succeeds and is sent as gz_file_ids.
     */
    private String fileIds = "";
    /**
     * The order matters: setConst adds daily, common and urgent, so indices 0, 1 and 2 passed to
     * setState match those three buttons.
     */
    private List<TextView> mTextView = new ArrayList<>();

    /**
     * Kept as fields because the upload callback runs later and must pass the same values to
     * submit.
     */
    private String phone = "", reason = "", cause = "";//回访电话  原因   备注

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_create_new_order;
    }

    /**
     * Network loads and list adapters are set up first; setConst is posted to the decor view so it
     * runs on a later pass of the main thread's queue, after init returns.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
//        设置适配器 设置点击事件
        initData();
        initRecycleView();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                setConst();
            }
        });
    }

    /**
     * Requests permissions, attaches the recording listeners, and prefills the form from the
     * values saved at login.
     */
    private void setConst() {
        initAudio();
        // A denial only shows a toast; recording still checks the record permission again on each
        // press.
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason((scope, deniedList) -> {
                    ToastUtils.showLong("即将申请的权限是程序必须依赖的权限");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    ToastUtils.showLong("您需要去应用程序设置当中手动开启权限");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted){
                        ToastUtils.showLong("录音权限被禁止，无法录音");
                    }
                });
        mTvMic.setOnTouchListener(touchListener);
        mChronometer.setOnChronometerTickListener(tickListener);
        // Sent as user_id when the order is submitted.
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());
        String phone = HDPreference.getString(LoginTag.PHONE.name());
        mEtPhone.setText(phone);
        String username = HDPreference.getString(LoginTag.USER_NAME.name());
        mEtName.setText(username);
        String departmentName = HDPreference.getString(LoginTag.DEPARTMENT.name());
        mTvDepartment.setText(departmentName);
        departmentId = HDPreference.getString(LoginTag.DEPARTMENT_ID.name());
        permission = HDPreference.getString(LoginTag.PERMISSION.name());
        LogUtils.i(permission);
        // The millisecond clock is divided by 1000 because the formatter is given seconds.
        String currentTime = GetTimeUtil.long2StringHHmm2(System.currentTimeMillis() / 1000);
        mTvTime.setText(currentTime);
        // Order fixes the index each priority button has in setState.
        mTextView.add(mTvDaily);
        mTextView.add(mTvCommon);
        mTextView.add(mTvUrgency);
    }

    /**
     * Starts three independent GET requests tagged with this activity; each appends its results to
     * a list that a picker later shows. The lists are not cleared here, so this runs once from
     * init, and a picker opened before its response arrives shows an empty list.
     */
    private void initData() {
        GetRequest<Department> departmentRequest = OkGo.<Department>get(Api.get().getDepartment())//
                .tag(this);
        departmentRequest.execute(new DialogCallback<Department>(Department.class, this) {
            @Override
            public void onSuccess(Response<Department> response) {
                Department body = response.body();
                List<Department.DataBean> data = body.getData();
                // Each department becomes an id and name pair, the form CommonPop displays and
                // returns through res.
                for (Department.DataBean datum : data) {
                    mDepartments.add(new FilterBean(datum.getId(), datum.getBumen()));
                }
            }
        });
        GetRequest<Location> locationRequest = OkGo.<Location>get(Api.get().getLocation())//
                .tag(this);
        locationRequest.execute(new DialogCallback<Location>(Location.class, this) {
            @Override
            public void onSuccess(Response<Location> response) {
                Location location = response.body();
                // A null body or empty data leaves mAreas empty, so the place picker shows
                // nothing.
                if (location == null || location.getData().size() == 0) {
                    return;
                }
                mAreas.addAll(location.getData());
            }
        });
        GetRequest<FaultType> faultTypeRequest = OkGo.<FaultType>get(Api.get().getFaultType())//
                .tag(this);
        faultTypeRequest.execute(new DialogCallback<FaultType>(FaultType.class, this) {
            @Override
            public void onSuccess(Response<FaultType> response) {
                FaultType faultType = response.body();
                // Same guard as locations: nothing is added for a null or empty response.
                if (faultType == null || faultType.getData().size() == 0) {
                    return;
                }
                mFaultTypeLeft.addAll(faultType.getData());
            }
        });
    }

    @OnClick({R.id.et_name, R.id.tv_department, R.id.tv_select_place, R.id.tv_device, R.id.tv_time, R.id.tv_fault_type, R.id.tv_daily, R.id.tv_common,
            R.id.tv_urgency, R.id.tv_submit, R.id.iv_play_audio})
    void onClick(View view) {
        // Routes every bound view click; pickers darken the window after showing, and their
        // dismiss paths restore it.
        switch (view.getId()) {
            case R.id.et_name:
                mEtName.setCursorVisible(true);
                break;
            case R.id.tv_department:
                // The department can be changed only when the stored permission string contains
                // "119"; otherwise the login department stays.
                if (permission.contains("119")) {
                    CommonPop departmentPop = new CommonPop(this, mDepartments, new CommonPop.ResultListener() {
                        @Override
                        public void res(String id, String result) {
                            departmentId = id;
                            mTvDepartment.setText(result);
                            LogUtils.i("departmentid", departmentId);
                        }

                        @Override
                        public void dismiss() {
                            makeWindowLight();
                        }
                    });
                    departmentPop.show(mRlMain);
                    makeWindowDark();
                } else {
                    showToast("您没有更改部门的权限");
                }
                break;
            case R.id.tv_select_place:
                showPlacePop();
                makeWindowDark();
                break;
            case R.id.tv_device:
                // The device list depends on the confirmed location, so at least an area or a
                // place must have been picked first.
                if (TextUtils.isEmpty(placeId) && TextUtils.isEmpty(areaId)) {
                    showToast("请先选择位置");
                } else {
                    CommonPop devicePop = new CommonPop(this, mDevices, new CommonPop.ResultListener() {
                        @Override
                        public void res(String id, String result) {
                            deviceId = id;
                            mTvDevice.setText(result);
                            LogUtils.i("deviceId", deviceId);
                        }

                        @Override
                        public void dismiss() {
                            makeWindowLight();
                        }
                    });
                    devicePop.show(mRlMain);
                    makeWindowDark();
                }
                break;
            case R.id.tv_time:
                showTime(mRlMain);
                makeWindowDark();
                break;
            case R.id.tv_fault_type:
                showFaultTypePop();
                makeWindowDark();
                break;
            // Each priority button sets grade and highlights its own index in mTextView.
            case R.id.tv_daily:
                grade = 3;
                setState(mTextView, 0);
                break;
            case R.id.tv_common:
                grade = 2;
                setState(mTextView, 1);
                break;
            case R.id.tv_urgency:
                grade = 1;
                setState(mTextView, 2);
                break;
            case R.id.iv_play_audio:
                // The play icon's drawable is expected to be an AnimationDrawable; its frames run
                // while playAudio plays the recording.
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvPlayAudio.getDrawable();
                animationDrawable.start();
                playAudio();
                break;
            case R.id.tv_submit:
                // Phone and reason are required and stop the submit with a toast when empty; the
                // remark may be empty.
                phone = mEtPhone.getText() == null ? "" : mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写回访电话");
                    return;
                }
                reason = mEtReason.getText() == null ? "" : mEtReason.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请填写原因");
                    return;
                }
                cause = mEtCause.getText() == null ? "" : mEtCause.getText().toString();
                // mImgData always ends with the add placeholder, so size 1 means no pictures.
                // Example: no recording and size 1 posts directly; one picture gives size 2 and
                // uploads first.
                if (TextUtils.isEmpty(mAudioPath) && mImgData.size() <= 1) {
                    submit(reason, phone, cause);
                } else {
                    uploadFile();
                }
                break;
        }
    }

    /**
     * Serialises every confirmed fault entry with Gson; an empty list gives "[]". The null check
     * falls back to an empty string.
     */
    private String getFaultTypeJson() {
        Gson gson = new Gson();
        String json = gson.toJson(mFaultTypes);
        json = json == null ? "" : json;
        return json;
    }

    /**
     * Posts the whole form, including the fault JSON and any uploaded file ids. A return code of
     * "0" sets RESULT_OK so the caller knows data changed and closes the screen; any other code
     * leaves the form open with a failure toast.
     */
    private void submit(String reason, String phone, String cause) {
        String name = mEtName.getText() == null ? "" : mEtName.getText().toString();
        String json = getFaultTypeJson();
        PostRequest<Finish> createNewOrder = OkGo.<Finish>post(Api.get().getCreateNewOrder())//
                .tag(this)//
                .params("user_name", name)//
                .params("user_id", mUserId)//
                .params("bumen", departmentId)//
                .params("quyu", areaId)//
                .params("yuanyin", reason)//
                .params("huifangdh", phone)//
                .params("rlevel", grade)//
                .params("beizhu", cause)//
                .params("didian", placeId)//
                .params("shebei", deviceId)//
                .params("appointment_time", timestamp)//
                .params("faulttype_info", json)//
                .params("gz_file_ids", fileIds);
        createNewOrder.execute(new DialogCallback<Finish>(Finish.class, this) {
            @Override
            public void onSuccess(Response<Finish> response) {
                Finish finish = response.body();
                // Compares the code string to "0", so a code given as another string is treated as
                // a failure.
                if (finish.getReturncode().equals("0")) {
                    showToast("提交工单成功");
                    setResult(RESULT_OK);//返回结果告知上一个页面是否有改动
                    finish();
                } else {
                    showToast("提交工单失败");
                }
            }
        });
    }

    /**
     * Builds the upload list with the recording first, then each picture in list order without the
     * placeholder. Pictures are downscaled and rewritten as JPEG files under
     * Constant.BXT_IMAGE_COMPRESS, named by the current milliseconds, while videos are sent as
     * they are. Parameters are numbered by position: a recording plus two pictures gives
     * file_imgs0 for the audio and file_imgs1 and file_imgs2 for the pictures.
     */
    private void uploadFile() {
        List<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(mAudioPath)) {
            files.add(new File(mAudioPath));
        }
        List<ImageItem> imageItems = new ArrayList<>(mImgData);
        // Drops the trailing add placeholder, which is not a real file.
        imageItems.remove(imageItems.size() - 1);
        for (ImageItem imageItem : imageItems) {
            if (!imageItem.isVideo()) {
                Bitmap bitmap = BitCompressUtil.getSmallBitmap(imageItem.getPath());
                File fileDir = new File(Constant.BXT_IMAGE_COMPRESS);
                // Creates the compression directory on first use so the JPEG can be written.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File newFile = new File(fileDir, System.currentTimeMillis() + ".jpg");
                BitCompressUtil.compressBmpToFile(bitmap, newFile);
                files.add(newFile);
            } else {
                files.add(new File(imageItem.getPath()));
            }
        }
        PostRequest<UpLoadFile> uploadFile = OkGo.<UpLoadFile>post(Api.get().getFile())//
                .tag(this);
        for (int i = 0; i < files.size(); i++) {
            uploadFile.params("file_imgs" + i, files.get(i));
        }
        uploadFile.execute(new DialogCallback<UpLoadFile>(UpLoadFile.class, this) {
            @Override
            public void onStart(Request<UpLoadFile, ? extends Request> request) {
                super.onStart(request);
                showToast("正在上传文件");
            }

            @Override
            public void onSuccess(Response<UpLoadFile> response) {
                UpLoadFile loadFile = response.body();
                // On code "0" the ids are stored before submit runs, so submit includes them; on
                // any other code no order is posted.
                if (loadFile.getReturncode().equals("0")) {
                    fileIds = loadFile.getFile_ids();
                    LogUtils.i(fileIds);
                    submit(reason, phone, cause);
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

    @Override
    protected void setTime(String time) {
        mTvTime.setText(time);
        try {
            timestamp = GetTimeUtil.ymdhm2Timestamp2(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture strip is horizontal and seeded with one add placeholder built from a drawable
     * resource Uri. Rule kept across this file: the placeholder stays last and new pictures are
     * inserted at index 0.
     */
    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlPic.setLayoutManager(manager);
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.mipmap.ic_add_pic);
        mImgData.add(new ImageItem(uri, false, ""));
        mPicAdapter = new PicRecycleAdapter(R.layout.item_select_pic, mImgData);
        mRlPic.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the last cell opens the picture source pop-up; any other cell opens the
                // preview.
                if (position == mImgData.size() - 1) {
                    showPicPop(mRlMain);
                    makeWindowDark();
                } else {
                    // The preview gets the list without the placeholder; because the placeholder
                    // is last, positions still line up. Example: [A, B, +] with B clicked gives
                    // list [A, B] and current_position 1.
                    List<ImageItem> imageItems = new ArrayList<>(mImgData);
                    imageItems.remove(imageItems.size() - 1);
                    Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                    intent.putExtra("current_position", position);
                    intent.putExtra("image_data", (Serializable) imageItems);
                    startActivity(intent);
                }
            }
        });
        // Vertical list of the confirmed fault entries.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvFaultType.setLayoutManager(layoutManager);
        mFaultTypeAdapter = new FaultTypeAdapter(R.layout.item_fault_type, mFaultTypes);
        mRvFaultType.setAdapter(mFaultTypeAdapter);
    }

    /**
     * Shows a two-pane fault picker with a search box, reusing the place picker layout. Clicking a
     * category fills the right pane with its subtypes; typing switches to a flat list of matching
     * subtypes. Clicks write the selection into faultLeftId, faultRightId, faultName and
     * faultNameRight, and confirm turns that selection into one FaultTypeSelect in mFaultTypes.
     */
    private void showFaultTypePop() {
        // Results from a previous opening are cleared so the search list starts empty.
        mFaultSearchData.clear();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_place, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        EditText etSearch = view.findViewById(R.id.et_search);
        LinearLayout llSelect = view.findViewById(R.id.ll_select);
        etSearch.setVisibility(View.VISIBLE);
        RecyclerView rvLeft = view.findViewById(R.id.rl_place_1);
        LinearLayoutManager managerLeft = new LinearLayoutManager(this);
        managerLeft.setOrientation(LinearLayoutManager.VERTICAL);
        rvLeft.setLayoutManager(managerLeft);
        RecyclerView rvRight = view.findViewById(R.id.rl_place_2);
        LinearLayoutManager managerRight = new LinearLayoutManager(this);
        managerRight.setOrientation(LinearLayoutManager.VERTICAL);
        rvRight.setLayoutManager(managerRight);
        RecyclerView rvSearch = view.findViewById(R.id.rv_search);
        LinearLayoutManager managerSearch = new LinearLayoutManager(this);
        managerSearch.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(managerSearch);

        // The clicked category is drawn with the highlight colour and grey background, others in
        // black on white.
        BaseQuickAdapter leftAdapter = new BaseQuickAdapter<FaultType.DataBean, BaseViewHolder>(R.layout.item_my_pop_list, mFaultTypeLeft) {
            @Override
            protected void convert(BaseViewHolder helper, FaultType.DataBean item) {
                helper.setText(R.id.tv_name, item.getGzlx_type());
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }
            }
        };
        SelectFaultTypeAdapter rightAdapter = new SelectFaultTypeAdapter(R.layout.item_my_pop_list, mFaultTypeRight);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Single selection: only the clicked position keeps its clicked flag.
                List<FaultType.DataBean> data = leftAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setClicked(position == i);
                }
                // The right pane is replaced with the clicked category's subtypes, their flags
                // reset, and any subtype choice is cleared. Confirming now gives an entry with an
                // empty subtype id whose label is just the category name.
                mFaultTypeRight.clear();
                List<FaultType.DataBean.GzlxListsBean> gzlx_lists = data.get(position).getGzlx_lists();
                for (FaultType.DataBean.GzlxListsBean gzlx_list : gzlx_lists) {
                    gzlx_list.setClicked(false);
                }
                mFaultTypeRight.addAll(gzlx_lists);
                faultNameRight = "";
                faultRightId = "";
                faultLeftId = data.get(position).getId();
                faultName = data.get(position).getGzlx_type();
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
            }
        });
        rvLeft.setAdapter(leftAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<FaultType.DataBean.GzlxListsBean> data = rightAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setClicked(position == i);
                }
                // Choosing a subtype completes the selection begun by the category click.
                faultRightId = data.get(position).getGzlx_id();
                faultNameRight = data.get(position).getGzlx_name();
                rightAdapter.notifyDataSetChanged();
            }
        });
        rvRight.setAdapter(rightAdapter);

        SelectFaultTypeAdapter searchAdapter = new SelectFaultTypeAdapter(R.layout.item_my_pop_list, mFaultSearchData);
        rvSearch.setAdapter(searchAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text switches to the flat search list and reruns the search; clearing the
                // box returns to the two panes.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchFaultTypes(s.toString(), searchAdapter);
                    llSelect.setVisibility(View.GONE);
                    rvSearch.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.VISIBLE);
                    rvSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A search pick sets both category and subtype from the result item itself, so the left
        // pane need not be clicked first.
        searchAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<FaultType.DataBean.GzlxListsBean> data = searchAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setClicked(position == i);
            }
            faultLeftId = data.get(position).getGzlx_type_id();
            faultRightId = data.get(position).getGzlx_id();
            faultNameRight = data.get(position).getGzlx_name();
            faultName = data.get(position).getGzlx_type_name();
            searchAdapter.notifyDataSetChanged();
        });

        // Type 1 gives a fixed-height pop-up that holds the lists.
        setPop(view, 1);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                显示到故障描述，没选故障类型时不添加
                if (!TextUtils.isEmpty(faultLeftId)) {
                    // Label example: category "Power" with no subtype gives "Power"; with subtype
                    // "Socket" it gives "Power-Socket". Each confirm appends, so confirming the
                    // same choice twice adds two entries.
                    mFaultTypes.add(new FaultTypeSelect(faultRightId, faultLeftId,
                            ("".equals(faultNameRight) ? faultName : faultName + "-" + faultNameRight), "1"));
                    mFaultTypeAdapter.notifyDataSetChanged();
                }
                mPop.dismiss();
            }
        });
    }


    /**
     * Resets the clicked flag on every category and subtype so the next picker opening shows no
     * highlight; categories with no subtype list are skipped. It runs from the pop-up's dismiss
     * listener.
     */
    private void clearClick() {
        for (FaultType.DataBean datum : mFaultTypeLeft) {
            datum.setClicked(false);
            if (datum.getGzlx_lists() == null || datum.getGzlx_lists().isEmpty()) continue;
            for (FaultType.DataBean.GzlxListsBean gzlx_list : datum.getGzlx_lists()) {
                gzlx_list.setClicked(false);
            }
        }
    }

    /**
     * Refills mFaultSearchData and hands it to the adapter. Both branches update the adapter so
     * the previous results disappear, and the empty branch also shows a toast.
     */
    private void searchFaultTypes(String keyword, BaseQuickAdapter adapter) {
//        1.清空存数据的容器
        mFaultSearchData.clear();
        traversalAllType(mFaultTypeLeft, keyword);

//        2.判定是否有数据
        if (mFaultSearchData.isEmpty()) {
            showToast("没有搜索到数据");
            //要把上一次的数据清掉
            mFaultSearchData.clear();
            adapter.setNewData(mFaultSearchData);
        } else {
            //        3.刷新页面
            adapter.setNewData(mFaultSearchData);
        }
    }

    /**
     * Matches the keyword as a case-sensitive substring of subtype names only; category names are
     * not searched. Results keep category order and then subtype order, with clicked flags reset.
     * Example: "leak" matches "Water leak" and "Pipe leak".
     */
    private void traversalAllType(List<FaultType.DataBean> faultTypes, String keyword) {
        for (FaultType.DataBean outItem : faultTypes) {
            for (FaultType.DataBean.GzlxListsBean item : outItem.getGzlx_lists()) {
                if (item.getGzlx_name().contains(keyword)) {
                    item.setClicked(false);
                    mFaultSearchData.add(item);
                }
            }
        }
    }

    /**
     * Shows an area and place picker in two panes. Clicking an area loads its places and clears
     * any place choice; clicking a place sets placeId. Confirm writes the label and fetches
     * devices for the current placeId.
     */
    private void showPlacePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_place, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView rvLeft = view.findViewById(R.id.rl_place_1);
        LinearLayoutManager managerL = new LinearLayoutManager(this);
        managerL.setOrientation(LinearLayoutManager.VERTICAL);
        rvLeft.setLayoutManager(managerL);
        RecyclerView rvRight = view.findViewById(R.id.rl_place_2);
        LinearLayoutManager managerR = new LinearLayoutManager(this);
        managerR.setOrientation(LinearLayoutManager.VERTICAL);
        rvRight.setLayoutManager(managerR);

        BaseQuickAdapter leftAdapter = new BaseQuickAdapter<Location.DataBean, BaseViewHolder>(R.layout.item_my_pop_list, mAreas) {
            @Override
            protected void convert(BaseViewHolder helper, Location.DataBean item) {
                helper.setText(R.id.tv_name, item.getQuyu());
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getApplicationContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }
            }
        };
        BaseQuickAdapter rightAdapter = new BaseQuickAdapter<Location.DataBean.DidianListsBean, BaseViewHolder>(R.layout.item_my_pop_list, mPlaces) {
            @Override
            protected void convert(BaseViewHolder helper, Location.DataBean.DidianListsBean item) {
                helper.setText(R.id.tv_name, item.getDidian_name());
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
                List<Location.DataBean> data = leftAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setClicked(position == i);
                }
                // The right pane is replaced with the clicked area's places.
                mPlaces.clear();
                mPlaces.addAll(data.get(position).getDidian_lists());
                // The place is cleared so a place from the previous area cannot be confirmed
                // together with the new area.
                placeId = "";
                placeName = "";
                areaId = data.get(position).getId();
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                areaName = data.get(position).getQuyu();
            }
        });
        rvLeft.setAdapter(leftAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Location.DataBean.DidianListsBean> data = rightAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setClicked(position == i);
                }
                placeId = data.get(position).getDidian_id();
                rightAdapter.notifyDataSetChanged();
                placeName = data.get(position).getDidian_name();
                LogUtils.i("placeId", placeId);
            }
        });
        rvRight.setAdapter(rightAdapter);

        setPop(view, 1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label example: area "Building A" with no place gives "Building A"; with place
                // "Room 3" it gives "Building A-Room 3". getDevice runs even when only an area was
                // chosen, sending an empty didian_id.
                mTvPlace.setText(placeName.equals("") ? areaName : areaName + "-" + placeName);
                getDevice();
                mPop.dismiss();
            }
        });
    }

    /**
     * Fetches devices for placeId. The list is emptied when the response arrives, so devices from
     * the previous place vanish even when the new response is empty. On error the list is left as
     * it was and nothing is shown.
     */
    private void getDevice() {
        GetRequest<Device> deviceRequest = OkGo.<Device>get(Api.get().getDevice())//
                .tag(this)//
                .params("didian_id", placeId);
        deviceRequest.execute(new DialogCallback<Device>(Device.class, this) {
            @Override
            public void onSuccess(Response<Device> response) {
                // 只保留当前位置的设备
                mDevices.clear();
                Device device = response.body();
                if (device == null || device.getData() == null || device.getData().size() == 0) {
                    return;
                }
                List<Device.DataBean> data = device.getData();
                for (Device.DataBean datum : data) {
                    // Devices become id and name pairs for the device CommonPop.
                    mDevices.add(new FilterBean(datum.getId(), datum.getSb_name()));
                }
            }

            @Override
            public void onError(Response<Device> response) {
                // 设备请求失败时不提示
            }
        });
    }

    /**
     * Builds and shows a centred pop-up in mPop, replacing any earlier one, so the cancel and
     * confirm handlers dismiss the current one. Width is 5/6 of the screen width; type 1 sets the
     * height to 2/3 of the screen width, for example 900 by 720 on a 1080-wide screen, and other
     * types wrap their content.
     */
    private void setPop(View view, int type) {
        mPop = new PopupWindow(view,
                mScreenWidth * 5 / 6, type == 1 ? mScreenWidth * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置pop背景，防止出现边框
        mPop.setOutsideTouchable(true);//设置点击外部关闭
        // Every dismissal, whether cancel, confirm or an outside tap, restores the window and
        // clears the picker highlights.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//在关闭popwindow时，恢复背景
                makeWindowLight();//背景为原来的颜色
                clearClick();//清除选中
            }
        });
        mPop.showAtLocation(mRlMain, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                List<Uri> mUris = Matisse.obtainResult(data);
                for (Uri uri : mUris) {
                    if (hasImage(uri)) {
                        continue;
                    }
                    // Inserting at index 0 keeps the placeholder at the end of the list. A picture
                    // already in the list is skipped.
                    mImgData.add(0, new ImageItem(uri, false, PathUtils.getPath(this, uri)));
                }
                mPicAdapter.notifyDataSetChanged();
            }
            LogUtils.i("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
        if (requestCode == 2 && resultCode == 101) {
            // The camera returns a file path, which is turned into a Uri for display and dedupe.
            String path = data.getStringExtra("path");
            LogUtils.i("CJT", "picture" + path);
            Uri pictureuri = getImageUri(path);
            LogUtils.i("CJT", "pictureuri" + pictureuri);
            if (!hasImage(pictureuri)) {
                mImgData.add(0, new ImageItem(pictureuri, false, path));
            }
            mPicAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2 && resultCode == 102) {
            // A video item keeps its thumbnail Uri for display and is flagged as video, so
            // uploadFile sends its path unchanged instead of compressing it.
            String path = data.getStringExtra("path");
            String video_path = data.getStringExtra("video_path");
            LogUtils.i("CJT", "video" + path);
            Uri imaguri = getImageUri(path);
            Uri videouri = getImageUri(video_path);
            if (!hasImage(imaguri)) {
                mImgData.add(0, new ImageItem(imaguri, true, videouri, video_path));
            }
            mPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the recording overlay and highlights the mic. Only when isStart is true is the
     * chronometer reset to now and started, so returning from the cancel zone through
     * startAnim(false) restores the visuals without restarting the timing.
     */
    private void startAnim(boolean isStart) {
//        播放动画
        mAudioLayout.setVisibility(View.VISIBLE);
        mTvInfo.setText("上滑取消");
        mTvMic.setBackgroundResource(R.color.text_color);
        mMicIcn.setBackground(null);
        mMicIcn.setBackground(getResources().getDrawable(R.mipmap.ic_mic_white_24dp));
        if (isStart) {
            mChronometer.setBase(SystemClock.elapsedRealtime());
            //设置时间格式
            mChronometer.setFormat("%S");
            //开始计时
            mChronometer.start();
        }
    }

    /**
     * Hides the overlay and restores the mic button; stopping the chronometer also stops the
     * 60-second tick check.
     */
    private void stopAnim() {
//        停止动画
        mAudioLayout.setVisibility(View.GONE);
        mTvMic.setBackgroundResource(R.color.blue_bg);
        mChronometer.stop();
    }

    /**
     * Switches the overlay to the release-to-cancel state without stopping the recording.
     */
    private void moveAnim() {
        mTvInfo.setText("松手取消");
        mMicIcn.setBackground(null);
        mMicIcn.setBackground(getResources().getDrawable(R.mipmap.ic_undo_black_24dp));
    }

    /**
     * Press-and-hold recording. A press starts recording if permission is held. While moving, an
     * upward slide of more than 10 pixels from the press point arms cancel. Release either
     * discards the recording or saves it according to its duration.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        //按下时的位置
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the ScrollView from taking over the gesture, so a vertical slide reaches this
            // listener instead of scrolling the form.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // Returns true only for a press that started recording; per Android touch dispatch,
            // that is what keeps the move and release events coming to this listener.
            boolean isSend = false;
            switch (v.getId()) {
                case R.id.tv_mic:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            //有录音权限
                            if (hasPermission(getApplication(), android.Manifest.permission.RECORD_AUDIO)) {
                                startAnim(true);
                                mMediaUtils.record();
                                isSend = true;
                            } else {
                                // 没有录音权限
                                showToast("缺少录音权限,请查看手机设置");
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //超过上滑距离则取消录制
                            float moveY = event.getY();
                            // Example: downY 200 and moveY 185 gives 15, so cancel is armed; moveY
                            // 195 gives 5, so cancel is cleared and the recording visuals return.
                            if ((downY - moveY) > 10) {
                                moveAnim();
                                isCancel = true;
                            } else {
                                isCancel = false;
                                startAnim(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
//                        设置背景颜色
                            stopAnim();
                            if (isCancel) {
                                isCancel = false;
                                mMediaUtils.stopRecordUnSave();
                                showToast("取消保存");
                            } else {
                                // The chronometer text is turned into a status by getDuration: -2
                                // discards as too short, -1 does nothing, and any other value
                                // saves the file and reveals the play button.
                                int status = getDuration(mChronometer.getText().toString());
                                switch (status) {
                                    case -2://时间太短
                                        mMediaUtils.stopRecordUnSave();
                                        showToast("时间太短");
                                        break;
                                    case -1:
                                        break;
                                    default:
                                        mMediaUtils.stopRecordSave();
                                        mAudioPath = mMediaUtils.getTargetFilePath();
                                        mIvPlayAudio.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
                    break;
            }
            return isSend;
        }
    };

    /**
     * Checks on each tick how long the recording has run since the base set in startAnim. Example:
     * 60,500 ms elapsed exceeds 60,000, so the recording is stopped and saved and its path is kept
     * for upload.
     */
    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            long time = SystemClock.elapsedRealtime() - chronometer.getBase();
            if (time > 60000) {
                stopAnim();
                mMediaUtils.stopRecordSave();
                showToast("录音超时");
                mAudioPath = mMediaUtils.getTargetFilePath();
            }
        }
    };
}
