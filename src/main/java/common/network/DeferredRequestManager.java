/*
 * Process-wide singleton that removes duplicate requests by tag and holds back some requests until
 * a user is logged in. enqueueRequest records every new tag in inFlight, then either sends the
 * request or parks it in deferred. flushDeferred retries the parked ones, and removeRequest frees
 * a tag so the same tag can be enqueued again. All methods that touch the maps are synchronized on
 * the instance.
 */
package common.network;

import com.android.volley.Request;

import common.interfaces.AuthService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeferredRequestManager extends BaseRequestManager
{
    /**
     * Created lazily on the first deferral, and keyed by request tag like inFlight.
     */
    private HashMap<Object, Request> deferred;
    private HashMap<Object, Request> inFlight = new HashMap<>();

    private static DeferredRequestManager instance;


    /**
     * Creation and the methods that touch the request maps are synchronized.
     */
    public static synchronized DeferredRequestManager getInstance()
    {
        if(instance == null)
            instance = new DeferredRequestManager();

        return instance;
    }

    public synchronized boolean enqueueRequest(AuthService authService, Request request)
    {
        // A tag already recorded, whether sent or deferred, is rejected until removeRequest, reset
        // or flushDeferred clears it.
        if(inFlight.containsKey(request.getTag()))
            return false;

        inFlight.put(request.getTag(), request);

        // A request is deferred only when nobody is logged in, it is a GzipJsonRequest, and it is
        // not cacheable; any other request is sent at once.
        if (!authService.isLoggedIn() && request instanceof GzipJsonRequest && !((GzipJsonRequest) request).isCacheable())
        {
            if (deferred == null) {
                deferred = new HashMap<>();
            }

            if (!deferred.containsKey(request.getTag())) {
                deferred.put(request.getTag(), request);
            }

            // The tag stays in inFlight while deferred, so repeats with the same tag are refused.
            return false;
        }

        addRequest(request);

        return true;
    }

    public synchronized void reset()
    {
        clearDeferred();
        if (inFlight != null && !inFlight.isEmpty())
            inFlight.clear();
    }

    public synchronized void clearDeferred()
    {
        if (deferred != null && !deferred.isEmpty())
            deferred.clear();
    }

    public synchronized void flushDeferred(AuthService authService)
    {
        if (deferred != null && !deferred.isEmpty())
            for (Iterator<Map.Entry<Object, Request>> it = deferred.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry<Object, Request> entry = it.next();
                // The tag is removed first so the in-flight check in enqueueRequest passes. If the
                // request is deferred again, its key is already in deferred, so nothing is added
                // to the map during this iteration.
                inFlight.remove(entry.getKey());
                // A request that is sent now is removed from deferred through the iterator; one
                // still held back stays for the next flush.
                if (enqueueRequest(authService, entry.getValue()))
                    it.remove();
            }
    }

    public synchronized void removeRequest(Request request)
    {
        inFlight.remove(request.getTag());
    }
}
