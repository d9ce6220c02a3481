/*
 * Enumerates eleven constant keys, from API_HOST to JAVASCRIPT_INTERFACE, with no values attached.
 */
package com.brinevio.sousou.app;

public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    LOADER_DELAYED,
    INTERCEPTOR,
    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,
    ACTIVITY,
    HANDLER,
    JAVASCRIPT_INTERFACE
    ;
}
