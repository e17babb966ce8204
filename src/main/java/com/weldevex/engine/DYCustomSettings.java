package com.weldevex.engine;

/**
 * Settings applied before the personalisation SDK starts: which server region it uses.
 */
public class DYCustomSettings {

    private boolean mEuropeanServer;

    public DYCustomSettings useEuropeanServer(boolean european) {
        mEuropeanServer = european;
        return this;
    }

    public boolean isEuropeanServer() {
        return mEuropeanServer;
    }
}
