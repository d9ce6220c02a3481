/*
 * Shared base for order-creation screens, covering recording, playback, two popups and picture
 * bookkeeping. It builds a MediaUtils recorder that writes a randomly named .mp3 into an audio
 * folder. It plays or pauses the file in mAudioPath and parses mm:ss recording times into seconds.
 * Two popups share the mPop field: a wheel time picker that passes its text to the subclass's
 * setTime, and a picture popup that asks for permissions through PermissionX before opening
 * CameraActivity (request code 2) or the Matisse gallery (request code 1). Selected pictures live
 * in mImgData, which hasImage scans for duplicates, and the player is released in onDestroy.
 */
package com.brinevio.sousou.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.brinevio.sousou.R;
import com.brinevio.sousou.camera.CameraActivity;
import com.brinevio.sousou.create.PicRecycleAdapter;
import com.brinevio.sousou.create.entity.ImageItem;
import com.brinevio.sousou.utils.GifSizeFilter;
import com.brinevio.sousou.utils.Glide4Engine;
import com.brinevio.sousou.utils.MediaUtils;
import com.brinevio.sousou.utils.WheelViewUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each subclass must implement setTime; mScreenWidth and makeWindowLight are inherited, not
 * declared here.
 */
public abstract class BaseCreateOrderActivity extends BaseActivity {
    //图片
    protected ArrayList<ImageItem> mImgData = new ArrayList<ImageItem>();
    protected PicRecycleAdapter mPicAdapter;
    //弹出框
    protected PopupWindow mPop;
    //工具类
    protected MediaUtils mMediaUtils;
    //语音路径
    protected String mAudioPath = "";

    //初始化录音的工具类
    protected void initAudio() {
        // Call this before recording so mMediaUtils is non-null; each call picks a fresh UUID file
        // name, so a second call does not overwrite the earlier recording.
        mMediaUtils = new MediaUtils(this);
        //设置录音文件格式
        mMediaUtils.setRecorderType(0);
        //设置录音文件位置
        mMediaUtils.setTargetDir(getFile());
        //设置录音文件名字
        mMediaUtils.setTargetName(UUID.randomUUID() + ".mp3");
    }

    /**
     * @param path
     * @return 7.0系统，调用系统相机的适配
     */
    public Uri getImageUri(String path) {
        Uri uri = null;
        File picFile = new File(path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uri = Uri.fromFile(picFile);
        }

        return uri;
    }

    //播放的是本地的mp3
    protected MediaPlayer mMediaPlayer;

    protected void playAudio() {
        if (!TextUtils.isEmpty(mAudioPath)) {
            // Local playback reuses getImageUri, so on API 24 and later the player reads through
            // the FileProvider content Uri rather than the raw path.
            Uri audioUri = getImageUri(mAudioPath);
            // The player is built once and then only toggled; a new mAudioPath set after the first
            // play is not picked up until recycleMediaPlayer clears the field.
            if (mMediaPlayer == null) {
                // MediaPlayer.create returns null if the URI cannot be prepared; then nothing plays.
                mMediaPlayer = MediaPlayer.create(this, audioUri);
                if (mMediaPlayer == null) {
                    return;
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The completion listener does nothing, so the finished player stays allocated;
                // the next call's start() plays it again from the beginning.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
            // Toggle: a call while playing pauses, a call while paused or completed resumes.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * 判断是否有某项权限
     *
     * @param mContexts
     * @param string_permission 权限
     * @return
     */
    public static boolean hasPermission(Context mContexts, String string_permission) {
        // True only for PERMISSION_GRANTED; a denied result gives false.
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(mContexts, string_permission) ==
                PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        return flag;
    }

    protected boolean isCancel;

    /**
     * Text form of the last length parsed by getDuration, in seconds; "60" once the time reaches a
     * minute.
     */
    protected String duration;
    protected void showTime(View view) {
        // Inflated with a null parent, so the layout's root params are ignored and the popup width
        // is set explicitly below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_time, null);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        // Width is five sixths of the screen, e.g. 1080 * 5 / 6 = 900 px. Each call replaces mPop,
        // and the click listeners read the field, so they dismiss whichever popup was assigned
        // most recently.
        mPop = new PopupWindow(contentView, mScreenWidth * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        // A transparent background lets outside touches and the back key dismiss the popup on
        // older platform versions.
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setOutsideTouchable(true);
        // Cancel, confirm and outside touches all end in this listener, so makeWindowLight runs
        // once per dismissal.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        //时间选择
        final WheelViewUtil util = new WheelViewUtil(this, contentView);
        // Scroll callbacks are ignored; the wheels are read only when confirm is pressed.
        util.setOnWheelViewScrollListener(new WheelViewUtil.OnWheelViewScrollListener() {
            @Override
            public void result(int year, int month, int day) {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("time" + util.getCurrentDateAndTime());
                // The wheel value is read at confirm time and handed to the subclass in the format
                // given on setTime.
                setTime(util.getCurrentDateAndTime());
                mPop.dismiss();
            }
        });
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * @param time 2020-04-09 10:10
     */
    protected abstract void setTime(String time);

    protected void showPicPop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_pic_or_video, null);

        TextView tv_take_photo = contentView.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = contentView.findViewById(R.id.tv_select_photo);
        ImageView tv_close = contentView.findViewById(R.id.tv_close);

        // Width is four fifths of the screen, e.g. 1080 * 4 / 5 = 864 px.
        mPop = new PopupWindow(contentView, mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setOutsideTouchable(true);
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Attached after the popup is shown, but it still applies to any later dismissal.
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
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking a photo needs storage, camera and microphone access; the popup closes
                // only when all four are granted, otherwise it stays open and a toast asks the
                // user to check permissions.
                PermissionX.init(BaseCreateOrderActivity.this)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                            ToastUtils.showLong("即将申请的权限是程序必须依赖的权限");
                        })
                        .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                            ToastUtils.showLong("您需要去应用程序设置当中手动开启权限");
                        })
                        .request((boolean allGranted, List<String> grantedList, List<String> deniedList) -> {
                            if (allGranted) {
                                mPop.dismiss();
                                // Request code 2 identifies the camera result in onActivityResult.
                                startActivityForResult(new Intent(BaseCreateOrderActivity.this, CameraActivity.class), 2);
                            } else {
                                showToast("请检查您的相机或者录音权限~");
                            }
                        });
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path asks for storage and camera but not audio.
                PermissionX.init(BaseCreateOrderActivity.this)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                            ToastUtils.showLong("即将申请的权限是程序必须依赖的权限");
                        })
                        .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                            ToastUtils.showLong("您需要去应用程序设置当中手动开启权限");
                        })
                        .request((boolean allGranted, List<String> grantedList, List<String> deniedList) -> {
                            if (allGranted) {
                                mPop.dismiss();
                                // Shows images only, with numbered selection and at most nine
                                // picks; GIFs pass through GifSizeFilter with the 320 by 320 and 5
                                // * K * K bounds given. The picks come back under request code 1.
                                Matisse.from(BaseCreateOrderActivity.this)
                                        .choose(MimeType.ofImage())//照片视频全部显示MimeType.allOf()
                                        .countable(true)//显示选择的数量
                                        .captureStrategy(new CaptureStrategy(true, "com.cxt.hd.fileprovider", "test"))
                                        .capture(false)
                                        .maxSelectable(9)//可选的最大数
                                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new Glide4Engine())    // for glide-V4
                                        .forResult(1);
                            } else {
                                showToast("请检查您的相机权限~");
                            }
                        });
            }
        });
    }

    /**
     * Parses a recorded time such as "00:15" into seconds.
     *
     * @param time mm:ss
     * @return the seconds, -2 when shorter than one second, -1 when a minute or longer
     */
    protected int getDuration(String time) {
        // Expects at least five characters in mm:ss form; a shorter string throws
        // StringIndexOutOfBoundsException, and a non-digit in r throws NumberFormatException. f
        // and m are the minute digits, s is the tens of seconds, r is the rest.
        String f = time.substring(0, 1);
        String m = time.substring(1, 2);
        String s = time.substring(3, 4);
        String r = time.substring(4);
        // Any non-zero minute digit means a minute or more: "01:05" sets duration to "60" and
        // returns -1.
        if (f.equals("0") && m.equals("0")) {
            // "00:00" has r = 0 < 1 and returns -2.
            if (s.equals("0") && (Integer.valueOf(r) < 1)) {
                return -2;
            } else if (s.equals("0") && (Integer.valueOf(r) > 1)) {
                duration = r;
                return Integer.valueOf(r);
            } else {
                // "00:15" joins s and r into "15" and returns 15.
                duration = s + r;
                return Integer.valueOf(s + r);
            }
        } else {
            duration = "60";
            return -1;
        }
    }

    /**
     * Stops only a playing player, then releases its native resources. Clearing the field makes
     * the next playAudio build a fresh player.
     */
    private void recycleMediaPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class's teardown.
        recycleMediaPlayer();
        super.onDestroy();
    }

    /**
     * On Android 10 and later the folder sits in app-private storage; earlier versions use the
     * external storage root, which needs the storage permissions requested in showPicPop.
     */
    private File getFile() {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(getFilesDir() + File.separator + "audio");
        } else {
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "audio");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    //列表里是否已有这个 Uri
    protected boolean hasImage(Uri uri) {
        // Linear scan using Uri.equals, which compares the string form, so the same image reached
        // through a file Uri and a content Uri counts as two. uri must be non-null; items with a
        // null Uri never match.
        for (ImageItem item : mImgData) {
            if (uri.equals(item.getUri())) {
                return true;
            }
        }
        return false;
    }
}
