/*
 * Runs an Insights analytics session for an ident and maps session states to the event and screen
 * names it records. startSession initialises the Insights SDK only when the capture data holds an
 * app key and a server URL, sets the shared enabled flag and sessionStarted, then stores device
 * user properties and begins a manually controlled session; endSession closes it. The event
 * methods all check enabled, so they record nothing until an initialisation has succeeded. The
 * name helpers switch on the SessionState ordinal, and several return an empty string for unlisted
 * states, which the event methods ignore.
 */
package de.valvidex.core.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.insights.Insights;
import de.valvidex.insights.InsightsConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Insights tracker class. Records ident sessions and events with Insights.
 * Event names are chosen by the ordinal of the given SessionState.
 */
public class InsightsTracker {
    /**
     * Set once Insights has been initialised, and nothing in this class sets it back to false, so
     * it stays true after endSession.
     */
    public static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * True from a successful initialisation until endSession. It blocks a second start and makes
     * endSession do nothing when no session was begun.
     */
    public static boolean sessionStarted;

    /**
     * Does nothing while a session is marked started. If the custom log data lacks an app key or
     * server URL, initialisation is skipped and sessionStarted stays false, so a later call tries
     * again.
     */
    public static void startSession(Context ctx) {
        if (!sessionStarted) {
            // Used only for the device ID below, so IDnowOrchestrator.config must be non-null
            // whenever the key and URL are present.
            IDnowConfig config = IDnowOrchestrator.config;

            IDnowCustomLogData customLog = CaptureData.getInstance().customLog;
            if (customLog != null && !TextUtils.isEmpty(customLog.getAppKey()) && !TextUtils.isEmpty(customLog.getServerURL())) {
                Insights.sharedInstance().halt();
                InsightsConfig insightsConfig = new InsightsConfig(ctx, customLog.getAppKey(), customLog.getServerURL());
                insightsConfig.setLoggingEnabled(false);
                insightsConfig.setDeviceId(config.deviceId);
                insightsConfig.enableCrashReporting();

                insightsConfig.setAutoTrackingExceptions(IDnowActivity.class)
                        .setTrackOrientationChanges(true)
                        .setRecordAllThreadsWithCrash()
                        .setViewTracking(true)
                        .setAutoTrackingUseShortName(true);

                // With manual session control, sessions begin and end only through the explicit
                // beginSession, updateSession and endSession calls in this class.
                insightsConfig.enableManualSessionControl();
                insightsConfig.setUpdateSessionTimerDelay(20);
                Insights.sharedInstance().init(insightsConfig);

                // enabled is set here, before the property and session steps below, because both
                // of those steps test it.
                enabled.set(true);
                sessionStarted = true;
            }

            // The shortname is read before any enabled check, so clientInfo must be non-null even
            // when tracking stays off.
            String shortname = CaptureData.getInstance().clientInfo.getShortname();

            if (enabled.get()) {
                String os_version = String.valueOf(Build.VERSION.SDK_INT);
                HashMap<String, String> initialSpecs = new HashMap<>();
                Insights.userData.setProperty("OS_Version", os_version);
                Insights.userData.setProperty("SDK", "4.8.0");
                Insights.userData.setProperty("Shortname", shortname);
                Insights.userData.setUserData(initialSpecs);
                Insights.userData.save();
            }

            // This step is decided by enabled, not by sessionStarted, so a session is begun
            // whenever Insights was initialised by this call or by an earlier one.
            if (enabled.get()) {
                Insights.sharedInstance().sessions().beginSession();
                Insights.sharedInstance().sessions().updateSession();
            }

            // Records nothing when tracking is off, because recordEvent checks enabled.
            recordEvent("Ident Started");
        }
    }

    /**
     * Ends and updates the session only if startSession marked one started. It clears
     * sessionStarted but leaves enabled set, so the event methods keep recording afterwards.
     */
    public static void endSession() {
        if (sessionStarted) {
            Insights.sharedInstance().sessions().endSession();
            Insights.sharedInstance().sessions().updateSession();
            sessionStarted = false;
        }
    }

    /**
     * Null or empty names are skipped here and in endEvent and recordEvent, so empty results from
     * the name helpers can be passed in directly.
     */
    public static void startEvent(String event_name) {
        if (enabled.get()) {
            if (!TextUtils.isEmpty(event_name)) {
                Insights.sharedInstance().events().startEvent(event_name);
            }
        }
    }

    public static void endEvent(String event_name) {
        if (enabled.get()) {
            if (!TextUtils.isEmpty(event_name)) {
                Insights.sharedInstance().events().endEvent(event_name);
            }
        }
    }

    public static void recordEvent(String event_name) {
        if (enabled.get()) {
            if (!TextUtils.isEmpty(event_name)) {
                Insights.sharedInstance().events().recordEvent(event_name);
            }
        }
    }

    /**
     * The message is stored under the single key "message" in the event's map; a null message is
     * still put into the map.
     */
    public static void recordEventWithMessage(String event_name, String message) {
        if (enabled.get()) {
            if (!TextUtils.isEmpty(event_name)) {
                HashMap<String, Object> messageDict = new HashMap<>();
                messageDict.put("message", message);
                Insights.sharedInstance().events().recordEvent(event_name, messageDict);
            }
        }
    }

    /**
     * Ordinals 2 and 9 give the capture screen for component 0 and the review screen for component
     * 1. Any other component of 2 or 9, and any component of 22 or 23, falls through to the check
     * below, where component 3 gives the security-feature results name. For example, ordinal 22
     * with component 3 returns that name, and ordinal 22 with component 0 returns empty.
     */
    public static String screenName(SessionState state, int componentId) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                if (componentId == 0) {
                    return "TS_Manual_OCR capture Screen";
                }
                if (componentId == 1) {
                    return "TS_Manual_OCR Image review Screen";
                }
                break;
            case 22:
            case 23:
                break;
            case 31:
                return "TS_Front OCR instruction Screen";
            case 32:
                return "TS_Back OCR instruction Screen";
            case 33:
                return "TS_SF instruction Screen";
            case 39:
                return "Additional_Document_Instruction screen shown";
            case 42:
                return "TS_Additional_Document screen";
            case 43:
                return "TS_Additional_Document_Image Preview  screen";
            // Unlisted ordinals return empty without reaching the component check.
            default:
                return "";
        }

        if (componentId == 3) {
            return "TS_Security feature verifying results screen";
        }

        return "";
    }

    /**
     * Ordinals 2 and 9 select the manual OCR names here and in the four helpers below. Every other
     * state, even one unrelated to documents, gets the additional-document name.
     */
    public static String screenShownName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Capture screen shown";
            default:
                return "Additional_Document screen shown";
        }
    }

    public static String captureButtonName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Capture_Capture button";
            default:
                return "Additional_Document_Capture button";
        }
    }

    public static String previewScreenName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview screen shown";
            default:
                return "Additional_Document_Image_Preview screen shown";
        }
    }

    public static String continueButtonName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview_Continue button";
            default:
                return "Additional_Document_Image_Preview _Continue button";
        }
    }

    public static String retakeButtonName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview_Retake button";
            default:
                return "Additional_Document_Image_Preview _Retake button";
        }
    }

    /**
     * Covers the same ordinals that screenName names directly, except 2 and 9. Any other state
     * returns empty, so recordEvent records nothing for it.
     */
    public static String cancelButtonName(SessionState state) {
        switch (state.ordinal()) {
            case 31:
                return "Front_ocr_Cancel button";
            case 32:
                return "Back_ocr_Cancel button";
            case 33:
                return "SF_Cancel button";
            case 39:
                return "Additional_Document_Instruction_Cancel button";
            case 42:
                return "Additional_Document_Cancel button";
            case 43:
                return "Additional_Document_Image_Preview _Cancel button";
        }
        return "";
    }

    /**
     * Only ordinals 31 to 33 have a ready-button name.
     */
    public static String readyButtonName(SessionState state) {
        switch (state.ordinal()) {
            case 31:
                return "Front_ocr_Ready Button";
            case 32:
                return "Back_ocr_Ready Button";
            case 33:
                return "SF_Ready Button";
        }
        return "";
    }

    /**
     * Each started/finished pair below maps one ordinal to a front name and another to a back
     * name: 2/9 segmentation, 6/12 tracking confirm, 3/10 classification, 7/13 image capture and
     * 8/14 OCR. All other ordinals return empty. The trailing asterisk is part of the event name.
     */
    public static String segmentationStartedName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
                return "Front Segmentation started*";
            case 9:
                return "Back Segmentation started*";
        }
        return "";
    }

    public static String segmentationFinishedName(SessionState state) {
        switch (state.ordinal()) {
            case 2:
                return "Front Segmentation finished*";
            case 9:
                return "Back Segmentation finished*";
        }
        return "";
    }

    public static String trackingConfirmStartedName(SessionState state) {
        switch (state.ordinal()) {
            case 6:
                return "Front Tracking Confirm started*";
            case 12:
                return "Back Tracking Confirm started*";
        }
        return "";
    }

    public static String trackingConfirmFinishedName(SessionState state) {
        switch (state.ordinal()) {
            case 6:
                return "Front Tracking Confirm finished*";
            case 12:
                return "Back Tracking Confirm finished*";
        }
        return "";
    }

    public static String classificationStartedName(SessionState state) {
        switch (state.ordinal()) {
            case 3:
                return "Front Classification started*";
            case 10:
                return "Back Classification started*";
        }
        return "";
    }

    public static String classificationFinishedName(SessionState state) {
        switch (state.ordinal()) {
            case 3:
                return "Front Classification finished*";
            case 10:
                return "Back Classification finished*";
        }
        return "";
    }

    public static String documentCaptureStartedName(SessionState state) {
        switch (state.ordinal()) {
            case 7:
                return "Front Document Image Capture started*";
            case 13:
                return "Back Document Image Capture started*";
        }
        return "";
    }

    public static String documentCaptureFinishedName(SessionState state) {
        switch (state.ordinal()) {
            case 7:
                return "Front Document Image Capture finished*";
            case 13:
                return "Back Document Image Capture finished*";
        }
        return "";
    }

    public static String ocrStartedName(SessionState state) {
        switch (state.ordinal()) {
            case 8:
                return "Front OCR started*";
            case 14:
                return "Back OCR started*";
        }
        return "";
    }

    public static String ocrFinishedName(SessionState state) {
        switch (state.ordinal()) {
            case 8:
                return "Front OCR finished*";
            case 14:
                return "Back OCR finished*";
        }
        return "";
    }
}
