/*
 * Measures elapsed wall-clock milliseconds between start and stop, using a small state flag to
 * reject a stop that has no matching start.
 */
package com.networkbench.agent.impl.timing;

public class Stopwatch {

    private State state;

    private long startTime;
    private long stopTime;

    public void start() {
        this.state = State.STARTED;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Returns -1 unless the stopwatch was started since the last stop, so a second stop gives -1.
     * stopTime is recorded either way.
     */
    public long stop() {
        this.stopTime = System.currentTimeMillis();

        long duration = -1L;

        if (this.state == State.STARTED) {
            this.state = State.STOPPED;
            duration = this.stopTime - this.startTime;
        }

        return duration;
    }

    private static enum State {
        STOPPED, STARTED;
    }
}
