/*
 * Keeps one process-wide analytics instance and a static UserData store. init stores a config,
 * isInitialized tests for it, and halt drops the config and the recorded and started events and
 * marks the session inactive. Sessions keeps start and last-update times, Events keeps recorded
 * events and timers started by name, and the lifecycle hooks track the current activity and
 * orientation.
 */
package de.valvidex.insights;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ident analytics: sessions, events and user properties. Events are kept in memory in the order
 * recorded (the analytics server is not contacted from here); timed events carry their duration.
 */
public class Insights {

    /**
     * Created eagerly. sharedInstance and the static onCreate both use this one object.
     */
    private static final Insights shared = new Insights();

    /**
     * Static and not touched by halt, so properties and saved values outlive a halt.
     */
    public static final UserData userData = new UserData();

    public InsightsConfig config;
    public final Sessions sessions = new Sessions();
    public final Events events = new Events();
    public Activity currentActivity;
    public int orientation;

    public static Insights sharedInstance() {
        return shared;
    }

    public static void onCreate(Activity activity) {
        shared.currentActivity = activity;
    }

    public synchronized void init(InsightsConfig config) {
        this.config = config;
    }

    public synchronized boolean isInitialized() {
        return config != null;
    }

    /**
     * Forgets the config and everything recorded.
     */
    public synchronized void halt() {
        config = null;
        events.recorded.clear();
        // started is a plain HashMap guarded by the Events monitor, the same lock that startEvent
        // and endEvent hold. recorded is a synchronized list, so its clear needs no extra lock.
        synchronized (events) {
            events.started.clear();
        }
        sessions.active = false;
    }

    public Sessions sessions() {
        return sessions;
    }

    public Events events() {
        return events;
    }

    public void onConfigurationChanged(Configuration configuration) {
        orientation = configuration.orientation;
    }

    public void onStart(Activity activity) {
        currentActivity = activity;
    }

    public void onStop() {
        currentActivity = null;
    }

    public static class Sessions {
        public boolean active;
        public long beganAt;
        public long lastUpdate;

        public synchronized void beginSession() {
            active = true;
            // Both times start equal, so a fresh session has no elapsed update time.
            beganAt = System.currentTimeMillis();
            lastUpdate = beganAt;
        }

        public synchronized void updateSession() {
            lastUpdate = System.currentTimeMillis();
        }

        public synchronized void endSession() {
            active = false;
        }
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> segmentation;
        /**
         * Zero for events given to recordEvent, and the elapsed ms between startEvent and endEvent
         * for timed ones.
         */
        public final long durationMs;

        public Event(String name, Map<String, Object> segmentation, long durationMs) {
            this.name = name;
            this.segmentation = segmentation;
            this.durationMs = durationMs;
        }
    }

    public static class Events {
        public final List<Event> recorded = Collections.synchronizedList(new ArrayList<Event>());
        public final Map<String, Long> started = new HashMap<>();

        public void recordEvent(String name) {
            recordEvent(name, Collections.<String, Object>emptyMap());
        }

        public void recordEvent(String name, Map<String, Object> segmentation) {
            // Not synchronized on Events, but recorded is a synchronized list, so concurrent adds
            // are serialized by the list itself.
            recorded.add(new Event(name, segmentation, 0));
        }

        public synchronized void startEvent(String name) {
            // Starting the same name twice overwrites the earlier start time, so only the latest
            // start is measured.
            started.put(name, System.currentTimeMillis());
        }

        public synchronized void endEvent(String name) {
            // remove means each start yields at most one event, and an end with no matching start
            // records nothing. For example, a start at 1000 and an end at 1250 record durationMs
            // 250.
            Long start = started.remove(name);
            if (start != null) {
                recorded.add(new Event(name, Collections.<String, Object>emptyMap(), System.currentTimeMillis() - start));
            }
        }
    }

    public static class UserData {
        public final Map<String, String> properties = new HashMap<>();
        public final Map<String, String> saved = new HashMap<>();

        public synchronized void setProperty(String key, String value) {
            properties.put(key, value);
        }

        public synchronized void setUserData(Map<String, String> data) {
            // Keys already present are overwritten with the new values.
            properties.putAll(data);
        }

        public synchronized void save() {
            // Copies the current properties into saved, overwriting the same keys and leaving
            // other saved entries in place.
            saved.putAll(properties);
        }
    }
}
