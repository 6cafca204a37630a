package com.ti.et.phoenix.jni;

import javax.swing.Timer;

/**
 * An engine timer kept by HostApplication: the Swing timer that fires it, the engine's handler
 * and data handed back with each notification, and the pause state (0 stopped, 1 running).
 */
public class AppTimerData {
    private static int lastTimerId = 0;

    public final int timerId;
    public final Timer timer;
    public long timerHandler;
    public final int timerRate;
    public final long timerData;
    public int timerState = 0;

    public AppTimerData(Timer timer, long timerHandler, int timerRate, long timerData) {
        // Ids are handed out under the class lock, so timers made on different threads never share
        // an id. The first id is 1.
        synchronized (AppTimerData.class) {
            this.timerId = ++lastTimerId;
        }
        this.timer = timer;
        this.timerHandler = timerHandler;
        this.timerRate = timerRate;
        this.timerData = timerData;
    }
}
