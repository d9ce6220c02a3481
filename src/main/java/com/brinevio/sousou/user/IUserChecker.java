/*
 * Callback contract: one method for the signed-in case, one for the not-signed-in case.
 */
package com.brinevio.sousou.user;

/**
 * 用户登录接口
 */

public interface IUserChecker {
    void onSignIn();

    void onNotSignIn();
}
