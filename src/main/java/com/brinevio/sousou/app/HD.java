package com.brinevio.sousou.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;

/**
 * 全局配置：BxApp 调用 HD.init(context).configure() 一次，之后用 HD.getConfiguration(key) 取值。
 */
public final class HD {

    private HD() {
    }

    /**
     * Keeps only the application context, so an Activity passed in is not held. configure() must
     * still be called on the returned Configurator.
     */
    public static Configurator init(Context context) {
        Configurator.getInstance().mConfigs.put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.getInstance();
    }

    /**
     * Throws if configure() has not run yet, since the values are only there after it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(ConfigKeys key) {
        // CONFIG_READY is put last in configure(), so once this check passes every other key is
        // already filled.
        if (Configurator.getInstance().mConfigs.get(ConfigKeys.CONFIG_READY) == null) {
            throw new IllegalStateException("Configuration is not ready, call HD.init(context).configure()");
        }
        return (T) Configurator.getInstance().mConfigs.get(key);
    }

    /**
     * Holds the configuration under ConfigKeys.
     */
    public static final class Configurator {
        private static final Configurator INSTANCE = new Configurator();
        private final HashMap<ConfigKeys, Object> mConfigs = new HashMap<>();

        private Configurator() {
        }

        private static Configurator getInstance() {
            return INSTANCE;
        }

        /**
         * Starts the libraries and fills the settings. Utils.init must run first: Constant reads
         * Utils.getApp() in its static initializer.
         */
        public void configure() {
            Utils.init((Application) mConfigs.get(ConfigKeys.APPLICATION_CONTEXT));
            // 账号查询服务的主机，默认是原来写死的地址；启动命令和测试用系统属性指向替身服务
            mConfigs.put(ConfigKeys.API_HOST, System.getProperty("sousou.api.host", "reg.service.example"));
            mConfigs.put(ConfigKeys.CONFIG_READY, true);
        }
    }
}
