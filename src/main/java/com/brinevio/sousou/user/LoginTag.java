/*
 * Its constants are used through name() as HDPreference keys.
 */
package com.brinevio.sousou.user;

/**
 * 登录状态
 */

public enum LoginTag {

    /**
     * Renaming a constant changes its key, so values already stored under the old name would no
     * longer be found.
     */
    HAS_FIRST_FINISHED, SIGNED, NOT_SIGNED, CLIENT_ID, USER_ID, USER_NAME,
    WORK_STATE, DUTY, DEPARTMENT, DEPARTMENT_ID, PHONE, PERMISSION,BASE_URL


}
