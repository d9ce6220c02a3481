package com.brinevio.sousou;

import android.text.TextUtils;

import com.brinevio.sousou.app.ConfigKeys;
import com.brinevio.sousou.app.HD;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

/**
 * <p>
 * 功能描述：接口
 */

public class Api {
    /**
     * Private so that get() hands out the only instance.
     */
    private Api() {
    }

    /**
     * The holder class is loaded on the first call to get(), so the instance is created lazily,
     * and the JVM's class initialisation makes that creation happen once.
     */
    private static class Holder {
        static final Api instance = new Api();
    }

    public static Api get() {
        return Holder.instance;
    }

    public void setBASE_URL(String baseUrl) {
        BASE_URL = "https://" + baseUrl + "/api/?";
        HDPreference.setString(LoginTag.BASE_URL.name(), BASE_URL);

        MODULE_USER = BASE_URL + "module=User&opt=";
        MODULE_JILU = BASE_URL + "module=Jilu&opt=";
        MODULE_MY_DB = BASE_URL + "module=Mydb&opt=";
        MODULE_FILE = BASE_URL + "module=Files&opt=";
        MODULE_STATISTIC = BASE_URL + "module=Statistics&opt=";
        MODULE_PEIJIAN = BASE_URL + "module=Peijian&opt=";
        MODULE_KUFNAG = BASE_URL + "module=Kufang&opt=";
        MODULE_EXPENT = BASE_URL + "module=expend&opt=";
    }

    private void setModule() {
        // A server stored by an earlier version may still start with http://
        BASE_URL = HDPreference.getString(LoginTag.BASE_URL.name()).replaceFirst("^http://", "https://");

        MODULE_USER = BASE_URL + "module=User&opt=";
        MODULE_JILU = BASE_URL + "module=Jilu&opt=";
        MODULE_MY_DB = BASE_URL + "module=Mydb&opt=";
        MODULE_FILE = BASE_URL + "module=Files&opt=";
        MODULE_STATISTIC = BASE_URL + "module=Statistics&opt=";
        MODULE_PEIJIAN = BASE_URL + "module=Peijian&opt=";
        MODULE_KUFNAG = BASE_URL + "module=Kufang&opt=";
        MODULE_EXPENT = BASE_URL + "module=expend&opt=";
    }

    /**
     * Empty until setBASE_URL or setModule runs; every getter treats empty as not yet loaded.
     */
    private String BASE_URL = "";
    /**
     * Built while the base is still empty, so until a base is set each prefix holds only the query
     * part, for example module=User&opt=.
     */
    private String MODULE_USER = BASE_URL + "module=User&opt=";
    private String MODULE_JILU = BASE_URL + "module=Jilu&opt=";
    private String MODULE_MY_DB = BASE_URL + "module=Mydb&opt=";
    private String MODULE_FILE = BASE_URL + "module=Files&opt=";
    private String MODULE_STATISTIC = BASE_URL + "module=Statistics&opt=";
    private String MODULE_PEIJIAN = BASE_URL + "module=Peijian&opt=";
    private String MODULE_KUFNAG = BASE_URL + "module=Kufang&opt=";
    private String MODULE_EXPENT = BASE_URL + "module=expend&opt=";

    /**
     * 用户模块
     */
    private String LOGIN = MODULE_USER + "login";
    private String REPAIRS = MODULE_USER + "lists";
    private String CHANGE_STATE = MODULE_USER + "update_state";
    private String CHANGE_PASSWORD = MODULE_USER + "update_password";
    private String EXIT = MODULE_USER + "exit";

    /**
     * 接单监控模块
     */
    private String ORDER_LIST = MODULE_JILU + "lists";
    private String CREATE_NEW_ORDER = MODULE_JILU + "add";
    private String ORDER_DETAIL = MODULE_JILU + "con";
    private String ORDER_RECEIVE = MODULE_JILU + "jiedan";
    private String ORDER_DISPATCH = MODULE_JILU + "paigong";
    private String ORDER_PRESS = MODULE_JILU + "weixiuguocheng";
    private String ORDER_RETURN = MODULE_JILU + "tuidan";
    private String ORDER_EVALUATE = MODULE_JILU + "pingjia";
    private String ORDER_DELETE = MODULE_JILU + "del";

    /**
     * 创建工单
     */
    private String LOCATION = MODULE_MY_DB + "weizhi_lists";
    private String DEVICE = MODULE_MY_DB + "shebei_lists";
    private String FAULT_TYPE = MODULE_MY_DB + "gzlx_lists";
    private String DEPARTMENT = MODULE_MY_DB + "bumn_lists";
    private String GROUP = MODULE_MY_DB + "fenzu_lists";
    private String CLOOECTION_LIST = MODULE_MY_DB + "collection_lists";

    /**
     * 文件上传
     */
    private String FILE = MODULE_FILE + "save_img";

    /**
     * 排行榜
     */
    private String RANKING = MODULE_STATISTIC + "user_works";


    public String getLoginNew() {
        return "https://" + HD.getConfiguration(ConfigKeys.API_HOST) + "/index.php?c=port&m=actionGet_Android_v2_Port&module=Weixin&opt=login_app";
    }

    /**
     * Like each getter below, loads the saved base on first use. If the restored base is also
     * empty, the check fails again and the load is retried on the next call.
     */
    public String getLogin() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_USER + "login";
    }

    /**
     * Uses the expend module, whose name is lowercase unlike the other module names.
     */
    public String getSaveParts() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_EXPENT + "save";
    }


    public String getKindList() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_PEIJIAN + "type_list";
    }

    public String getRoomList() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_KUFNAG + "list";
    }

    public String getPartsList() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_PEIJIAN + "list";
    }

    public String getRepairs() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_USER + "lists";
    }

    public String getChangeState() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_USER + "update_state";
    }

    public String getChangePassword() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_USER + "update_password";
    }

    public String getExit() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_USER + "exit";
    }

    public String getOrderList() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "lists";
    }

    public String getCreateNewOrder() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "add";
    }

    public String getOrderDetail() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "con";
    }

    public String getOrderReceive() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "jiedan";
    }

    public String getOrderDispatch() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "paigong";
    }

    public String getOrderPress() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "weixiuguocheng";
    }

    /**
     * Same Jilu module as getOrderPress, with the _fenzu form of that operation name.
     */
    public String getProcessGroup() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "weixiuguocheng_fenzu";
    }

    public String getOrderReturn() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "tuidan";
    }

    public String getOrderEvaluate() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "pingjia";
    }

    public String getOrderDelete() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_JILU + "del";
    }

    public String getLocation() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "weizhi_lists";
    }

    public String getDevice() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "shebei_lists";
    }

    public String getFaultType() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "gzlx_lists";
    }

    public String getDepartment() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "bumn_lists";
    }

    public String getGroup() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "fenzu_lists";
    }

    public String getClooectionList() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_MY_DB + "collection_lists";
    }

    public String getFile() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_FILE + "save_img";
    }

    public String getRanking() {
        if (TextUtils.isEmpty(BASE_URL)) {
            setModule();
        }
        return MODULE_STATISTIC + "user_works";
    }

}
