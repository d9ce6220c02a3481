// Stand-in for the Getui push SDK, which no registry here serves: see the class comment.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's PushService (com.getui, not served by any public registry).
 * Push is a host service that is not rebuilt here; this empty Service only lets the app's
 * SouSouPushService compile.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
