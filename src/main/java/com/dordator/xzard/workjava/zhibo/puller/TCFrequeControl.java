package com.dordator.xzard.workjava.zhibo.puller;

/**
 * Rate limit: at most counts triggers within any seconds-long window (e.g. 2 likes a second).
 */
public class TCFrequeControl {

    private int counts = 1;
    private long windowMs = 1000;
    private long[] times = new long[1];
    private int next;

    public void init(int counts, int seconds) {
        this.counts = Math.max(1, counts);
        this.windowMs = Math.max(1, seconds) * 1000L;
        this.times = new long[this.counts];
        this.next = 0;
    }

    /**
     * True, and counted, when another trigger is allowed now.
     */
    public boolean canTrigger() {
        long now = System.currentTimeMillis();
        long oldest = times[next];
        if (oldest != 0 && now - oldest < windowMs) {
            return false;
        }
        times[next] = now;
        next = (next + 1) % counts;
        return true;
    }
}
