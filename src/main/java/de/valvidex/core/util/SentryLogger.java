/*
 * Sends ident errors, exceptions, info messages and end-of-ident results to Sentry through static
 * methods that share tag fields set by callers. init installs the client with
 * SentryAndroidContextFactory and sets enabled; every capture path checks enabled, so nothing is
 * sent before init. Each event carries the company and SDK tags, identId as its transaction, and a
 * fingerprint built from identTag and transactionTag. The static block maps session states to
 * cancel tags and tags to readable messages, which reportDuration uses to describe its result.
 */
package de.valvidex.core.util;

import android.content.Context;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class provides logging capabilities for sending error reports to Sentry.
 */
public class SentryLogger {
    /**
     * identTag and transactionTag together form the fingerprint in getTags. Sentry groups events
     * that share a fingerprint, so these two values decide the grouping.
     */
    public static String identTag;
    public static String transactionTag;
    /**
     * company is sent as the company tag, and sdkName as the SDK tag, on every captured event.
     */
    public static String company;
    public static String sdkName;

    public static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Used as the transaction name; stays empty until a caller assigns it.
     */
    public static String identId = "";
    /**
     * Filled once in the static block. Each state has its own tag, so eventMessages gets one
     * message per state.
     */
    public static Map<Enum<?>, String> cancelTagsByState = new HashMap<>();
    public static Map<String, String> eventMessages = new HashMap<>();

    static {
        // map types of states to corresponding cancel tags
        cancelTagsByState.put(SessionState.FRONT_TRACKING_CONFIRMATION, "cancel-track-front");
        cancelTagsByState.put(SessionState.BACK_TRACKING_CONFIRMATION, "cancel-track-back");
        cancelTagsByState.put(SessionState.FRONT_SEGMENTATION, "cancel-segm-front");
        cancelTagsByState.put(SessionState.BACK_SEGMENTATION, "cancel-segm-back");
        cancelTagsByState.put(SessionState.FRONT_CLASSIFICATION, "cancel-classif-front");
        cancelTagsByState.put(SessionState.FRONT_MANUAL_CLASSIFICATION, "cancel-classif-front-manual");
        cancelTagsByState.put(SessionState.BACK_CLASSIFICATION, "cancel-classif-back");
        cancelTagsByState.put(SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE, "cancel-id-front");
        cancelTagsByState.put(SessionState.BACK_DOCUMENT_IMAGE_CAPTURE, "cancel-id-back");
        cancelTagsByState.put(SessionState.SHOW_FRONT_OCR_INSTRUCTION, "cancel-ocr-front-instr");
        cancelTagsByState.put(SessionState.FRONT_OCR, "cancel-ocr-front");
        cancelTagsByState.put(SessionState.SHOW_BACK_OCR_INSTRUCTION, "cancel-ocr-back-instr");
        cancelTagsByState.put(SessionState.BACK_OCR, "cancel-ocr-back");
        cancelTagsByState.put(SessionState.OCR_CONFIRMATION, "cancel-ocr-check");
        cancelTagsByState.put(SessionState.SHOW_FRONT_SECURITY_INSTRUCTION, "cancel-security-instr");
        cancelTagsByState.put(SessionState.FRONT_SECURITY_FEATURE, "cancel-security-front");
        cancelTagsByState.put(SessionState.BACK_SECURITY_FEATURE, "cancel-security-back");
        cancelTagsByState.put(SessionState.SHOW_FACE_COMPARISON_INSTRUCTION, "cancel-selfie-instr");
        cancelTagsByState.put(SessionState.FACE_COMPARISON, "cancel-selfie");
        cancelTagsByState.put(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION, "cancel-selfie-check");
        cancelTagsByState.put(SessionState.SHOW_LIVENESS_INSTRUCTION, "cancel-liveness-instr");
        cancelTagsByState.put(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION, "cancel-liveness-left");
        cancelTagsByState.put(SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION, "cancel-liveness-right");
        cancelTagsByState.put(SessionState.FACE_LIVENESS, "cancel-liveness-check");
        cancelTagsByState.put(SessionState.SHOW_DOCUMENT_INSTRUCTION, "cancel-doc-instr");
        cancelTagsByState.put(SessionState.START_DOCUMENT_COMPONENT, "cancel-doc-start");
        cancelTagsByState.put(SessionState.SUBMIT_DOCUMENT_DATA_INPUT, "cancel-doc-data");
        cancelTagsByState.put(SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, "cancel-doc-image");
        cancelTagsByState.put(SessionState.DOCUMENT_IMAGE_CONFIRMATION, "cancel-doc-check");
        cancelTagsByState.put(SessionState.FINISH_DOCUMENT_COMPONENT, "cancel-doc-finish");
        cancelTagsByState.put(SessionState.PROCESSING_DATA, "cancel-processing");

        // map state cancel tags to messages
        for (Map.Entry<Enum<?>, String> entry : cancelTagsByState.entrySet()) {
            // The message uses the constant's string form, which is its name unless SessionState
            // overrides toString. For example, "cancel-ocr-front" maps to "Cancelled - FRONT_OCR".
            eventMessages.put(entry.getValue(), "Cancelled - " + entry.getKey());
        }

        // add further result tags and messages
        eventMessages.put("finished", "Ident finished");
        eventMessages.put("failed", "Ident failed");
        eventMessages.put("cancel-terms", "Cancelled - do not agree to terms");
        eventMessages.put("cancel-permission", "Cancelled - camera permission not granted");
        eventMessages.put("cancel-intro", "Cancelled - intro screen");
        eventMessages.put("cancel-timeout", "Cancelled - timed out in the background");
        eventMessages.put("cancel-other", "Cancelled - other reason");
    }

    /**
     * Arrays.asList returns a fixed-size two-element list; tags that were never set appear as null
     * entries.
     */
    public static List<String> getTags() {
        return Arrays.asList(identTag, transactionTag);
    }

    /**
     * The release is set to the host app's package name, and enabled is set last, so no capture
     * runs before the client exists.
     */
    public static void init(Context ctx, String dsn) {
        io.sentry.Sentry.init(dsn, new SentryAndroidContextFactory(ctx));
        io.sentry.Sentry.getStoredClient().setRelease(ctx.getApplicationContext().getPackageName());
        enabled.set(true);
    }

    public static void reportError(String message) {
        captureEvent(message, io.sentry.event.Event.Level.ERROR);
    }

    /**
     * The event is built here rather than by the client, so runBuilderHelpers is called to add the
     * client's usual data. The fingerprint is then set on the built event, replacing Sentry's
     * default grouping.
     */
    public static void captureEvent(String message, io.sentry.event.Event.Level level) {
        if (enabled.get()) {
            io.sentry.event.EventBuilder event = new io.sentry.event.EventBuilder().withLevel(level).withMessage(message).withTag("company", company).withTag("SDK", sdkName).withTransaction(identId);
            io.sentry.Sentry.getStoredClient().runBuilderHelpers(event);
            io.sentry.event.Event sentryEvent = event.build();
            sentryEvent.setFingerprint(getTags());
            io.sentry.Sentry.capture(sentryEvent);
        }
    }

    /**
     * Records the breadcrumb in the context from getContext, which under
     * SentryAndroidContextFactory is the LazyContext, so it is sent along with later events.
     */
    public static void addBreadcrumb(String message, String category, io.sentry.event.Breadcrumb.Level level) {
        if (enabled.get()) {
            io.sentry.event.BreadcrumbBuilder breadcrumbBuilder = new io.sentry.event.BreadcrumbBuilder();
            breadcrumbBuilder.setMessage(message).setLevel(level).setCategory(category);
            io.sentry.Sentry.getContext().recordBreadcrumb(breadcrumbBuilder.build());
        }
    }

    /**
     * Works like captureEvent, but at ERROR level with the fixed message "Exception" and the
     * throwable attached as an exception interface, so the stack trace is what tells reports
     * apart.
     */
    public static void reportException(Throwable e) {
        if (enabled.get()) {
            io.sentry.event.EventBuilder event = new io.sentry.event.EventBuilder().withLevel(io.sentry.event.Event.Level.ERROR).withMessage("Exception").withTag("company", company).withTag("SDK", sdkName).withSentryInterface(new io.sentry.event.interfaces.ExceptionInterface(e)).withTransaction(identId);
            io.sentry.Sentry.getStoredClient().runBuilderHelpers(event);
            io.sentry.event.Event sentryEvent = event.build();
            sentryEvent.setFingerprint(getTags());
            io.sentry.Sentry.capture(sentryEvent);
        }

        e.getMessage();
    }

    public static void reportInfo(String msg) {
        captureEvent(msg, io.sentry.event.Event.Level.INFO);
    }

    public static void reportDuration(String result) {
        long millis = System.currentTimeMillis() - IDnowOrchestrator.identStartTime;
        // Formats the time since IDnowOrchestrator.identStartTime as mm:ss and drops whole hours.
        // For example, 3,725,000 ms is 62 minutes 5 seconds, and 62 − 60 gives 2 minutes, shown as
        // "02:05". The breadcrumb is recorded before the event below, so it can go with it.
        addBreadcrumb("Duration", String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))), io.sentry.event.Breadcrumb.Level.INFO);

        if (enabled.get()) {
            // Unknown result tags send an empty message but still carry the result tag. For
            // example, "finished" sends "Ident finished" with result=finished.
            io.sentry.event.EventBuilder event = new io.sentry.event.EventBuilder().withLevel(io.sentry.event.Event.Level.INFO).withMessage(eventMessages.containsKey(result) ? eventMessages.get(result) : "").withTransaction(identId).withTag("company", company).withTag("SDK", sdkName).withTag("result", result);
            io.sentry.Sentry.getStoredClient().runBuilderHelpers(event);
            io.sentry.event.Event sentryEvent = event.build();
            sentryEvent.setFingerprint(getTags());
            io.sentry.Sentry.capture(sentryEvent);
        }
    }

}
