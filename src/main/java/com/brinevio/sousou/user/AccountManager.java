package com.brinevio.sousou.user;

import com.brinevio.sousou.utils.HDPreference;

/**
 * 登录状态管理：状态保存在 HDPreference 的 SIGNED 键下
 */
public class AccountManager {

    //保存登录状态，登录成功传 true，退出登录传 false
    public static void setSingState(boolean state) {
        // Stored as the text "true" or "false". Any other stored value reads as signed out.
        HDPreference.setString(LoginTag.SIGNED.name(), String.valueOf(state));
    }

    private static boolean isSignIn() {
        // Nothing stored yet reads as "", so a fresh install counts as not signed in.
        return "true".equals(HDPreference.getString(LoginTag.SIGNED.name()));
    }

    /**
     * Calls exactly one of the two callbacks, synchronously on the caller's thread.
     */
    public static void checkAccount(IUserChecker checker) {
        if (isSignIn()) {
            checker.onSignIn();
        } else {
            checker.onNotSignIn();
        }
    }
}
