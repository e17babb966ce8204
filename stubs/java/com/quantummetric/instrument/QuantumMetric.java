// Stand-in for the Quantum Metric SDK (com.quantummetric.instrument), which no reachable registry
// serves. There is no session-recording service here: the instance keeps only whether recording
// is started, paused or stopped.
package com.quantummetric.instrument;

import android.app.Activity;

public class QuantumMetric {
    private static QuantumMetric current;
    private final String subscription;
    private final String uid;
    private boolean recording;
    private boolean paused;

    private QuantumMetric(String subscription, String uid) {
        this.subscription = subscription;
        this.uid = uid;
    }

    public static QuantumMetric initialize(String subscription, String uid, Activity activity) {
        current = new QuantumMetric(subscription, uid);
        return current;
    }

    public QuantumMetric start() {
        recording = true;
        paused = false;
        return this;
    }

    public static void pause() {
        if (current != null) current.paused = true;
    }

    public static void resume() {
        if (current != null) current.paused = false;
    }

    public static void stop() {
        if (current != null) current.recording = false;
    }
}
