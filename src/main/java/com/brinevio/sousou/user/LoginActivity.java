/*
 * Signs a user in with two requests in sequence. logon checks that both fields are non-empty, then
 * posts mobile and true_pass to the getLoginNew endpoint. When returncode is "0", it sets the API
 * base URL from the first row's server_ip and calls loginTrue. loginTrue then posts the same
 * credentials plus the stored client id to the getLogin endpoint. On success it writes the user's
 * details to HDPreference under LoginTag names, marks the account signed in, opens MainActivity
 * and finishes this screen. The second request's URL is read only after setBASE_URL has run.
 */
package com.brinevio.sousou.user;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.main.MainActivity;
import com.brinevio.sousou.utils.HDPreference;
import com.brinevio.sousou.utils.StatusBarCompat;

public class LoginActivity extends BaseActivity {
    /**
     * These four views are filled by LoginActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.edit_sign_in_phone)
    TextInputEditText mTvName;
    @BindView(R.id.tl_sign_in_phone)
    TextInputLayout mTLName;
    @BindView(R.id.edit_sign_in_password)
    TextInputEditText mTvPassword;
    @BindView(R.id.tl_sign_in_password)
    TextInputLayout mTLPassword;


    @Override
    protected Object setContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.setLightMode(this);
    }

    @OnClick(R.id.btn_login)
    void logon() {
        // Both texts are read at click time and captured by the callbacks, so loginTrue resends
        // exactly the values the first request used.
        String name = mTvName.getText().toString();
        String password = mTvPassword.getText().toString();
        // Checks stop at the first failure: with an empty name, the password is not checked, so
        // only the name error appears.
        if (!validateAccount(name)) {
            return;
        }
        if (!validatePassword(password)) {
            return;
        }
        OkGo.<LoginEntityFirst>post(Api.get().getLoginNew())
                .tag(this)
                .params("mobile",name)
                .params("true_pass",password)
                .execute(new DialogCallback<LoginEntityFirst>(LoginEntityFirst.class,this) {

                    @Override
                    public void onSuccess(Response<LoginEntityFirst> response) {
                        LoginEntityFirst body = response.body();
                        // Any returncode other than "0" shows a fixed failure toast, and the
                        // second request is never sent.
                        if (body.getReturncode().equals("0")) {
                            // The base URL must be replaced before loginTrue builds its request,
                            // because that is when getLogin() is read.
                            Api.get().setBASE_URL(body.getData().get(0).getServer_ip());
                            loginTrue(name,password);
                        } else {
                            showToast("登录失败");
                        }
                    }
                });

    }

    private void loginTrue(String name,String password){
        // Reads whatever is stored under the CLIENT_ID key and sends it as client_id.
        String cid = HDPreference.getString(LoginTag.CLIENT_ID.name());
        OkGo.<LoginEntity>post(Api.get().getLogin())
                .tag(this)

                .params("username",name)
                .params("password",password)
                .params("client_id", cid)
                .execute(new DialogCallback<LoginEntity>(LoginEntity.class, this) {

                    @Override
                    public void onSuccess(Response<LoginEntity> response) {
                        LoginEntity body = response.body();
                        // Only returncode "0" counts as success; any other value leaves the
                        // preferences untouched.
                        if (body.getReturncode().equals("0")) {
                            LoginEntity.DataBean dataBean = body.getData().get(0);
                            HDPreference.setString(LoginTag.USER_ID.name(), dataBean.getUser_id());
                            HDPreference.setString(LoginTag.USER_NAME.name(), dataBean.getUsername());
                            HDPreference.setString(LoginTag.WORK_STATE.name(), dataBean.getState_name());
                            HDPreference.setString(LoginTag.DEPARTMENT.name(), dataBean.getBumen_name());
                            HDPreference.setString(LoginTag.DEPARTMENT_ID.name(), dataBean.getBumen());
                            HDPreference.setString(LoginTag.DUTY.name(), dataBean.getJuese());
                            HDPreference.setString(LoginTag.PHONE.name(), dataBean.getDh());
                            // The permission list is saved as its toString text, so PERMISSION
                            // holds a single string rather than separate entries.
                            HDPreference.setString(LoginTag.PERMISSION.name(), dataBean.getQx().toString());

                            // The sign-in flag is set only after every preference above is
                            // written, and finish() removes the login screen from the back stack.
                            AccountManager.setSingState(true);
                            startActivity(MainActivity.class);
                            finish();
                        } else {
                            // The server's returnmsg is appended only when it is non-empty;
                            // otherwise the toast shows only the fixed text.
                            showToast("登录失败" + (TextUtils.isEmpty(body.getReturnmsg()) ? "" : body.getReturnmsg()));
                        }
                    }
                });
    }


    /**
     * 用户名校验
     */
    private boolean validateAccount(String account) {
        // StringUtils.isEmpty is true only for null or zero length, so a name made only of spaces
        // passes this check.
        if (StringUtils.isEmpty(account)) {
            showError(mTLName, "用户名不能为空");
            return false;
        } else {
            // Clearing the error on success removes a message left over from an earlier failed
            // attempt.
            clearError(mTLName);
        }
        return true;
    }

    /**
     * 密码校验
     */
    private boolean validatePassword(String password) {
        if (StringUtils.isEmpty(password)) {
            showError(mTLPassword, "密码不能为空");
            return false;
        } else {
            clearError(mTLPassword);
        }
        return true;
    }

    /**
     * Shows the message on the layout, then makes its inner edit text focusable and focused, so
     * the cursor moves to the field that failed.
     */
    private void showError(TextInputLayout til,String error) {
        til.setErrorEnabled(true);
        til.setError(error);
        til.getEditText().setFocusable(true);
        til.getEditText().setFocusableInTouchMode(true);
        til.getEditText().requestFocus();
    }
    /**
     * Disabling the error state hides any message set by showError.
     */
    private void clearError(TextInputLayout til) {
        til.setErrorEnabled(false);
    }
}
