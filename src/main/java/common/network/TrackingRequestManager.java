package common.network;

import com.android.volley.Request;

import common.interfaces.AuthService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tracking counterpart of the deferred manager, also a process-wide singleton, with the same
 * tag-based duplicate check and the same login-based deferral. It differs in three ways: a null
 * AuthService counts as not logged in, reset also clears the queue's disk cache, and flushDeferred
 * clears every in-flight tag before retrying.
 */
public class TrackingRequestManager extends BaseRequestManager
{
    private HashMap<Object, Request> deferred;

    private static TrackingRequestManager instance;

    private HashMap<Object, Request> inFlight = new HashMap<>();

    public static synchronized TrackingRequestManager getInstance()
    {
        if (instance == null)
            instance = new TrackingRequestManager();

        return instance;
    }

    public synchronized boolean enqueueRequest(AuthService authService, Request request)
    {
        if (inFlight.containsKey(request.getTag()))
            return false;

        inFlight.put(request.getTag(), request);

        // Read as (logged in) || not a GzipJsonRequest || cacheable. For example, a cacheable
        // GzipJsonRequest is sent even with a null authService.
        if (authService != null && authService.isLoggedIn() || !(request instanceof GzipJsonRequest) || ((GzipJsonRequest) request).isCacheable())
        {
            addRequest(request);
            return true;
        }

        if (deferred == null)
            deferred = new HashMap<>();

        if(!deferred.containsKey(request.getTag()))
            deferred.put(request.getTag(), request);

        // The tag stays in inFlight, so later requests with the same tag are refused while this
        // one waits.
        return false;
    }

    public synchronized void reset()
    {
        clearDeferred();
        // Also empties the shared queue's disk cache, which holds responses from every request on
        // that queue.
        getQueue().getCache().clear();
        if(inFlight != null && !inFlight.isEmpty())
            inFlight.clear();
    }

    public synchronized void clearDeferred()
    {
        if (deferred != null && !deferred.isEmpty())
            deferred.clear();
    }

    public synchronized void flushDeferred(AuthService authService)
    {
        if (deferred == null || deferred.isEmpty())
            return;

        // Clears every in-flight tag, not only the deferred ones, so any tag may be enqueued again
        // after a flush.
        if (inFlight != null && !inFlight.isEmpty())
            inFlight.clear();

        Iterator<Map.Entry<Object, Request>> it = deferred.entrySet().iterator();
        while (it.hasNext())
        {
            // Requests that were sent are dropped from deferred; the rest stay deferred.
            if (enqueueRequest(authService, it.next().getValue()))
                it.remove();
        }
    }

    /**
     * Frees the tag so a later request with the same tag can be enqueued.
     */
    public synchronized void removeRequest(Request request) { this.inFlight.remove(request.getTag()); }
}
