/*
 * Splash screen that sets a white, light-mode status bar, shows the app version, starts a
 * repeating Timer and asks for runtime permissions, all from init. Each onTimer call moves onto
 * the UI thread and counts mCount down. Once the count drops below zero, the timer is cancelled
 * and AccountManager.checkAccount opens MainActivity or LoginActivity, closing this screen in both
 * cases. The permission request runs alongside the countdown and does not hold it up; a denial
 * only shows a toast.
 */
package com.brinevio.sousou.loading;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.main.MainActivity;
import com.brinevio.sousou.user.AccountManager;
import com.brinevio.sousou.user.IUserChecker;
import com.brinevio.sousou.user.LoginActivity;
import com.brinevio.sousou.utils.StatusBarCompat;

import java.util.Timer;

public class WelcomeActivity extends BaseActivity implements ITimerListener {

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    private Timer mTimer = null;
    /**
     * Ticks left before leaving: starting at 1, the first tick makes it 0 and the second makes it
     * -1, which triggers the account check.
     */
    private int mCount = 1;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_loading;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.setLightMode(this);

        setVersion();
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        //schedule（）是以delay为间隔多次执行这个任务，
        mTimer.schedule(task, 0, 500);
        getPermission();
    }

    private void getPermission() {
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason((scope, deniedList) -> ToastUtils.showLong("即将申请的权限是程序必须依赖的权限"))
                .onForwardToSettings((scope, deniedList) -> ToastUtils.showLong("您需要去应用程序设置当中手动开启权限"))
                .request((allGranted, grantedList, deniedList) -> {
                    // Navigation does not wait for this result, so a refusal only warns and the
                    // screen still moves on when the timer ends.
                    if (!allGranted) {
                        ToastUtils.showLong("有权限被禁止");
                    }
                });
    }

    private void setVersion() {

        String packetName = getPackageName();// 获取当前包名
        try {
            // 通过包管理器获取指定包名包含版本号等信息的封装类
            PackageInfo packetInfo = getPackageManager().getPackageInfo(
                    packetName, PackageManager.GET_CONFIGURATIONS);

            String versionName = packetInfo.versionName;
            // For example, a versionName of 1.2 is shown as V1.2.
            mTvVersion.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps whatever text the layout gave it.
            e.printStackTrace();// 直接打印出异常信息
        }

    }

    private void checkAccount() {

        AccountManager.checkAccount(new IUserChecker() {
            @Override
            public void onSignIn() {
                startActivity(MainActivity.class);
                // Finishing removes the splash screen, so Back from the next screen does not
                // return here.
                WelcomeActivity.this.finish();
            }

            @Override
            public void onNotSignIn() {
                startActivity(LoginActivity.class);
                WelcomeActivity.this.finish();
            }
        });
    }

    @Override
    public void onTimer() {
        // java.util.Timer runs tasks on its own background thread, so the counter, the timer field
        // and the screen switch are all handled on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCount--;
                if (mCount < 0) {
                    // Nulling mTimer after cancel lets only the first tick below zero run
                    // checkAccount; any tick already queued finds null and does nothing.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        checkAccount();
                    }
                }
            }
        });
    }
}
