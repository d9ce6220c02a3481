package com.brinevio.sousou.loading;

import java.util.TimerTask;

/**
 * Timer task that hands every tick to the listener; it runs on the Timer's thread.
 */
public class BaseTimerTask extends TimerTask {

    private ITimerListener mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        // Runs off the main thread, so the listener must post any UI work itself.
        mITimerListener.onTimer();
    }
}
