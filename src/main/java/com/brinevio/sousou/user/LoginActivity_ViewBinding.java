/*
 * Connects LoginActivity's two text fields, their two layouts and the login button to views found
 * under a root view. The one-argument constructor uses the window's decor view as that root.
 * Clicks reach logon through a DebouncingOnClickListener. unbind clears every reference and throws
 * if it is called a second time.
 */
package com.brinevio.sousou.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brinevio.sousou.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButton;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each required lookup fails, rather than returning null, when the id is missing or the view
    // has a different type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.edit_sign_in_phone, "field 'mTvName'", TextInputEditText.class);
    target.mTLName = Utils.findRequiredViewAsType(source, R.id.tl_sign_in_phone, "field 'mTLName'", TextInputLayout.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.edit_sign_in_password, "field 'mTvPassword'", TextInputEditText.class);
    target.mTLPassword = Utils.findRequiredViewAsType(source, R.id.tl_sign_in_password, "field 'mTLPassword'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'logon'");
    // The button is kept so that unbind can remove its listener later.
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logon();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.mTvName = null;
    target.mTLName = null;
    target.mTvPassword = null;
    target.mTLPassword = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
