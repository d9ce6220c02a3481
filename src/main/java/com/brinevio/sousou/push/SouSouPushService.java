package com.brinevio.sousou.push;

import com.igexin.sdk.PushService;

/**
 * 个推服务类
 */

public class SouSouPushService extends PushService {
}
