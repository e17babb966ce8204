package common.helpers;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class BackoffRetryPolicy implements com.android.volley.RetryPolicy {
    public boolean shouldRethrow;
    private int timeoutMs;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    /**
     * Constructs a new retry policy.
     * @param initialTimeoutMs The initial timeout for the policy.
     * @param maxNumRetries The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public BackoffRetryPolicy(boolean shouldRethrow2, int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        shouldRethrow = shouldRethrow2;
        timeoutMs = initialTimeoutMs;
        maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasRetriesLeft() {
        // Uses <=, so up to maxRetries retries are allowed. With 2, the third call to retry
        // throws.
        return (retryCount <= maxRetries);
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error code of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        // The callers' flag asks for retries on timeouts only; Volley also calls this on a 401.
        if (!shouldRethrow || !(error instanceof TimeoutError)) {
            throw error;
        }
        retryCount++;
        // The timeout grows by the multiplier on each retry and is truncated to int. For example,
        // 2500 ms with 1.0 becomes 5000, then 10000.
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasRetriesLeft()) {
            throw error;
        }
    }
}
