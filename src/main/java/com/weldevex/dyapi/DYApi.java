package com.weldevex.dyapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weldevex.engine.DYCustomSettings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The personalisation SDK: smart variables the marketing side sets for this user, and tracked
 * events. There is no instance until setContextAndSecret has been called. Smart variables are
 * answered on the main thread from the values known to this client (none unless set); tracked
 * events are kept in the order sent.
 */
public class DYApi {

    private static DYCustomSettings sCustomSettings = new DYCustomSettings();
    private static DYApi sInstance;

    private final Context mContext;
    private final String mSecret;
    private final DYCustomSettings mSettings;
    private final Map<String, Object> mSmartVariables = new HashMap<>();
    private final List<TrackedEvent> mEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static class TrackedEvent {
        public final String name;
        public final JSONObject payload;

        public TrackedEvent(String name, JSONObject payload) {
            this.name = name;
            this.payload = payload;
        }
    }

    private DYApi(Context context, String secret, DYCustomSettings settings) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSecret = secret;
        mSettings = settings;
    }

    /**
     * Takes effect for instances made after the call.
     */
    public static synchronized void setCustomSettings(DYCustomSettings settings) {
        sCustomSettings = settings;
    }

    public static synchronized void setContextAndSecret(Context context, String secret) {
        sInstance = new DYApi(context, secret, sCustomSettings);
    }

    public static synchronized DYApi getInstance() {
        return sInstance;
    }

    public void getSmartVariable(String key, final DYApiResults.DYObjectResult callback) {
        final Object value;
        synchronized (mSmartVariables) {
            value = mSmartVariables.get(key);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEnd(value);
            }
        });
    }

    public void trackEvent(String name, JSONObject payload) {
        mEvents.add(new TrackedEvent(name, payload));
    }
}
