/*
 * Owns one Volley RequestQueue that is built lazily with a disk cache and an OkHttp-based network,
 * then started. Both constructors build the queue at once, so the redirect flag given at
 * construction is the one that counts. After that, getQueue and addRequest reuse the same queue.
 */
package common.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class BaseRequestManager
{
    private RequestQueue queue;

    /**
     * Package-private default constructor that follows redirects.
     */
    BaseRequestManager()
    {
        this.queue = initQueue(true);
    }


    public void addRequest(Request request)
    {
        getQueue().add(request);
    }

    /**
     * Passes true, but once the queue exists the argument is ignored and the existing queue is
     * returned.
     */
    RequestQueue getQueue()
    {
        return initQueue(true);
    }

    RequestQueue initQueue(boolean followRedirects)
    {
        if (queue == null)
        {
            // The cache is capped at 10485760 bytes, that is 10 × 1024 × 1024.
            DiskBasedCache cache = new DiskBasedCache(AppUtils.getCacheDir(), 10485760);
            // In debuggable builds an OkHttpStack with a Chucker interceptor is used so traffic
            // can be inspected; other builds use OkHttpConnectionFactory. Both honour
            // followRedirects.
            BasicNetwork network = new BasicNetwork(AppUtils.isDebuggable()? new OkHttpStack(new ArrayList<>(Collections.singletonList(new ChuckerInterceptor.Builder(AppUtils.getContext()).build())), followRedirects) : new OkHttpConnectionFactory(followRedirects));
            queue = new RequestQueue(cache, network);
            // Volley dispatches nothing until the queue is started, so this runs once, right after
            // creation.
            queue.start();
        }
        return queue;
    }


    public BaseRequestManager(boolean followRedirects) { this.queue = initQueue(followRedirects); }
}
