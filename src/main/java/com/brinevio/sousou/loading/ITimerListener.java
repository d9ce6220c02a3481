/*
 * Single-method callback; WelcomeActivity implements it and hands itself to a BaseTimerTask.
 */
package com.brinevio.sousou.loading;

public interface ITimerListener {
    void onTimer();
}
