/*
 * Runs the screen side of an identification session as a state machine that server responses
 * drive. Responses arrive on a main-looper Handler, which records the next and current
 * SessionState and queues any feedback or confirmation messages in FeedbackPresenter. The handler
 * then either shows those messages first or calls handleResponse. handleResponse reacts to the
 * state the response belongs to and, in most branches, passes the next state to handleState.
 * handleState swaps fragments, switches the camera through CaptureController and dispatches events
 * back to the shared IDnowOrchestrator. previousState is written at the end of every handleState
 * call, so both switches can tell a first entry into a state from a repeat, while lifecycle
 * callbacks pause the camera, time background stays and configure the FaceTec liveness screen.
 */
package de.valvidex.core.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.facetec.zoom.sdk.ZoomCancelButtonCustomization;
import com.facetec.zoom.sdk.ZoomCustomization;
import com.facetec.zoom.sdk.ZoomFaceMapResultCallback;
import com.facetec.zoom.sdk.ZoomSDK;
import com.facetec.zoom.sdk.ZoomSessionActivity;
import com.facetec.zoom.sdk.ZoomSessionResult;
import com.facetec.zoom.sdk.ZoomSessionStatus;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.FaceTecLivenessResponse;
import de.valvidex.ai.websocket.LookLeftFaceImageVerificationResponse;
import de.valvidex.ai.websocket.LookRightFaceImageVerificationResponse;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.core.ConfirmMessage;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.CancelIdentCallback;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.capture.CameraPreview;
import de.valvidex.core.capture.CaptureController;
import de.valvidex.core.capture.IDnowVideoRenderer;
import de.valvidex.core.data.DataRepository;
import de.valvidex.core.data.DocumentUpdate;
import de.valvidex.core.data.FrameConsumer;
import de.valvidex.core.data.ServiceType;
import de.valvidex.core.data.easyrs.EasyRsUtils;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.dto.FeedbackMessage;
import de.valvidex.core.dto.NextStateEvent;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.dto.StateFlagEvent;
import de.valvidex.core.dto.StateTransitionEvent;
import de.valvidex.core.facetec.FaceTecConfig;
import de.valvidex.core.facetec.FaceTecHelper;
import de.valvidex.core.facetec.FaceTecResultListener;
import de.valvidex.core.facetec.FaceTecSessionProcessor;
import de.valvidex.core.network.ApiClient;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.NetworkClient;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.BasicTracker;
import de.valvidex.core.processing.IDnowTracker;
import de.valvidex.core.processing.IdentResultListener;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.services.SessionController;
import de.valvidex.core.store.FontStore;
import de.valvidex.core.ui.main.SelfieScreens;
import de.valvidex.core.ui.main.ProcessFailedFragment;
import de.valvidex.core.ui.main.CameraFragment;
import de.valvidex.core.ui.main.CancelFragment;
import de.valvidex.core.ui.main.CaptureFragment;
import de.valvidex.core.ui.main.DocumentAdapter;
import de.valvidex.core.ui.main.DocumentListFragment;
import de.valvidex.core.ui.main.DocumentStepFragment;
import de.valvidex.core.ui.main.EventParamConverter;
import de.valvidex.core.ui.main.ExitDialogFragment;
import de.valvidex.core.ui.main.FaceTecFragment;
import de.valvidex.core.ui.main.FeedbackFragment;
import de.valvidex.core.ui.main.OcrResultFragment;
import de.valvidex.core.ui.main.OptionsFragment;
import de.valvidex.core.ui.main.ProgressFragment;
import de.valvidex.core.ui.main.StartFragment;
import de.valvidex.core.ui.main.WaitingFragment;
import de.valvidex.core.ui.presenters.BackgroundPresenter;
import de.valvidex.core.ui.presenters.BackgroundTimer;
import de.valvidex.core.ui.presenters.CompletionPresenter;
import de.valvidex.core.ui.presenters.CompletionTimer;
import de.valvidex.core.ui.presenters.FeedbackPresenter;
import de.valvidex.core.ui.test.TestUiHost;
import de.valvidex.core.ui.test.TestUiPresenter;
import de.valvidex.core.ui.viewinterface.BackgroundView;
import de.valvidex.core.ui.viewinterface.CompletionView;
import de.valvidex.core.ui.viewinterface.FeedbackView;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.ProgressOverlay;
import de.valvidex.core.ui.views.ResultNotifier;
import de.valvidex.core.ui.views.ViewFactory;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.DocumentCaptureTexts;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.PermissionUtils;
import de.valvidex.core.util.SentryLogger;
import de.valvidex.insights.Insights;
import de.valvidex.render.BuildFlags;
import de.valvidex.render.R;

import io.sentry.event.Breadcrumb;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as touch listener for the video renderer and card border, as FaceTec result listener
 * through onSessionResult, and as CaptureController listener through onCaptureRequested. Most
 * fields are public so the fragments, presenters and runnables this activity creates can read and
 * write them. Many are only assigned in initViews or onCreate and stay null until those have run.
 */
public class IDnowActivity extends LanguageObserver implements
        View.OnTouchListener, FaceTecResultListener, CaptureController.Listener {

    /**
     * Milliseconds the selfie progress screen waits before sending NextStateEvent when
     * AppConfig.selfieTimeoutMs is null.
     */
    private static final int DEFAULT_DELAY_FOR_SELFIE_SCREEN = 3000;

    /**
     * Minimum milliseconds between startTime and showing a positive face comparison result.
     * handleResponse waits out the remainder, so after 1200 ms the result is posted 1800 ms later.
     */
    private static final int DEFAULT_DELAY_FOR_FACE_COMPARISON_SCREEN = 3000;

    /**
     * Same minimum as for face comparison, applied to the look-left and look-right liveness
     * results that handleResponse shows through ResultNotifier or LivenessRunnable.
     */
    private static final int DEFAULT_DELAY_FOR_LIVENESS_SCREEN = 3000;

    public String documentTypeName;
    public CaptureData sessionData;
    public Map<String, DocumentOption> documentOptions;
    public List<OcrResult> ocrResults;
    public boolean faceCaptureStarted;
    public IDnowOrchestrator orchestrator;
    public NetworkClient networkClient;
    /**
     * Set to true by getAndSet the first time handleState shows the selfie ProgressFragment. Case
     * 21 of handleState resets it when it dismisses that fragment, so the next entry adds a fresh
     * fragment instead of updating a missing one.
     */
    public AtomicBoolean fragmentShown;
    public boolean ocrDone;
    /**
     * Main-looper handler built in onCreate. Message what 1 carries a ServiceResult to process,
     * what 2 carries an error string that ends the ident with status ERROR, and other values are
     * ignored.
     */
    public Handler messageHandler;
    public boolean sessionActive;
    public IDnowVideoRenderer videoRenderer;
    /**
     * While true, the handler still queues feedback and records the response but does not handle
     * it. onResponseReady clears the flag and resumes handling.
     */
    public boolean feedbackPending;
    public IDnowIDCardBorder idCardBorder;
    public FeedbackPresenter feedbackPresenter;
    public TextView titleView;
    /**
     * Last state passed to handleState, assigned after its switch. isStateChanged compares it with
     * nextState to detect a first entry.
     */
    public SessionState previousState;
    public TextView subtitleView;
    public BackgroundPresenter backgroundPresenter;
    public CaptureController captureController;
    /**
     * Newest ServiceResult received by messageHandler. onResponseReady replays it through
     * handleResponse once the queued feedback messages have been shown.
     */
    public ServiceResult pendingResponse;
    public MessageQueue webSocketConnection;
    public ProgressOverlay progressOverlay;
    public IdentResultListener identResultListener;
    public ResultNotifier resultNotifier;
    /**
     * State the latest response was produced for. handleResponse switches on it, and it is only
     * replaced when the response names a next state other than NONE.
     */
    public SessionState currentState;
    public boolean waitingForResult;
    /**
     * State the latest response asks the screen to move to. It is updated together with
     * currentState, and the handler leaves both unchanged when the response's next state is NONE.
     */
    public SessionState nextState;
    public boolean manualSelfieEnabled;
    public LottieAnimationView loadingAnimation;
    public ViewFactory viewFactory;
    public LottieAnimationView checkmarkAnimation;
    public boolean manualCapture;
    public ConstraintLayout rootLayout;
    public CountDownTimer timeoutTimer;
    public RelativeLayout contentLayout;
    /**
     * Mode of the last document step screen shown or recorded; this class uses 3, 10, 11 and 12.
     * resetOcrState only resets the fragment when the value is 3, and a failed OCR response resets
     * the progress overlay when it is 11.
     */
    public int lastFragmentType;
    public ConstraintLayout bottomLayout;
    /**
     * Last camera option given to setCameraMode or setManualSelfieMode. onResume re-applies it
     * through captureController.applyCameraMode, and onCreate starts it at true.
     */
    public boolean cameraEnabled;
    /**
     * Becomes true when showOcrFrontFragment shows the mode-3 document screen, which blocks a
     * second display. resetOcrState and the security feature response clear it again.
     */
    public boolean idCardCaptured;
    public FaceTecSessionProcessor zoomSession;
    public boolean dismissPending;
    public boolean securityFeatureAccepted;
    public CountDownTimer countdownTimer;
    public DocumentType selectedDocumentType;
    /**
     * Time of the latest entry into ordinal 19 or 20. handleResponse measures the face comparison
     * and liveness result delays from it.
     */
    public long startTime;
    /**
     * Time of entering ordinal 24. Ordinal 25 uses it to keep the completion screen up for at
     * least 3000 ms.
     */
    public long finishTime;
    /**
     * Written by setCanCapture and the static setter. setBorderVisible clears it when it shows the
     * card border while it is set.
     */
    public boolean showOverlay = true;
    /**
     * Decides the successful liveness response path: when true the session processor is finalized
     * and the state is not advanced. It becomes false whenever onActivityResult receives data, and
     * true again on success or on a failed liveness response.
     */
    public boolean videoSelfieRetry = true;
    /**
     * Set by onVideoSelfieRequested so that ordinal 28 builds a new FaceTec session even though
     * the state did not change. The response for ordinal 27 clears it.
     */
    public boolean videoSelfieRequested = false;
    public ResultHandler resultHandler;

    /**
     * These static methods let code outside the instance, such as the timers and runnables this
     * class creates, reach its members. The setters return the value they store so a caller can
     * use it in an expression.
     */
    public static void showFeedback(IDnowActivity activity, int type, String text, List items) {
        FeedbackFragment.show(activity, type, text, items);
    }

    /**
     * A null update skips the item change and only refreshes the list's content view. The index
     * comes from the update and goes to List.get unchecked, so an index outside the adapter's
     * items makes get throw before anything is changed.
     */
    public static void updateDocumentItem(IDnowActivity activity, DocumentUpdate documentUpdate) {
        DocumentListFragment controller = DocumentListFragment.find(activity);
        if (controller != null) {
            DocumentAdapter adapter = controller.adapter;

            if (documentUpdate != null) {
                int index = documentUpdate.index;
                adapter.items.get(index).label = documentUpdate.label;
                adapter.items.get(index).image = documentUpdate.image;
                adapter.notifyItemChanged(index);
                ((EventParamConverter) adapter.listener).onItemsChanged(adapter.items);
            }

            IDnowCommonUtils.refresh(controller.getContext(), controller.contentView);
        }
    }

    /**
     * Because && binds tighter than ||, FRONT_SECURITY_FEATURE counts as an OCR state only while
     * idCardCaptured is false, whereas both OCR states count regardless.
     */
    public static boolean isOcrState(IDnowActivity activity) {
        SessionState state = activity.nextState;
        return state == SessionState.FRONT_OCR
                || state == SessionState.BACK_OCR
                || state == SessionState.FRONT_SECURITY_FEATURE && !activity.idCardCaptured;
    }

    public static boolean setShowOverlay(IDnowActivity activity, boolean showOverlay) {
        activity.showOverlay = showOverlay;
        return showOverlay;
    }

    public static void resetFlags(IDnowActivity activity) {
        activity.resetOcrState();
    }

    public static boolean setSessionActive(IDnowActivity activity, boolean sessionActive) {
        activity.sessionActive = sessionActive;
        return sessionActive;
    }

    public static void dismissWaitingFragment(IDnowActivity activity) {
        WaitingFragment.dismiss(activity);
    }

    public static boolean setFeedbackPending(IDnowActivity activity, boolean feedbackPending) {
        activity.feedbackPending = feedbackPending;
        return feedbackPending;
    }

    public static void dismissCancelFragment(IDnowActivity activity) {
        CancelFragment.dismiss(activity);
    }

    public static boolean setDismissPending(IDnowActivity activity, boolean dismissPending) {
        activity.dismissPending = dismissPending;
        return dismissPending;
    }

    /**
     * When the socket sends the abort request this starts AbortCountDownTimer. Its 1000 ms
     * interval is longer than its 500 ms total, so it ends after about 500 ms. Without a connection
     * (no socket, or one not open yet, whose send drops the request) the ident is cancelled through
     * ApiClient and the activity finishes at once under "cancel-intro".
     */
    public static void abortSession(IDnowActivity activity) {
        WebSocketClient client = (WebSocketClient) activity.webSocketConnection;
        if (client != null && client.send(RequestFactory.createAbortRequest(client.nextConnectionId(), client.sessionKey), null)) {
            // The timer is stored in countdownTimer so that onDestroy can cancel it if the
            // activity goes away first.
            activity.countdownTimer = new AbortCountDownTimer(activity, 500L, 1000L);
            activity.countdownTimer.start();
        } else {
            // Without a sendable connection the cancel is enqueued with the orchestrator's company
            // and ident ids. cancelAndFinish then ends the activity without waiting here for
            // CancelIdentCallback.
            IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
            String companyId = IDnowOrchestrator.sessionConfig.companyId;
            String identId = instance.identId;
            CancelIdentCallback callback = new CancelIdentCallback(instance);
            EasyRsUtils.enqueue(ApiClient.getService().cancelIdent(companyId, identId), callback);
            activity.cancelAndFinish("cancel-intro");
        }
    }

    public static void setBorderVisibleStatic(IDnowActivity activity) {
        activity.showOcrFrontFragment();
    }

    public static void runOnUiThreadSafely(IDnowActivity activity) {
        activity.runOnUiThread(new SafeUiRunnable(activity));
    }

    public static void showCameraFragment(IDnowActivity activity) {
        CameraFragment.show(activity);
    }

    // the cases are SessionState ordinals
    public void handleState(final SessionState state) {
        // Every caller in this class passes nextState. Cases that build screens check
        // isStateChanged, or compare with previousState, so a repeated response for the same state
        // usually only re-sends the orchestrator event.
        switch (state.ordinal()) {
            case 2:
            case 9: {
                // In custom mode the capture fragment is shown on each entry and the break skips
                // the StateChangeEvent below.
                if (AppConfig.getInstance().customMode) {
                    showCaptureFragment(state, 0);
                    break;
                }

                if (state != previousState) {
                    showDocumentFragment(state, 11, selectedDocumentType);
                }

                StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                break;
            }

            case 3:
            case 10: {
                StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                break;
            }

            case 4: {
                // Clearing showOverlay first keeps the capture overlay flag off while the options
                // list is up.
                setCanCapture(false);
                Map<String, DocumentOption> options = documentOptions;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                int containerId = R.id.fragment_container;
                Fragment fragment = new OptionsFragment();
                Bundle bundle = new Bundle();
                // The options map is stored in OptionsFragment.dataStore, and only the long key
                // returned by store travels in the arguments Bundle. add rather than replace
                // leaves the current fragment underneath the options list.
                bundle.putLong("document_option_data", OptionsFragment.dataStore.store(options));
                fragment.setArguments(bundle);
                transaction.add(containerId, fragment, OptionsFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }

            case 6:
            case 12: {
                // Unlike the plain StateChangeEvent, this event carries both the new state and the
                // state the latest response came from.
                StateTransitionEvent event = new StateTransitionEvent(state, currentState);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                break;
            }

            case 18:
                // Ordinal 18 hides the close button and then shares the plain event dispatch of
                // ordinals 7 and 13.
                setLoadingVisible(false);
                // falls through
            case 7:
            case 13: {
                StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                break;
            }

            case 8:
            case 14: {
                // On a repeat, or in custom mode, no screen is built and only mode 11 is recorded,
                // so the OCR response logic sees the same lastFragmentType as after a real
                // display.
                if (isStateChanged() && !AppConfig.getInstance().customMode) {
                    showDocumentFragment(state, 11, selectedDocumentType);
                } else {
                    lastFragmentType = 11;
                }
                StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                break;
            }

            case 15:
                // Shows the results stored by the OCR response branch of handleResponse.
                OcrResultFragment.show(this, ocrResults);
                break;

            case 17: {
                // With manual selfie on, SelfieScreens variant 1 replaces the progress flow, and
                // the break skips the delayed NextStateEvent.
                if (manualSelfieEnabled) {
                    setLoadingVisible(false);
                    SelfieScreens.show(this, 1, state);
                    break;
                }

                if (isStateChanged() && currentState != SessionState.FACE_COMPARISON) {
                    // getAndSet returns the old value: on the first entry it is false and a
                    // ProgressFragment is added. Later entries update the existing one, with delay
                    // 0 for the same state, or progressDelayMs, 3000 when null, for a new one.
                    if (fragmentShown.getAndSet(true)) {
                        SessionState previous = previousState;
                        ProgressFragment fragment = ProgressFragment.find(resultNotifier.activity);
                        if (fragment != null) {
                            if (state == previous) {
                                fragment.update(state, 0);
                            } else {
                                Integer progressDelay = AppConfig.getInstance().progressDelayMs;
                                fragment.update(state, progressDelay == null ? 3000 : progressDelay.intValue());
                            }
                        }
                    } else {
                        ProgressFragment.show(this, state);
                    }
                }

                // The NextStateEvent is posted on every non-manual entry, including repeats that
                // showed nothing. With selfieTimeoutMs null it fires after
                // DEFAULT_DELAY_FOR_SELFIE_SCREEN, 3000 ms.
                Integer selfieTimeout = AppConfig.getInstance().selfieTimeoutMs;
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IDnowOrchestrator.getInstance().dispatchEvent(new NextStateEvent(state, false));
                    }
                }, selfieTimeout != null ? selfieTimeout.intValue() : DEFAULT_DELAY_FOR_SELFIE_SCREEN);
                break;
            }

            case 19:
            case 20:
                // Recorded on every entry, before the repeat check, so the delays computed for
                // ordinal 18, 19 and 20 responses start from the latest entry.
                startTime = System.currentTimeMillis();
                // A repeat that is not waiting for a result only re-sends the event. Otherwise
                // selfie variant 4 is shown and waitingForResult is cleared.
                if (!isStateChanged() && !waitingForResult) {
                    StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                    IDnowOrchestrator.getInstance().dispatchEvent(event);
                    break;
                }
                showSelfieFragment(state, 4);
                waitingForResult = false;
                break;

            case 21: {
                // Dismissing the progress screen and clearing fragmentShown together means a later
                // selfie progress entry adds a new fragment rather than updating a gone one.
                if (ProgressFragment.find(this) != null) {
                    EasyRsUtils.dismissFragment(this, ProgressFragment.class);
                    fragmentShown.set(false);
                }
                progressOverlay.showMessage("idnow.platform.sendingResults.header", "idnow.platform.FinishIdent.sendingResult");
                StateChangeEvent<Object> faceComparisonEvent = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(faceComparisonEvent);
                break;
            }

            case 22:
            case 23: {
                // progressTarget becomes 0.5 on entering and 0.3 when the response arrives.
                captureController.progressTarget = 0.5;
                cancelTimeout();
                manualCapture = AppConfig.getInstance().manualCapture;
                // Entering these states resets the accepted flag to true, and the response branch
                // sets it back to false.
                securityFeatureAccepted = true;
                StateChangeEvent<Object> event = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(event);
                // The document screen and camera are only set up when the front has not been
                // captured yet. keepCaptureOverlay true leaves capture disabled.
                if (!idCardCaptured) {
                    showDocumentFragment(state, 11, selectedDocumentType);
                    setCaptureEnabled(!AppConfig.getInstance().keepCaptureOverlay);
                }
                break;
            }

            case 24: {
                // Stops the preview and capture before the sending-results overlay appears. The
                // timestamp taken here feeds the completion delay of ordinal 25.
                setCaptureEnabled(false);
                stopCapture();
                progressOverlay.showMessage("idnow.platform.sendingResults.header", "idnow.platform.FinishIdent.sendingResult");
                finishTime = System.currentTimeMillis();
                StateChangeEvent<Object> processingDataEvent = new StateChangeEvent<>(state, null);
                IDnowOrchestrator.getInstance().dispatchEvent(processingDataEvent);
                break;
            }

            case 25: {
                stopUiUpdates();
                CompletionPresenter completionPresenter = new CompletionPresenter(new CompletionView() {
                });

                // finishTime is set in ordinal 24. If 1200 ms have passed, CompletionTimer runs
                // for the remaining 1800 ms with 1000 ms ticks. If 3000 ms or more have passed, or
                // finishTime was never set and is still 0, finish() runs at once.
                long start = finishTime;

                IDnowOrchestrator.getInstance().stop();
                completionPresenter.finishedMessage = AppConfig.getInstance().finishedMessage;
                SentryLogger.reportDuration("finished");
                long finishTimeDifference = System.currentTimeMillis() - start;

                if (finishTimeDifference < 3000L) {
                    new CompletionTimer(completionPresenter, 3000L - finishTimeDifference, 1000L).start();
                } else {
                    completionPresenter.finish();
                }
                InsightsTracker.recordEvent("Ident finshed");
                break;
            }

            case 26:
                // The orchestrator is told of the failure first, then currentState is overwritten
                // with the failed state before capture stops and the failure screen appears.
                orchestrator.onIdentFailed();
                SentryLogger.reportDuration("failed");
                currentState = state;
                stopCapture();
                ProcessFailedFragment.show(this, state);
                break;

            case 27:
                // Resets the progress overlay, moves the camera to mode "1" with the option off,
                // and adds the FaceTec fragment only when none is attached.
                progressOverlay.resetProgress(this);
                setManualSelfieMode(false);
                if (FaceTecFragment.find(this) == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment_type", 0);
                    bundle.putSerializable("session_state", state);
                    EasyRsUtils.showFragment(this, FaceTecFragment.class, bundle);
                }
                break;

            case 28:
                // A new FaceTecSessionProcessor, with this activity as its listener so
                // onSessionResult receives the outcome, is built on first entry or after
                // onVideoSelfieRequested. A repeat only brings back the FaceTec fragment.
                if (isStateChanged() || videoSelfieRequested) {
                    InsightsTracker.recordEvent("Video_selfie get ready screen shown");
                    InsightsTracker.startEvent("TS_Video_selfie");
                    videoSelfieRetry = true;

                    zoomSession = new FaceTecSessionProcessor(this);

                    zoomSession.listener = this;
                } else {
                    showVideoSelfieScreen();
                }
                break;

            case 31:
            case 32:
                showDocumentStep();
                // The camera option simply follows customMode.
                if (AppConfig.getInstance().customMode) {
                    setCameraMode(true);
                } else {
                    setCameraMode(false);
                }
                break;

            case 33:
                setCameraMode(false);
                showDocumentStep();
                break;

            case 34: {
                progressOverlay.resetProgress(this);
                AppConfig config = AppConfig.getInstance();
                // The breadcrumb records the customer setting before it is copied into
                // manualSelfieEnabled.
                SentryLogger.addBreadcrumb("CustomerConfig", "ManualSelfie: " + config.manualSelfie, Breadcrumb.Level.INFO);
                manualSelfieEnabled = config.manualSelfie;
                // With manual selfie the case ends after SelfieScreens variant 0. Without it, the
                // closing brace is passed and execution falls into ordinal 35.
                if (manualSelfieEnabled) {
                    setManualSelfieMode(true);
                    setLoadingVisible(false);
                    SelfieScreens.show(this, 0, state);
                    break;
                }
            }
            // falls through
            case 35:
                setManualSelfieMode(false);
                if (isStateChanged()) {
                    // The card border is hidden and faceCaptureStarted set before selfie variant 0
                    // replaces the screen, on first entry only. Camera mode "1" is applied on
                    // every entry.
                    setBorderVisible(false);
                    faceCaptureStarted = true;
                    showSelfieFragment(state, 0);
                }
                break;

            case 38:
                // The event is sent one second after the progress overlay starts, while the camera
                // is switched on at once.
                progressOverlay.startProgress(this);
                bottomLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, null));
                    }
                }, 1000L);
                setCameraMode(true);
                break;

            case 39:
                if (isStateChanged()) {
                    showCaptureFragment(state, 2);
                }
                break;

            case 41:
                setLoadingVisible(false);
                if (isStateChanged()) {
                    DocumentListFragment.show(this);
                }
                break;

            case 42:
                progressOverlay.clearMessages();
                showCaptureFragment(state, 0);
                // Capture stays paused and locked until the response for this state arrives; that
                // branch of handleResponse unlocks it.
                captureController.paused = true;
                captureController.locked = true;
                break;

            case 43:
                if (isStateChanged()) {
                    showCaptureFragment(state, 1);
                }
                break;

            case 44: {
                // Turns the capture screen into a success view: confirmation colour, checkmark
                // animation, localized Submitted text, and disabled capture and retry buttons. The
                // event follows 3000 ms later even when no fragment was found.
                CaptureFragment fragment = CaptureFragment.find(viewFactory.activity);
                if (fragment != null) {
                    fragment.statusView.setColor(BaseDialog.getColor(BaseDialog.ColorType.CONFIRMATION));
                    fragment.animationView.setVisibility(View.VISIBLE);
                    EasyRsUtils.loadAnimation(fragment.animationView, "animation_checkmark.json", R.raw.animation_checkmark);
                    fragment.messageView.setText(DocumentCaptureTexts.localize(
                            "idnow.platform.documentcapture.v2.success.message", "Submitted"));
                    fragment.setControlsVisible(false);
                    fragment.captureButton.setEnabled(false);
                    fragment.retryButton.setEnabled(false);
                }
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, null));
                    }
                }, 3000L);
                break;
            }

            default:
                break;
        }

        // break statements inside the cases only leave the switch, so this assignment runs for
        // every state, including unknown ones handled by default.
        previousState = state;
    }

    /**
     * Replaces the contents of fragment_container and adds the change to the back stack. The mode
     * picks the SelfieScreens variant; this class passes 0, 2 and 4.
     */
    public final void showSelfieFragment(SessionState currentState, int mode) {
        setLoadingVisible(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, SelfieScreens.createFragment(mode, currentState), SelfieScreens.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The parameter currentState shadows the field. DocumentStepFragment.create receives the
     * field, the latest response's state, and then the parameter, the target state.
     * lastFragmentType is recorded before the transaction.
     */
    public final void showDocumentFragment(SessionState currentState, int mode, DocumentType selectedDocumentType) {
        lastFragmentType = mode;
        setLoadingVisible(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = DocumentStepFragment.create(mode, this.currentState, currentState, selectedDocumentType);
        transaction.replace(R.id.fragment_container, fragment, DocumentStepFragment.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // the cases are SessionState ordinals
    public final void handleResponse(ServiceResult result) {
        // A response whose next state is NONE is ignored here. Otherwise the switch is on
        // currentState, the state the response belongs to, and most branches end by passing
        // nextState to handleState.
        if (result.response.getNextState() != SessionState.NONE) {
            switch (currentState.ordinal()) {
                case 1:
                    // Clears overlay messages before the first screen after the opening state is
                    // built.
                    progressOverlay.clearMessages();
                    handleState(nextState);
                    break;

                case 2:
                case 4:
                case 7:
                case 9:
                case 10:
                case 13:
                case 31:
                case 32:
                    handleState(nextState);
                    break;

                case 3:
                    // Caches the classified document options; handleState reads them for ordinal 4
                    // to build OptionsFragment.
                    documentOptions = ((ClassificationResponse) result.response).getData().getDocumentOptions();
                    handleState(nextState);
                    break;

                case 6:
                case 12:
                    // Clears idCardCaptured, and resets the document fragment if it is the mode-3
                    // screen, before moving on.
                    resetOcrState();
                    handleState(nextState);
                    break;

                case 8:
                case 14:
                    // The preview stops for every OCR response. The OCR data is only read when the
                    // state changes; otherwise the response just moves on.
                    setCaptureEnabled(false);
                    if (isStateChanged()) {
                        // Results go to OcrResultFragment in ordinal 15, and the document number
                        // is kept in AppConfig.
                        ocrResults = ((OcrResponse) result.response).getData().getOcrResults();
                        AppConfig.getInstance().documentNumber = ((OcrResponse) result.response).getData().getDocumentNumber();

                        // On success the card border is hidden and the step counted. Custom mode
                        // shows document step mode 12, otherwise viewFactory shows the next state,
                        // and both record mode 12 without calling handleState.
                        if (((OcrResponse) result.response).getData().isOcrSuccess()) {
                            idCardBorder.setVisibility(View.GONE);
                            orchestrator.onStepCompleted();

                            if (AppConfig.getInstance().customMode) {
                                showDocumentFragment(nextState, 12, selectedDocumentType);
                                break;
                            }
                            viewFactory.showState(nextState);
                            lastFragmentType = 12;
                            break;
                        }
                        // On failure the progress overlay is reset only if the last screen was
                        // mode 11, then the border is hidden and the next state handled.
                        if (lastFragmentType == 11) {
                            progressOverlay.resetProgress(this);
                        }
                        setBorderVisible(false);
                        orchestrator.onStepCompleted();
                        handleState(nextState);
                        break;
                    }
                    handleState(nextState);
                    break;

                case 15:
                    setCanCapture(false);
                    OcrResultFragment.dismiss(this);
                    handleState(nextState);
                    break;

                case 17:
                case 34:
                case 35:
                case 39:
                    handleState(nextState);
                    break;

                case 18:
                    // Only a positive result on a changed state gets the delayed success notice.
                    // Starting 1200 ms after startTime, FaceComparisonRunnable is posted 1800 ms
                    // later, and past 3000 ms the notice shows at once.
                    if (((FaceComparisonResponse) result.response).getData().getResult() && isStateChanged()) {
                        long progressDelay = System.currentTimeMillis() - startTime;
                        if (progressDelay <= DEFAULT_DELAY_FOR_FACE_COMPARISON_SCREEN) {
                            contentLayout.postDelayed(new FaceComparisonRunnable(this), DEFAULT_DELAY_FOR_FACE_COMPARISON_SCREEN - progressDelay);
                            break;
                        }
                        resultNotifier.show(nextState, DocumentCaptureTexts.translate("idnow.platform.facecomparison.v2.finished"), true, manualSelfieEnabled);
                        break;
                    }
                    handleState(nextState);
                    break;

                case 19:
                case 20: {
                    WebSocketResponse response = result.response;
                    boolean isLivenessSuccessful;
                    boolean isLookRight = false;
                    // The response class decides the flow: look-left reads its result, look-right
                    // also sets isLookRight for the notifier, and any other type moves straight to
                    // handleState.
                    if (response instanceof LookLeftFaceImageVerificationResponse) {
                        isLivenessSuccessful = ((LookLeftFaceImageVerificationResponse) response).getData().getResult();
                    } else {
                        if (!(response instanceof LookRightFaceImageVerificationResponse)) {
                            handleState(nextState);
                            break;
                        }
                        isLivenessSuccessful = ((LookRightFaceImageVerificationResponse) response).getData().getResult();
                        isLookRight = true;
                    }
                    if (isLivenessSuccessful) {
                        // The finished text is used when the next state is FACE_LIVENESS, and the
                        // picture-taken text otherwise. It is then shown after the same 3000 ms
                        // minimum as face comparison.
                        String message = DocumentCaptureTexts.translate(nextState == SessionState.FACE_LIVENESS
                                ? "idnow.platform.liveness.v2.finished" : "idnow.platform.liveness.v2.picture.taken");
                        long progressDelay = System.currentTimeMillis() - startTime;
                        if (progressDelay <= DEFAULT_DELAY_FOR_LIVENESS_SCREEN) {
                            contentLayout.postDelayed(new LivenessRunnable(this, message, isLookRight), DEFAULT_DELAY_FOR_LIVENESS_SCREEN - progressDelay);
                            break;
                        }
                        resultNotifier.show(nextState, message, isLookRight, true);
                        break;
                    }
                    // A failed liveness result passes to handleState without any success notice.
                    handleState(nextState);
                    break;
                }

                case 21:
                    // The sending-results overlay stays up when PROCESSING_DATA follows, since
                    // that state shows the same message.
                    if (nextState != SessionState.PROCESSING_DATA) {
                        progressOverlay.hide();
                    }
                    handleState(nextState);
                    break;

                case 22:
                case 23: {
                    // wasCaptured keeps whether the front OCR screen was already shown, and
                    // idCardCaptured is cleared for the next attempt. Capture is disabled before
                    // the result decides what comes next.
                    cancelTimeout();

                    captureController.progressTarget = 0.3;

                    boolean wasCaptured = idCardCaptured;
                    idCardCaptured = false;
                    setCaptureEnabled(false);
                    securityFeatureAccepted = false;

                    boolean isSecurityFeature =
                            ((SecurityFeatureResponse) result.response).getData().getSecurity();

                    // On a changed state the four outcomes are: feature found after capture or not
                    // found after capture, which reset OCR and move on; found without capture,
                    // which lets viewFactory show the next state; not found without capture,
                    // described below.
                    if (isStateChanged()) {
                        if (isSecurityFeature) {
                            if (wasCaptured) {
                                setBorderVisible(false);
                                resetOcrState();
                                orchestrator.onStepCompleted();
                                handleState(nextState);
                            } else {
                                idCardBorder.setVisibility(View.GONE);
                                orchestrator.onStepCompleted();
                                viewFactory.showState(nextState);
                            }
                        } else if (wasCaptured) {
                            setBorderVisible(false);
                            resetOcrState();
                            orchestrator.onStepCompleted();
                            handleState(nextState);
                        } else {
                            // Shows the front OCR screen, which sets idCardCaptured again, reports
                            // the failed feature, and posts DelayedStateRunnable after 5000 ms
                            // instead of handling the state now.
                            setBorderVisible(false);
                            showOcrFrontFragment();
                            orchestrator.onSecurityFeatureFailed();
                            orchestrator.onStepCompleted();
                            contentLayout.postDelayed(new DelayedStateRunnable(this), 5000L);
                        }
                    } else {
                        handleState(nextState);
                    }

                    // Runs on every path of this case, including the unchanged-state one.
                    setCanCapture(false);
                    break;
                }

                case 24:
                    // The sending overlay stays up only when FINISHED follows, since ordinal 25
                    // then replaces the screen.
                    if (nextState != SessionState.FINISHED) {
                        progressOverlay.hide();
                    }
                    handleState(nextState);
                    break;

                case 27:
                    // A pending video selfie request is consumed here. The FaceTec fragment is
                    // dismissed on a change only, before the next state is handled.
                    videoSelfieRequested = false;
                    if (isStateChanged()) {
                        FaceTecFragment.dismiss(this);
                    }
                    handleState(nextState);
                    break;

                case 28: {
                    // On success the fragment is dismissed. If videoSelfieRetry is set the session
                    // processor's finalize is called and the state does not advance; otherwise
                    // handleState runs. onActivityResult clears the flag before any success
                    // arrives there.
                    if (((FaceTecLivenessResponse) result.response).getData().getResult()) {
                        FaceTecFragment.dismiss(this);
                        if (videoSelfieRetry) {
                            zoomSession.finalize();
                            break;
                        }
                        handleState(nextState);
                        break;
                    }
                    // On failure the FaceTec result callback is asked to retry; with no callback
                    // nothing happens and the screen stays as it is.
                    InsightsTracker.recordEvent("Video_selfie try again screen shown");
                    videoSelfieRetry = true;
                    ZoomFaceMapResultCallback resultCallback = zoomSession.resultCallback;
                    if (resultCallback != null) {
                        resultCallback.retry();
                    }
                    break;
                }

                case 33:
                    // The instruction response's timeout seconds are stored as the shared
                    // CaptureData.retryCount.
                    CaptureData.getInstance().retryCount = ((SecurityFeatureShowFrontInstructionResponse) result.response).getData()
                            .getTimeoutSeconds();
                    handleState(nextState);
                    break;

                case 38:
                    progressOverlay.clearMessages();
                    // The document type name is passed to CaptureFragment by showCaptureFragment,
                    // and the user input fields are kept in sessionData for later screens.
                    documentTypeName = ((StartDocumentComponentResponse) result.response)
                            .getData()
                            .getDocumentType();

                    ((StartDocumentComponentResponse) result.response).getData().getWidthRatio();
                    ((StartDocumentComponentResponse) result.response).getData().getHeightRatio();

                    sessionData.userInputFields = ((StartDocumentComponentResponse) result.response).getData().getUserInputFields();

                    handleState(nextState);
                    break;

                case 41:
                    // Drops the previous document's input fields when leaving the document list.
                    sessionData.userInputFields = null;
                    DocumentListFragment.dismiss(this);
                    setLoadingVisible(false);
                    handleState(nextState);
                    break;

                case 42: {
                    setCaptureEnabled(false);
                    // The response id becomes the capture mode, and the controller is unlocked
                    // that ordinal 42 of handleState paused.
                    CaptureData.getInstance().mode = ((AddDocumentImageCaptureResponse) result.response).getId();
                    captureController.paused = false;
                    captureController.locked = false;
                    handleState(nextState);

                    // Runs after handleState, so overlay messages are cleared even if the next
                    // state's handling set some.
                    progressOverlay.clearMessages();
                    break;
                }

                case 43:
                    handleState(nextState);
                    break;

                case 44:
                    // Removes the capture screen that showed the success checkmark before the next
                    // state is handled.
                    CaptureFragment.dismiss(this);
                    handleState(nextState);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called when the feedback flow ends. With start true it shows the next queued message, or
     * handles the stored response when none is left. With false the queue is dropped, a
     * StateFlagEvent with false is sent and the card border hidden.
     */
    public void onResponseReady(boolean start) {
        feedbackPending = false;
        if (start) {
            if (feedbackPresenter.hasPending()) {
                feedbackPresenter.showNext(false);
            } else {
                handleResponse(pendingResponse);
            }
        } else {
            feedbackPresenter.messages.clear();
            sendStateUpdate(false);
            setBorderVisible(false);
        }
    }

    /**
     * Uses documentTypeName from the component start response and selectedDocumentType, replaces
     * the container and adds to the back stack. This class passes modes 0, 1 and 2.
     */
    public final void showCaptureFragment(SessionState currentState, int mode) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = CaptureFragment.create(mode, currentState, documentTypeName, selectedDocumentType);
        transaction.replace(R.id.fragment_container, fragment, CaptureFragment.TAG);

        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * Reports CANCELLED with an empty message. The orchestrator is stopped before the result
     * listener is called, its activity reference is cleared, and the duration is logged under
     * reportName.
     */
    public void cancelAndFinish(String reportName) {

        InsightsTracker.recordEvent("Cancel at " + nextState);

        IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
        IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.CANCELLED, "");
        instance.stop();
        instance.resultListener.onIdentResult(result);
        instance.activity = null;
        SentryLogger.reportDuration(reportName);
        InsightsTracker.endSession();
        finish();
    }

    /**
     * Sends the current nextState with the busy flag. onResponseReady uses it with false when
     * feedback is declined.
     */
    public void sendStateUpdate(boolean isBusy) {
        StateFlagEvent event = new StateFlagEvent(nextState, isBusy);
        IDnowOrchestrator.getInstance().dispatchEvent(event);
    }

    public final void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingAnimation.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Copies nextState into the controller. On tablets it pushes the current frame and its size to
     * the preview; on other devices it pauses or resumes the preview according to the mode value.
     */
    public void refreshCaptureState() {
        CaptureController controller = captureController;
        controller.state = nextState;
        if (controller.cameraPreview != null) {
            if (IDnowCommonUtils.isTablet()) {
                controller.updatePreview(IDnowOrchestrator.getInstance().frameSource.getFrame(false),
                        IDnowOrchestrator.getInstance().frameSource.getFrameSize(false));
            } else if (controller.mode.value == "0") {
                controller.cameraPreview.pause();
            } else {
                controller.cameraPreview.resume();
            }
        }
    }

    /**
     * Only toggles showOverlay; no view changes here.
     */
    public final void setCanCapture(boolean canCapture) {
        if (canCapture) {
            showOverlay = true;
        } else {
            showOverlay = false;
        }
    }

    /**
     * Only the mode-3 front OCR screen is reset on screen; idCardCaptured is cleared in every
     * case.
     */
    public final void resetOcrState() {
        idCardCaptured = false;

        if (lastFragmentType == 3) {
            DocumentStepFragment.reset(this);
        }
    }

    /**
     * Posted to the UI thread. The border only appears while the orchestrator has an active
     * tracker, and the document fragment's progress is hidden then. Any other case hides the
     * border and shows that progress.
     */
    public final void setBorderVisible(final boolean isVisible) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisible && IDnowOrchestrator.getInstance().tracker != null && IDnowOrchestrator.getInstance().tracker.isActive()) {
                    if (showOverlay) {
                        setCanCapture(false);
                    }
                    idCardBorder.setVisibility(View.VISIBLE);
                    if (!idCardCaptured) {
                        DocumentStepFragment fragment = DocumentStepFragment.find(viewFactory.activity);
                        if (fragment != null) {
                            fragment.setProgressVisible(false);
                        }
                    }
                } else {
                    idCardBorder.setVisibility(View.GONE);
                    DocumentStepFragment fragment = DocumentStepFragment.find(viewFactory.activity);
                    if (fragment != null) {
                        fragment.setProgressVisible(true);
                    }
                }
            }
        });
    }

    public final void stopCapture() {
        // captureController is created in initViews, so it is still null if camera permission was
        // refused and onStop or onDestroy run.
        if (captureController != null) {
            captureController.stop();
        }
    }

    /**
     * A null result still advances the state. Otherwise the face map and the compressed audit
     * trail strings are stored in the shared CaptureData's language and customFonts fields before
     * the event is dispatched.
     */
    @Override
    public void onSessionResult(ZoomSessionResult zoomSessionResult) {
        if (zoomSessionResult != null) {
            CaptureData.getInstance().language = zoomSessionResult.getFaceMetrics().getFaceMapBase64();
            CaptureData.getInstance().customFonts = zoomSessionResult.getFaceMetrics().getAuditTrailCompressedBase64();
        }

        IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(nextState, null));
    }

    // restarts the camera only if its mode or option changed
    public final void setCameraMode(boolean enabled) {
        cameraEnabled = enabled;
        CaptureController controller = captureController;
        if (!(controller.mode.value.equals("0") && controller.cameraOption == enabled)) {
            controller.stop();
            controller.mode.value = "0";
            controller.applyCameraMode(enabled);
        }
    }

    /**
     * In FACETEC_LIVENESS the fragment is dismissed and handleState rebuilds the session, because
     * the flag just set makes ordinal 28 start over. In any other state the orchestrator is sent
     * an event instead.
     */
    public void onVideoSelfieRequested() {
        videoSelfieRequested = true;
        SessionState state = nextState;
        if (state == SessionState.FACETEC_LIVENESS) {
            FaceTecFragment.dismiss(this);
            handleState(nextState);
        } else {
            IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, null));
        }
    }

    /**
     * Same camera restart rule as setCameraMode but for mode "1". It also clears showOverlay.
     */
    public final void setManualSelfieMode(boolean enabled) {
        cameraEnabled = enabled;
        CaptureController controller = captureController;
        if (!(controller.mode.value.equals("1") && controller.cameraOption == enabled)) {
            controller.stop();
            controller.mode.value = "1";
            controller.applyCameraMode(enabled);
        }
        setCanCapture(false);
    }

    /**
     * Starting skips a paused preview, so a paused state from refreshCaptureState is kept.
     * Stopping applies whenever a preview exists.
     */
    public void setCaptureEnabled(boolean isEnabled) {

        if (isEnabled) {
            CameraPreview preview = captureController.cameraPreview;
            if (preview != null && !preview.isPaused()) {
                preview.start();
            }
        } else {
            CameraPreview preview = captureController.cameraPreview;
            if (preview != null) {
                preview.stop();
            }
        }
    }

    /**
     * True when handleState has not yet run for nextState, meaning the latest response moved to a
     * new state.
     */
    public final boolean isStateChanged() {
        return previousState != nextState;
    }

    /**
     * The field is nulled after cancel, so later calls do nothing.
     */
    public final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Switches the camera to mode "1" with the option off, then adds the FaceTec fragment for
     * FACETEC_LIVENESS unless a visible one is already attached.
     */
    public final void showVideoSelfieScreen() {

        setManualSelfieMode(false);

        Fragment fragment = FaceTecFragment.find(this);
        if (fragment == null || !fragment.isVisible()) {
            SessionState state = SessionState.FACETEC_LIVENESS;
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_type", 0);
            bundle.putSerializable("session_state", state);
            EasyRsUtils.showFragment(this, FaceTecFragment.class, bundle);
        }
    }

    /**
     * Does nothing once the front screen was shown until resetOcrState or the security response
     * clears idCardCaptured. It shows document mode 3, hides the border and stops the preview.
     */
    public final void showOcrFrontFragment() {
        if (!idCardCaptured) {
            idCardCaptured = true;
            showDocumentFragment(nextState, 3, selectedDocumentType);
            idCardBorder.setVisibility(View.GONE);
            CameraPreview preview = captureController.cameraPreview;
            if (preview != null) {
                preview.stop();
            }
        }
    }

    /**
     * Only on a new state; SHOW_FRONT_OCR_INSTRUCTION also forces the ID card document type before
     * mode 10 is shown.
     */
    public final void showDocumentStep() {
        if (isStateChanged()) {
            if (nextState == SessionState.SHOW_FRONT_OCR_INSTRUCTION) {
                selectedDocumentType = DocumentType.IDCARD;
            }
            showDocumentFragment(nextState, 10, selectedDocumentType);
        }
    }

    /**
     * Called from onCreate when camera permission is present, or from onRequestPermissionsResult
     * once it is granted. It binds views and builds the helpers, then starts the session or the
     * intro.
     */
    public final void initViews() {

        // The test layout loads a presenter class by name from TestUiHost's package.
        if (BuildFlags.testUiEnabled) {
            setContentView(R.layout.activity_idnow_test);
            TestUiPresenter testUiPresenter = null;
            try {
                testUiPresenter = (TestUiPresenter) Class.forName(TestUiHost.class.getPackage().getName()
                        + ".TestUIPresenterImpl").newInstance();
            } catch (Throwable t) {
            }
            testUiPresenter.attach(this);
        } else {
            setContentView(R.layout.activity_idnow);
        }

        // The result handler and the ActivityProvider listener are created before startWebSocket,
        // which registers identResultListener with the tracker.
        resultHandler = new ResultHandler(this);

        identResultListener = new ActivityProvider(this);

        sessionData = CaptureData.getInstance();

        orchestrator = IDnowOrchestrator.getInstance();

        contentLayout = findViewById(R.id.fragment_container);
        videoRenderer = findViewById(R.id.video_renderer);
        idCardBorder = findViewById(R.id.id_card_border);

        idCardBorder.setOnClickListener(null);
        // loadingAnimation holds the close_button view. setupLoadingView and setLoadingVisible
        // treat it as the close control.
        loadingAnimation = findViewById(R.id.close_button);
        rootLayout = findViewById(R.id.progress_layout);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.alpha_80));
        checkmarkAnimation = findViewById(R.id.checkmark_animation);
        bottomLayout = findViewById(R.id.bottom_layout);
        titleView = findViewById(R.id.title_text);
        IDnowCommonUtils.applyFont(this, titleView, "bold");
        subtitleView = findViewById(R.id.subtitle_text);
        LottieAnimationView animation = findViewById(R.id.progress_animation);
        // The overlay shares the progress layout views with this activity.
        progressOverlay = new ProgressOverlay(rootLayout, checkmarkAnimation, bottomLayout, animation, titleView, subtitleView);
        resultNotifier = new ResultNotifier(this);
        viewFactory = new ViewFactory(this);

        setupLoadingView();

        // With intro on and intro items present, StartFragment is shown first; startWebSocket
        // dismisses it later. Otherwise the session starts right away.
        if (AppConfig.getInstance().showIntro
                && !EasyRsUtils.isEmptyList(CaptureData.getInstance().introItems)) {
            StartFragment.show(this);
        } else {
            startWebSocket();
        }

        // The orchestrator gets a reference to the controller's mode object, so mode changes made
        // through setCameraMode are seen by both.
        captureController = new CaptureController(this, videoRenderer, IDnowOrchestrator.getInstance().frameSource);
        captureController.listener = this;

        IDnowOrchestrator.getInstance().mode = captureController.mode;

        videoRenderer.setOnTouchListener(this);
        idCardBorder.setOnTouchListener(this);

        feedbackPresenter = new FeedbackPresenter(new FeedbackView() {
        });

        IDnowCommonUtils.applyFont(this, subtitleView, "regular");
    }

    /**
     * Loads the close animation, colours its disabledState layer white, and opens the cancel
     * dialog on click.
     */
    private void setupLoadingView() {
        loadingAnimation.setContentDescription(DocumentCaptureTexts.translate("idnow.platform.label.close"));
        EasyRsUtils.loadAnimation(loadingAnimation, "animation_close.json", R.raw.animation_close);
        EasyRsUtils.setLottieColor(loadingAnimation, "disabledState", BaseDialog.getColor(BaseDialog.ColorType.WHITE));
        loadingAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelFragment.show(IDnowActivity.this);
            }
        });
    }

    /**
     * Builds or reuses the shared connection, tracker and data repository in IDnowOrchestrator,
     * then starts the session controller.
     */
    public void startWebSocket() {
        StartFragment.dismiss(this);
        progressOverlay.startProgress(this);

        IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
        if (instance.messageQueue == null) {
            String identToken = instance.identToken;
            WebSocketClient client = WebSocketClient.instance;
            // The WebSocketClient singleton is reused and re-initialized only when the ident token
            // differs from its sessionKey.
            if (client == null) {
                WebSocketClient.instance = new WebSocketClient(identToken);
            } else if (!Objects.equals(identToken, client.sessionKey)) {
                WebSocketClient.instance.initialize(identToken);
            }
            instance.messageQueue = WebSocketClient.instance;
        }
        instance.frameSource.start();
        // BuildFlags picks BasicTracker or IDnowTracker, and an existing tracker is kept.
        if (instance.tracker == null) {
            if (BuildFlags.basicTrackerEnabled) {
                instance.tracker = new BasicTracker(instance.frameSource);
            } else {
                instance.tracker = new IDnowTracker(instance.frameSource);
            }
        }
        if (instance.dataRepository == null) {
            instance.dataRepository = new DataRepository(IDnowOrchestrator.applicationContext);
        }
        // The tracker receives frames registered under PLANE_SERVICE before the session controller
        // starts.
        instance.frameSource.register(ServiceType.PLANE_SERVICE, (FrameConsumer) instance.tracker);
        instance.sessionController = new SessionController(instance.messageQueue, instance.frameSource, instance.tracker, instance.dataRepository);
        // The session controller runs on its own named thread at priority 10, Thread.MAX_PRIORITY.
        Thread thread = new Thread(instance.sessionController, "SERVICE_CONTROLLER_THREAD");
        thread.setPriority(10);
        thread.start();

        webSocketConnection = IDnowOrchestrator.getInstance().messageQueue;
        if (webSocketConnection != null) {
            ((WebSocketClient) webSocketConnection).fallbackAction = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(getResources().getString(R.string.id_now_error));
                        }
                    });
                }
            };
        } else {
            // Without a client the failure is only logged and reported; the session controller
            // thread is already running.
            SentryLogger.reportError("could not get webSocketClient instance");
            InsightsTracker.recordEventWithMessage("Ident Start Failure", "could not get webSocketClient instance");
        }

        // Registers this activity with the orchestrator, and the result listener with the tracker
        // if one exists.
        IDnowOrchestrator.getInstance().activity = this;
        Tracker tracker = IDnowOrchestrator.getInstance().tracker;
        if (tracker != null) {
            tracker.addListener(identResultListener);
        }
    }

    /**
     * Handles the FaceTec session activity result; a null intent is ignored. videoSelfieRetry is
     * cleared first, and only a successful session sets it back to true before handleState.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            videoSelfieRetry = false;
            ZoomSessionResult sessionResult = ZoomSessionActivity.getZoomSessionResultFromActivityResult(data);
            if (sessionResult != null) {
                // User cancel resets FaceTec, re-shows the selfie screen and opens the cancel
                // dialog. Timeout only resets and re-shows, and any other status only re-shows.
                if (sessionResult.getStatus() == ZoomSessionStatus.USER_CANCELLED ||
                        sessionResult.getStatus() == ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON) {
                    FaceTecHelper.reset();
                    showVideoSelfieScreen();
                    CancelFragment.show(IDnowActivity.this);
                    InsightsTracker.recordEvent("Video_selfie canceled");
                } else if (sessionResult.getStatus() == ZoomSessionStatus.TIMEOUT) {
                    FaceTecHelper.reset();
                    showVideoSelfieScreen();

                } else if (sessionResult.getStatus() == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                    videoSelfieRetry = true;
                    InsightsTracker.endEvent("TS_Video_selfie");
                    InsightsTracker.recordEvent("Video_selfie finished with success");
                    handleState(nextState);
                } else {
                    showVideoSelfieScreen();
                }
            }

        }
    }

    /**
     * Installs callbacks as fragments attach. The FaceTec branch initializes ZoomSDK and sets its
     * normal and low-light customizations on every attach of that fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof DocumentListFragment) {
            ((DocumentListFragment) fragment).listener = new DocumentListFragment.Listener() {
            };
        } else if (fragment instanceof FeedbackFragment) {
            ((FeedbackFragment) fragment).listener = new FeedbackFragment.FeedbackFragmentListener() {
            };
        } else if (fragment instanceof CancelFragment) {
            ((CancelFragment) fragment).listener = new CancelFragment.CancelFragmentListener() {
                @Override
                public void onResult(Boolean hasConfirmed) {
                    dismissCancelFragment(IDnowActivity.this);
                    if (hasConfirmed) {
                        abortSession(IDnowActivity.this);
                    } else {
                        if (nextState == SessionState.FACETEC_LIVENESS) {
                            showVideoSelfieScreen();
                        }
                    }
                }
            };
        } else if (fragment instanceof ExitDialogFragment) {
            ((ExitDialogFragment) fragment).listener = new ExitDialogFragment.ExitDialogListener() {
                @Override
                public void onRetry() {
                    abortSession(IDnowActivity.this);
                }
            };
        } else if (fragment instanceof FaceTecFragment) {
            // With an empty licenseKey only the API key is used; otherwise initializeWithLicense
            // receives both.
            FaceTecInitCallback callback = new FaceTecInitCallback(this);

            if (TextUtils.isEmpty(EasyRsUtils.licenseKey)) {
                ZoomSDK.initialize(this, EasyRsUtils.apiKey, FaceTecConfig.sdkConfig, callback);
            } else {
                ZoomSDK.initializeWithLicense(
                        this,
                        EasyRsUtils.licenseKey,
                        EasyRsUtils.apiKey,
                        FaceTecConfig.sdkConfig,
                        callback
                );
            }

            // The customization uses white backgrounds, black text and the PRIMARY dialog colour
            // for buttons and oval progress, with the app's regular and bold fonts. It is stored
            // in FaceTecConfig and applied to ZoomSDK.
            ZoomCustomization customization = new ZoomCustomization();
            Typeface regular = FontStore.getTypeface(this, "regular");
            Typeface bold = FontStore.getTypeface(this, "bold");

            int white = getResources().getColor(R.color.white);
            customization.getOverlayCustomization().backgroundColor = white;
            customization.getOverlayCustomization().showBrandingImage = false;
            customization.getOverlayCustomization().brandingImage = 0;

            customization.getGuidanceCustomization().backgroundColors = white;
            int black = getResources().getColor(R.color.black);
            customization.getGuidanceCustomization().foregroundColor = black;
            customization.getGuidanceCustomization().buttonTextNormalColor = black;
            customization.getGuidanceCustomization().buttonBackgroundNormalColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            customization.getGuidanceCustomization().buttonTextHighlightColor = black;
            customization.getGuidanceCustomization().buttonBackgroundHighlightColor = white;
            customization.getGuidanceCustomization().buttonTextDisabledColor = black;
            customization.getGuidanceCustomization().buttonBackgroundDisabledColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            customization.getGuidanceCustomization().buttonBorderColor = 0;
            customization.getGuidanceCustomization().buttonBorderWidth = 0;
            int buttonRadius = AppConfig.getInstance().getCornerRadius();
            customization.getGuidanceCustomization().buttonCornerRadius = buttonRadius;
            customization.getGuidanceCustomization().buttonRelativeWidth = 1.0f;
            customization.getGuidanceCustomization().readyScreenOvalFillColor = 0;
            customization.getGuidanceCustomization().readyScreenTextBackgroundColor = black;
            customization.getGuidanceCustomization().readyScreenTextBackgroundCornerRadius = 5;
            customization.getGuidanceCustomization().retryScreenImageBorderColor = 0;
            customization.getGuidanceCustomization().retryScreenImageBorderWidth = 2;
            customization.getGuidanceCustomization().retryScreenImageCornerRadius = 10;
            customization.getGuidanceCustomization().retryScreenOvalStrokeColor = black;
            customization.getGuidanceCustomization().retryScreenSlideshowInterval = 2000;
            customization.getGuidanceCustomization().enableRetryScreenSlideshowShuffle = true;
            customization.getGuidanceCustomization().enableRetryScreenBulletedInstructions = true;
            customization.getGuidanceCustomization().headerFont = regular;
            customization.getGuidanceCustomization().subtextFont = regular;
            customization.getGuidanceCustomization().buttonFont = bold;
            customization.getGuidanceCustomization().readyScreenHeaderFont = bold;
            customization.getGuidanceCustomization().readyScreenSubtextFont = regular;
            customization.getGuidanceCustomization().retryScreenHeaderFont = bold;
            customization.getGuidanceCustomization().retryScreenSubtextFont = regular;
            customization.getResultScreenCustomization().backgroundColors = white;
            customization.getResultScreenCustomization().foregroundColor = black;
            customization.getResultScreenCustomization().activityIndicatorColor = black;
            customization.getResultScreenCustomization().customActivityIndicatorRotationInterval = 800;
            customization.getResultScreenCustomization().resultAnimationForegroundColor = black;
            customization.getResultScreenCustomization().resultAnimationSuccessBackgroundImage = R.drawable.result_success_background;
            customization.getResultScreenCustomization().showUploadProgressBar = true;
            int grayLight = getResources().getColor(R.color.gray_light);
            customization.getResultScreenCustomization().uploadProgressTrackColor = grayLight;
            int previewColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            customization.getResultScreenCustomization().uploadProgressFillColor = previewColor;
            customization.getResultScreenCustomization().messageFont = regular;
            customization.getFeedbackCustomization().backgroundColors = getResources().getColor(R.color.feedback_background);
            customization.getFeedbackCustomization().textColor = black;
            customization.getFeedbackCustomization().cornerRadius = 5;
            customization.getFeedbackCustomization().elevation = 10;
            customization.getFeedbackCustomization().relativeWidth = 1.0f;
            customization.getFeedbackCustomization().textFont = regular;
            customization.getFrameCustomization().backgroundColor = white;
            customization.getFrameCustomization().borderColor = 0;
            customization.getFrameCustomization().borderWidth = 0;
            customization.getFrameCustomization().cornerRadius = 0;
            customization.getFrameCustomization().elevation = 0;
            customization.getFrameCustomization().topMargin = 100;
            customization.getOvalCustomization().strokeColor = black;
            customization.getOvalCustomization().progressColor1 = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            customization.getOvalCustomization().progressColor2 = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            customization.getCancelButtonCustomization().customImage = R.drawable.cancel_button;

            customization.getCancelButtonCustomization().setLocation(ZoomCancelButtonCustomization.ButtonLocation.CUSTOM);
            // Places the custom cancel image in the rectangle from (12, 12) to (28, 28).
            customization.getCancelButtonCustomization().setCustomLocation(new Rect(12, 12, 28, 28));

            FaceTecConfig.customization = customization;
            ZoomSDK.setCustomization(customization);

            // The low-light variant matches the normal one except that black text is replaced by
            // the low_light_foreground colour and the feedback background uses its own colour.
            ZoomCustomization lowLightCustomization = new ZoomCustomization();
            Typeface regularLowLight = FontStore.getTypeface(this, "regular");
            Typeface boldLowLight = FontStore.getTypeface(this, "bold");

            lowLightCustomization.getOverlayCustomization().backgroundColor = white;
            lowLightCustomization.getOverlayCustomization().showBrandingImage = false;
            lowLightCustomization.getOverlayCustomization().brandingImage = 0;

            lowLightCustomization.getGuidanceCustomization().backgroundColors = white;
            int foreground = getResources().getColor(R.color.low_light_foreground);
            lowLightCustomization.getGuidanceCustomization().foregroundColor = foreground;
            lowLightCustomization.getGuidanceCustomization().buttonTextNormalColor = foreground;
            lowLightCustomization.getGuidanceCustomization().buttonBackgroundNormalColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            lowLightCustomization.getGuidanceCustomization().buttonTextHighlightColor = foreground;
            lowLightCustomization.getGuidanceCustomization().buttonBackgroundHighlightColor = white;
            lowLightCustomization.getGuidanceCustomization().buttonTextDisabledColor = foreground;
            lowLightCustomization.getGuidanceCustomization().buttonBackgroundDisabledColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            lowLightCustomization.getGuidanceCustomization().buttonBorderColor = 0;
            lowLightCustomization.getGuidanceCustomization().buttonBorderWidth = 0;
            lowLightCustomization.getGuidanceCustomization().buttonCornerRadius = AppConfig.getInstance().getCornerRadius();
            lowLightCustomization.getGuidanceCustomization().buttonRelativeWidth = 1.0f;
            lowLightCustomization.getGuidanceCustomization().readyScreenOvalFillColor = 0;
            lowLightCustomization.getGuidanceCustomization().readyScreenTextBackgroundColor = foreground;
            lowLightCustomization.getGuidanceCustomization().readyScreenTextBackgroundCornerRadius = 5;
            lowLightCustomization.getGuidanceCustomization().retryScreenImageBorderColor = 0;
            lowLightCustomization.getGuidanceCustomization().retryScreenImageBorderWidth = 2;
            lowLightCustomization.getGuidanceCustomization().retryScreenImageCornerRadius = 10;
            lowLightCustomization.getGuidanceCustomization().retryScreenOvalStrokeColor = foreground;
            lowLightCustomization.getGuidanceCustomization().retryScreenSlideshowInterval = 2000;
            lowLightCustomization.getGuidanceCustomization().enableRetryScreenSlideshowShuffle = true;
            lowLightCustomization.getGuidanceCustomization().enableRetryScreenBulletedInstructions = true;
            lowLightCustomization.getGuidanceCustomization().headerFont = regularLowLight;
            lowLightCustomization.getGuidanceCustomization().subtextFont = regularLowLight;
            lowLightCustomization.getGuidanceCustomization().buttonFont = boldLowLight;
            lowLightCustomization.getGuidanceCustomization().readyScreenHeaderFont = boldLowLight;
            lowLightCustomization.getGuidanceCustomization().readyScreenSubtextFont = regularLowLight;
            lowLightCustomization.getGuidanceCustomization().retryScreenHeaderFont = boldLowLight;
            lowLightCustomization.getGuidanceCustomization().retryScreenSubtextFont = regularLowLight;
            lowLightCustomization.getResultScreenCustomization().backgroundColors = white;
            lowLightCustomization.getResultScreenCustomization().foregroundColor = foreground;
            lowLightCustomization.getResultScreenCustomization().activityIndicatorColor = foreground;
            lowLightCustomization.getResultScreenCustomization().customActivityIndicatorRotationInterval = 800;
            lowLightCustomization.getResultScreenCustomization().resultAnimationForegroundColor = foreground;
            // The result screen background image and upload track colour are copied from the
            // normal customization built above.
            lowLightCustomization.getResultScreenCustomization().resultAnimationSuccessBackgroundImage = customization.getResultScreenCustomization().resultAnimationSuccessBackgroundImage;
            lowLightCustomization.getResultScreenCustomization().showUploadProgressBar = true;
            lowLightCustomization.getResultScreenCustomization().uploadProgressTrackColor = customization.getResultScreenCustomization().uploadProgressTrackColor;
            lowLightCustomization.getResultScreenCustomization().uploadProgressFillColor = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            lowLightCustomization.getResultScreenCustomization().messageFont = regularLowLight;
            lowLightCustomization.getFeedbackCustomization().backgroundColors = getResources().getColor(R.color.low_light_feedback_background);
            lowLightCustomization.getFeedbackCustomization().textColor = foreground;
            lowLightCustomization.getFeedbackCustomization().cornerRadius = 5;
            lowLightCustomization.getFeedbackCustomization().elevation = 10;
            lowLightCustomization.getFeedbackCustomization().relativeWidth = 1.0f;
            lowLightCustomization.getFeedbackCustomization().textFont = regularLowLight;
            lowLightCustomization.getFrameCustomization().backgroundColor = white;
            lowLightCustomization.getFrameCustomization().borderColor = 0;
            lowLightCustomization.getFrameCustomization().borderWidth = 0;
            lowLightCustomization.getFrameCustomization().cornerRadius = 0;
            lowLightCustomization.getFrameCustomization().elevation = 0;
            lowLightCustomization.getFrameCustomization().topMargin = 100;
            lowLightCustomization.getOvalCustomization().strokeColor = foreground;
            lowLightCustomization.getOvalCustomization().progressColor1 = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            lowLightCustomization.getOvalCustomization().progressColor2 = BaseDialog.getColor(BaseDialog.ColorType.PRIMARY);
            lowLightCustomization.getCancelButtonCustomization().customImage = R.drawable.cancel_button;
            lowLightCustomization.getCancelButtonCustomization().setLocation(ZoomCancelButtonCustomization.ButtonLocation.CUSTOM);
            lowLightCustomization.getCancelButtonCustomization().setCustomLocation(new Rect(12, 12, 28, 28));
            ZoomSDK.setLowLightCustomization(lowLightCustomization);
        }
    }

    /**
     * Back presses are ignored in FINISHED. If the exit dialog is visible it is dismissed unless
     * allowBackFromDocument is set, and otherwise the cancel dialog opens; super is never called.
     */
    @Override
    public void onBackPressed() {
        if (nextState == SessionState.FINISHED) {
            return;
        }

        Fragment fragment = ExitDialogFragment.find(this);
        if (fragment != null && fragment.isVisible()) {
            boolean canBack = AppConfig.getInstance().allowBackFromDocument;
            if (!canBack) {
                EasyRsUtils.dismissFragment(this, ExitDialogFragment.class);
            }
            return;
        }
        CancelFragment.show(IDnowActivity.this);
    }

    /**
     * Forwards configuration changes to Insights only when the tracker is enabled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (InsightsTracker.enabled.get()) Insights.sharedInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Starts the analytics session, then either binds the UI or asks for camera permission before
     * creating the handler, the background presenter and the shared flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InsightsTracker.startSession(this);

        if (InsightsTracker.enabled.get()) Insights.onCreate(this);

        if (PermissionUtils.hasCameraPermission(this)) {
            initViews();
        } else {
            InsightsTracker.recordEvent("Camera Access Request shown");
            // The request is only made on API 23 and up, where runtime permissions exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            }
        }

        BaseDialog.init(this);

        fragmentShown = new AtomicBoolean();

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Any message with what other than 1 or 2 is dropped.
                if (what != 1) {
                    if (what == 2) {
                        // Ends the ident with status ERROR and the message text, stopping the
                        // orchestrator before the listener is called and clearing its activity
                        // reference.
                        String error = (String) msg.obj;

                        IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
                        IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, error);
                        instance.stop();
                        instance.resultListener.onIdentResult(result);
                        instance.activity = null;
                        IDnowActivity.this.finish();
                    }
                } else {
                    // The response is stored even when its next state is NONE, and the state
                    // fields are only moved forward otherwise.
                    pendingResponse = (ServiceResult) msg.obj;

                    if (pendingResponse.response.getNextState() != SessionState.NONE) {
                        nextState = pendingResponse.response.getNextState();
                        currentState = pendingResponse.state;
                    }

                    FeedbackPresenter presenter = feedbackPresenter;
                    List feedbackMessages = pendingResponse.response.getFeedbackMessages();
                    if (EasyRsUtils.isNotEmpty(feedbackMessages)) {
                        // Each server message becomes a FeedbackMessage numbered from the shared
                        // messageCounter. Feedback messages are queued before confirmations, so
                        // they show first.
                        for (de.valvidex.ai.websocket.core.Message feedback : (List<de.valvidex.ai.websocket.core.Message>) feedbackMessages) {
                            FeedbackMessage message = new FeedbackMessage(FeedbackMessage.Type.USER_FEEDBACK,
                                    feedback.getTitleKey(), feedback.getDescriptionKey(), feedback.getDisplayDuration(),
                                    FeedbackPresenter.messageCounter++);
                            presenter.messages.add(message);
                        }
                    }
                    List confirmMessages = pendingResponse.response.getConfirmMessages();
                    if (EasyRsUtils.isNotEmpty(confirmMessages)) {
                        for (ConfirmMessage confirm : (List<ConfirmMessage>) confirmMessages) {
                            FeedbackMessage message = new FeedbackMessage(FeedbackMessage.Type.USER_CONFIRMATION,
                                    confirm.getTitleKey(), confirm.getDescriptionKey(), confirm.getAcceptKey(),
                                    confirm.getRejectKey(), confirm.getTitleParams(), confirm.getDescriptionParams(),
                                    FeedbackPresenter.messageCounter++);
                            presenter.messages.add(message);
                        }
                    }

                    // While feedback is pending the response waits for onResponseReady. Otherwise
                    // queued messages are shown first, starting with showNext(true), and only an
                    // empty queue handles the response directly.
                    if (!feedbackPending) {
                        if (feedbackPresenter.hasPending()) {
                            feedbackPresenter.showNext(true);
                        } else {
                            handleResponse(pendingResponse);
                        }
                    }
                }
            }
        };

        backgroundPresenter = new BackgroundPresenter(new BackgroundView() {
        });

        // The camera option starts enabled for the first onResume.
        cameraEnabled = true;
    }

    /**
     * Cancels the timeout and the background and abort timers, stops capture only while the
     * preview is running, and disconnects the socket before ending the analytics session.
     */
    @Override
    public void onDestroy() {
        FontStore.clear();
        cancelTimeout();
        BackgroundPresenter presenter = backgroundPresenter;
        CountDownTimer timer = presenter.timer;
        if (timer != null) {
            timer.cancel();
            presenter.timer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (captureController != null) {
            CameraPreview preview = captureController.cameraPreview;
            if (preview != null && preview.isRunning()) {
                setCaptureEnabled(false);
                stopCapture();
            }
        }
        if (webSocketConnection != null) {
            ((WebSocketClient) webSocketConnection).disconnect();
            webSocketConnection = null;
        }

        InsightsTracker.endSession();
        super.onDestroy();
    }

    /**
     * Unregisters the accelerometer listener that onResume registers, so sensor callbacks stop
     * while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopUiUpdates();
        if (captureController != null) {
            captureController.sensorManager.unregisterListener(captureController);
        }
    }

    /**
     * Takes the result entry that matches CAMERA. Empty or null arrays, or no CAMERA entry, count
     * as refused, which reports CANCELLED and finishes under cancel-permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        boolean permissionGranted = false;
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].contentEquals(Manifest.permission.CAMERA)) {
                    permissionGranted = results[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
        }
        if (permissionGranted) {
            InsightsTracker.recordEvent("Camera Access - OK");
            initViews();
        } else {
            InsightsTracker.recordEvent("Camera Access - Cancel Button");
            IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
            IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.CANCELLED, "");
            instance.stop();
            instance.resultListener.onIdentResult(result);
            instance.activity = null;
            SentryLogger.reportDuration("cancel-permission");
            finish();
        }
    }

    /**
     * Re-applies the camera option, registers the accelerometer at normal rate, and stops the
     * document fragment's camera controller while the preview is paused, starting it otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUi();

        if (captureController != null) {
            captureController.applyCameraMode(cameraEnabled);
            SensorManager sensorManager = captureController.sensorManager;
            sensorManager.registerListener(captureController, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

            CameraPreview preview = captureController.cameraPreview;
            DocumentStepFragment captureFragment = DocumentStepFragment.find(viewFactory.activity);
            if (preview != null && preview.isPaused()) {
                if (captureFragment != null) {
                    captureFragment.cameraController.stop();
                }
            } else if (captureFragment != null) {
                captureFragment.cameraController.start();
            }
        }

        // Cancels the pending background timer first, so it cannot fire after the return to the
        // foreground.
        BackgroundPresenter presenter = backgroundPresenter;
        CountDownTimer timer = presenter.timer;
        if (timer != null) {
            timer.cancel();
            presenter.timer = null;
        }
        if (presenter.inBackground) {
            presenter.inBackground = false;
            SentryLogger.addBreadcrumb("Lifecycle", "app coming to foreground", Breadcrumb.Level.INFO);
            // Uses backgroundTimeoutMs, or 30000 ms when null. After 45 s in the background, with
            // no setting, showCameraFragment runs; after 10 s it does not.
            long backgroundTime = System.currentTimeMillis() - presenter.backgroundSince;
            Integer timeout = AppConfig.getInstance().backgroundTimeoutMs;
            if (backgroundTime >= (timeout == null ? 30000 : timeout.intValue())) {
                showCameraFragment(this);
            }
        }

        // Without a network connection the generic error is shown on each resume.
        if (!IDnowCommonUtils.isNetworkAvailable(this)) {
            showError(getResources().getString(R.string.id_now_error));
        }
    }

    @Override
    public void onStart() {
        if (InsightsTracker.enabled.get()) Insights.sharedInstance().onStart(this);
        super.onStart();
    }

    /**
     * Stops capture and records when the app went to the background. BackgroundTimer runs for
     * backgroundTimeoutMs, 30000 ms when null, in 1000 ms ticks until onResume cancels it.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopCapture();
        BackgroundPresenter presenter = backgroundPresenter;
        presenter.inBackground = true;
        presenter.backgroundSince = System.currentTimeMillis();
        SentryLogger.addBreadcrumb("Lifecycle", "app going to background", Breadcrumb.Level.INFO);
        Integer timeout = AppConfig.getInstance().backgroundTimeoutMs;
        presenter.timer = new BackgroundTimer(presenter, timeout == null ? 30000 : timeout.intValue(), 1000L);
        presenter.timer.start();
        if (InsightsTracker.enabled.get()) Insights.sharedInstance().onStop();
    }

    /**
     * Always returns true, so touches are consumed. On Sony devices nothing else happens.
     * Otherwise, on ACTION_DOWN with a document fragment showing preview bounds, the bounds are
     * truncated to ints (10.7 becomes 10) and passed with the event to the camera preview.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (Build.MANUFACTURER.contains("Sony")) return true;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            DocumentStepFragment fragment = DocumentStepFragment.find(viewFactory.activity);
            RectF previewBounds = fragment != null ? fragment.getPreviewBounds() : null;
            if (previewBounds != null) {
                Rect previewRect = new Rect(
                        (int) previewBounds.left,
                        (int) previewBounds.top,
                        (int) previewBounds.right,
                        (int) previewBounds.bottom
                );
                captureController.cameraPreview.handleTouch(videoRenderer, motionEvent, previewRect);
            }
        }

        return true;
    }

    /**
     * Capture requests in ADDITIONAL_DOCUMENT_IMAGE_CAPTURE go straight to the orchestrator.
     * Others rebuild a screen on the UI thread: selfie variant 2 for frontal face verification,
     * and capture mode 1 otherwise.
     */
    @Override
    public void onCaptureRequested() {
        if (nextState == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE) {
            IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(nextState, null));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SessionState state = nextState;
                    if (state == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION) {
                        showSelfieFragment(state, 2);
                    } else {
                        showCaptureFragment(state, 1);
                    }
                }
            });
        }
    }
}
