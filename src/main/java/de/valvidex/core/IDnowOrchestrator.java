package de.valvidex.core;

import android.content.Context;
import android.os.Message;

import de.valvidex.core.capture.CaptureController;
import de.valvidex.core.data.DataRepository;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.dto.StateFlagEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.services.SessionController;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.SentryLogger;

import java.util.ArrayList;
import java.util.List;

import io.sentry.event.Breadcrumb;

/**
 * Holds what one ident needs across its parts: settings, the ident's ids, the socket, the frame
 * source, the tracker and the session controller. UI events reach the controller through
 * dispatchEvent.
 */
public class IDnowOrchestrator {

    public interface RequestListener {
        void onRequestFailed();
    }

    public static class Settings {
        public String idnowId;
        public List<ServerEnvironment> customEnvironments = new ArrayList<>();
        public boolean debugLogging;
    }

    public static class SessionConfig {
        public String companyId;
    }

    public static class CameraConfig {
        public int previewWidth = 640;
        public int previewHeight = 480;
    }

    public static final Settings settings = new Settings();
    public static final SessionConfig sessionConfig = new SessionConfig();
    public static IDnowConfig config = new IDnowConfig("en");
    public static Context applicationContext;
    public static long identStartTime;

    private static IDnowOrchestrator instance;

    public String identId;
    public String identToken;
    public IDnowSDK.IDnowResultListener resultListener;
    public IDnowActivity activity;
    public MessageQueue messageQueue;
    public SessionData frameSource = new SessionData();
    public Tracker tracker;
    public DataRepository dataRepository;
    public ImageOperations imageOperations = new DataRepository(null);
    public SessionController sessionController;
    public CameraConfig cameraConfig = new CameraConfig();
    public CaptureController.Mode mode;
    /**
     * The last busy flag the UI reported for a state, and counters of finished steps.
     */
    public boolean busy;
    public int completedSteps;
    public int securityFeatureFailures;
    public boolean failed;

    public static synchronized IDnowOrchestrator getInstance() {
        if (instance == null) {
            instance = new IDnowOrchestrator();
        }
        return instance;
    }

    public Context getContext() {
        return applicationContext;
    }

    /**
     * State changes go to the controller's looper as message 2; busy flags stay here. Events sent
     * while no controller runs are dropped.
     */
    public void dispatchEvent(Object event) {
        if (event instanceof StateFlagEvent) {
            busy = ((StateFlagEvent) event).busy;
            return;
        }
        if (!(event instanceof StateChangeEvent)) {
            return;
        }
        SessionController controller = sessionController;
        if (controller == null || controller.handler == null) {
            SentryLogger.addBreadcrumb("Orchestrator", "Event dropped: " + ((StateChangeEvent) event).state, Breadcrumb.Level.WARNING);
            return;
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = event;
        controller.handler.sendMessage(msg);
    }

    /**
     * Ends the session's machinery: closes the socket, ends the controller's loop and stops the
     * frame source. The activity reference and the result listener stay for the caller.
     */
    public void stop() {
        if (messageQueue != null) {
            ((WebSocketClient) messageQueue).disconnect();
            if (WebSocketClient.instance == messageQueue) {
                WebSocketClient.instance = null;
            }
            messageQueue = null;
        }
        if (sessionController != null) {
            if (sessionController.looper != null) {
                sessionController.looper.quitSafely();
            }
            sessionController = null;
        }
        frameSource.stop();
        tracker = null;
    }

    public void onWebSocketFailure() {
        SentryLogger.addBreadcrumb("WebSockets", "Connection failure", Breadcrumb.Level.WARNING);
        InsightsTracker.recordEvent("WebSocket failure");
    }

    public void onIdentFailed() {
        failed = true;
        InsightsTracker.recordEvent("Ident failed");
        stop();
    }

    public void onStepCompleted() {
        completedSteps++;
    }

    public void onSecurityFeatureFailed() {
        securityFeatureFailures++;
        InsightsTracker.recordEvent("Security feature failed");
    }
}
