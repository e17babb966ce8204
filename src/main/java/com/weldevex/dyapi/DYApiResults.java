package com.weldevex.dyapi;

/**
 * Callbacks of the personalisation SDK's requests.
 */
public class DYApiResults {

    /**
     * Receives the value of a request; null when there is none.
     */
    public abstract static class DYObjectResult {

        public abstract void onEnd(Object result);
    }
}
