/*
 * Runs an identification session over a WebSocket: it builds one service per backend Command,
 * receives socket messages and hands each to the service that owns it. onMessage runs under a lock
 * and filters out backend errors, incompatible versions and ABORT. It posts the rest to a Handler
 * on the thread that runs run(). That handler gives responses to services and forwards their
 * ServiceResult to the activity's messageHandler. On a state-change message it starts the service
 * mapped to the new state, and it passes errors and failures on to the activity. run() must build
 * the handler before the socket connects, since messages posted while the handler is null are
 * dropped. The constructor must have registered all services and set started before the first
 * onOpen.
 */
package de.valvidex.core.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.ErrorResponse;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.ProcessingPipeline;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.Clock;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.SentryLogger;

import io.sentry.event.Breadcrumb;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class SessionController implements Runnable, WebSocketClient.MessageListener {

    /**
     * A response whose next state is one of these four is checked for repetition in handleMessage;
     * other states are never treated as repeats.
     */
    public static final Set<SessionState> documentStates = new HashSet<>(Arrays.asList(SessionState.FRONT_MANUAL_CLASSIFICATION,
                                                                                SessionState.OCR_CONFIRMATION,
                                                                                SessionState.SUBMIT_DOCUMENT_DATA_INPUT,
                                                                                SessionState.DOCUMENT_IMAGE_CONFIRMATION));


    public static String TAG = SessionController.class.getSimpleName();

    /**
     * Filled once in the constructor. Both look directions share one service instance, and
     * RECONNECT and ABORT have no entry because they are handled before any lookup.
     */
    public final Map<Command, ResponseHandler> commandHandlers;

    public MessageQueue network;

    /**
     * Service last started by a state change, replaced on each one.
     */
    public ResponseHandler currentHandler;

    /**
     * Updated in onMessage for each unpacked response that passes the version check, ABORT
     * included.
     */
    public SessionState sessionState;

    /**
     * Static, so every instance shares the value; the constructor sets it and isVersionCompatible
     * reads it.
     */
    public static String localVersion = "";

    /**
     * onMessage synchronizes on this, so socket messages are unpacked and posted one at a time in
     * arrival order.
     */
    public Object lock;

    /**
     * Id of the last response handed to a service. Responses with an id at or below it, heading
     * for a document state, are treated as repeats; RECONNECT and USER_FEEDBACK never move it.
     */
    public int lastResponseId = 0;

    /**
     * True until the first onOpen has sent START; every later open is treated as a reconnect.
     */
    public boolean started;

    public SecurityFeatureService securityFeatureService;
    public OcrService ocrService;

    public SegmentationService segmentationService;
    public Looper looper;
    /**
     * Non-null only from the start of run() until its loop ends; postResponse, postError and
     * onMessage drop their message while it is null.
     */
    public Handler handler;

    public SessionController(MessageQueue network, SessionData dataStore,
                             ProcessingPipeline pipeline, ImageOperations imageOperations)
    {
        this.network = network;

        commandHandlers = new HashMap<>();

        segmentationService = new SegmentationService(dataStore, this.network, imageOperations);

        ResponseHandler classificationService = new ClassificationService(dataStore, this.network, imageOperations, segmentationService);
        ResponseHandler manualClassificationService = new ManualClassificationService(this.network, dataStore, segmentationService);

        securityFeatureService = new SecurityFeatureService(dataStore, this.network, pipeline, imageOperations, new Clock());
        ocrService = new OcrService(dataStore, this.network, imageOperations, pipeline);

        ResponseHandler comparisonService = new ComparisonService(this.network);
        ResponseHandler frontalImageVerificationService = new FrontalImageVerificationService(this.network, dataStore, imageOperations);
        ResponseHandler liveDetectionService = new LiveDetectionService(this.network, IDnowOrchestrator.getInstance().getContext());

        ResponseHandler documentImageCaptureService = new DocumentImageCaptureService(this.network, imageOperations);
        ResponseHandler trackingConfirmationService = new TrackingConfirmationService(this.network, pipeline);
        ResponseHandler showInstructionService = new ShowInstructionService(this.network);
        ResponseHandler showSecurityFeatureInstructionService = new ShowSecurityFeatureInstructionService(network);
        ResponseHandler startService = new StartService();

        ResponseHandler additionalDocumentImageCaptureService = new AdditionalDocumentImageCaptureService(this.network);
        ResponseHandler documentInstructionService = new DocumentInstructionService(this.network);
        ResponseHandler startDocumentComponentService = new StartDocumentComponentService(this.network);
        ResponseHandler documentImageConfirmationService = new DocumentImageConfirmationService(this.network);
        ResponseHandler finishDocumentComponentService = new FinishDocumentComponentService(this.network);
        ResponseHandler ocrConfirmationService = new OcrConfirmationService(this.network);
        ResponseHandler submitDocumentDataInputService = new SubmitDocumentDataInputService(this.network);
        ResponseHandler lookImageVerificationService = new LookImageVerificationService(this.network, dataStore, imageOperations);

        ResponseHandler finishService = new FinishService(this.network);
        ResponseHandler userFeedbackService = new UserFeedbackService(this.network);
        ResponseHandler faceTecLivenessService = new FaceTecLivenessService(this.network);

        commandHandlers.put(Command.START, startService);

        commandHandlers.put(Command.START_DOCUMENT_COMPONENT, startDocumentComponentService);
        commandHandlers.put(Command.SHOW_DOCUMENT_INSTRUCTION, documentInstructionService);
        commandHandlers.put(Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, additionalDocumentImageCaptureService);
        commandHandlers.put(Command.DOCUMENT_IMAGE_CONFIRMATION, documentImageConfirmationService);
        commandHandlers.put(Command.FINISH_DOCUMENT_COMPONENT, finishDocumentComponentService);
        commandHandlers.put(Command.OCR_CONFIRMATION, ocrConfirmationService);
        commandHandlers.put(Command.OCR, ocrService);
        commandHandlers.put(Command.SUBMIT_DOCUMENT_DATA_INPUT, submitDocumentDataInputService);

        commandHandlers.put(Command.LIVE_DETECTION, liveDetectionService);
        commandHandlers.put(Command.LOOKLEFT_IMAGE_VERIFICATION, lookImageVerificationService);
        commandHandlers.put(Command.LOOKRIGHT_IMAGE_VERIFICATION, lookImageVerificationService);

        commandHandlers.put(Command.COMPARISON, comparisonService);
        commandHandlers.put(Command.FRONTAL_IMAGE_VERIFICATION, frontalImageVerificationService);
        commandHandlers.put(Command.SECURITY_FEATURE, securityFeatureService);
        commandHandlers.put(Command.SHOW_SECURITY_FEATURE_INSTRUCTION, showSecurityFeatureInstructionService);

        commandHandlers.put(Command.SHOW_INSTRUCTION, showInstructionService);
        commandHandlers.put(Command.TRACKING_CONFIRMATION, trackingConfirmationService);
        commandHandlers.put(Command.SEGMENTATION, segmentationService);
        commandHandlers.put(Command.CLASSIFICATION, classificationService);
        commandHandlers.put(Command.MANUAL_CLASSIFICATION, manualClassificationService);
        commandHandlers.put(Command.DOCUMENT_IMAGE_CAPTURE, documentImageCaptureService);
        commandHandlers.put(Command.FINISH, finishService);

        commandHandlers.put(Command.USER_FEEDBACK, userFeedbackService);

        commandHandlers.put(Command.FACETEC_LIVENESS, faceTecLivenessService);

        // Created before registering as listener, so a socket callback never synchronizes on a
        // null lock.
        this.lock = new Object();
        ((WebSocketClient)this.network).addListener(this);

        SessionController.localVersion = Version.getCurrent();

        // Makes the first onOpen send START instead of a reconnect request.
        this.started = true;

        // Started here, before run() and before any segmentation or OCR request can arrive.
        this.segmentationService.start();
        this.ocrService.init();
    }

    @Override
    public void onOpen() {
        // The first open starts a new session in state START. Later opens send a reconnect request
        // with a null state, and the backend's RECONNECT answer then restarts the session in
        // handleMessage.
        if (started) {
            // Initial start commands
            ((WebSocketClient) this.network).send(RequestFactory.createStartRequest(((WebSocketClient) this.network).nextConnectionId(), ((WebSocketClient) this.network).sessionKey), SessionState.START);
            started = false;
        } else {
            // Reconnecting...
            InsightsTracker.recordEvent("RECONNECT*");
            ((WebSocketClient) this.network).send(RequestFactory.createReconnectRequest(((WebSocketClient) this.network).nextConnectionId(), ((WebSocketClient) this.network).sessionKey), null);
        }
    }

    /**
     * Dropped silently while handler is null, after the loop has ended; the socket connects only
     * once run() has created it.
     */
    public final void postResponse(WebSocketResponse response) {
        Message msg = Message.obtain();
        // Code 1 is the case handleMessage reads as a backend response.
        msg.what = 1;
        msg.obj = response;
        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Compares only the digits before the first dot. Example: local "3.2.0" against backend "4.1"
     * gives 3 >= 4, so false; against "3.9" it gives true. If either number does not parse,
     * appMajor 0 or backendMajor -1 stays, and the check passes.
     */
    public final boolean isVersionCompatible(String backendVersion) {

        int appMajor = 0;
        int backendMajor = -1;
        try {
            appMajor = Integer.parseInt(localVersion.substring(0, localVersion.indexOf(".")));
            backendMajor = Integer.parseInt(backendVersion.substring(0, backendVersion.indexOf(".")));
        } catch(NumberFormatException ex) {
            // do nothing => default value will be used;
        }

        // An app major equal to or newer than the backend's counts as compatible.
        if (appMajor >= backendMajor) {
            return true;
        }

        return false;
    }

    /**
     * Returns the segmentation, OCR and security-feature services to their idle state; the OCR
     * timeout task is cancelled so it cannot fire after the reset.
     */
    public void reset(){
        this.segmentationService.reset();
        OcrService ocr = this.ocrService;
        ocr.active = false;
        TimerTask timeoutTask = ocr.timeoutTask;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            ocr.timeoutTask = null;
        }
        ocr.startTime = 0L;
        this.securityFeatureService.reset();
    }

    public final void postError(String message) {
        Message msg = Message.obtain();

        // Code 4 is forwarded by handleMessage to the activity as message 2.
        msg.what = 4;
        msg.obj = message;

        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        // Run a message loop on the current thread
        Looper.prepare();

        // Kept so the loop of this thread can be reached after run() has started.
        this.looper = Looper.myLooper();

        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 1 backend response, 2 state change carrying a StateChangeEvent, 4 error
                // text for the activity, 5 backend error ending the process.
                switch (msg.what) {
                    // Process message from connection
                    case 1: {
                        WebSocketResponse response = (WebSocketResponse) msg.obj;
                        int id = response.getId();
                        Command command = response.getCommand();

                        // Process the request
                        ServiceResult result = null;

                        // A response without a command reaches no service, and result stays null,
                        // so nothing goes to the activity.
                        if (null != command) {
                            // A response that is not newer and whose next state is a document state
                            // counts as a repeat, and the last request is sent again. USER_FEEDBACK is
                            // exempt, so it is always processed.
                            if ((response.getId() <= lastResponseId) && SessionController.documentStates.contains(response.getNextState())
                                    && (command != Command.USER_FEEDBACK)) {
                                // Resend the last request
                                ((WebSocketClient) network).send(((WebSocketClient) network).lastRequest, ((WebSocketClient) network).lastState);
                            } else {
                                // RECONNECT starts a fresh session without touching any service or
                                // lastResponseId.
                                if (command == Command.RECONNECT) {
                                    // Restart the session
                                    ((WebSocketClient) network).send(RequestFactory.createStartRequest(((WebSocketClient) network).nextConnectionId(), ((WebSocketClient) network).sessionKey), SessionState.START);
                                } else {
                                    // assert only runs with assertions enabled; otherwise a
                                    // command with no entry throws NullPointerException at
                                    // processResult.
                                    ResponseHandler handler = commandHandlers.get(command);
                                    assert handler != null;
                                    result = handler.processResult(response);
                                    // USER_FEEDBACK may arrive at any point, so it leaves the
                                    // repeat check for document states unchanged.
                                    if (command != Command.USER_FEEDBACK) {
                                        lastResponseId = id;
                                    }
                                }
                            }
                        }

                        // Only a response processed by a service is forwarded; a resent request or
                        // a reconnect sends nothing to the activity.
                        if (result != null) {
                            // Without an active activity the result is dropped, not queued.
                            IDnowActivity ui = IDnowOrchestrator.getInstance().activity;

                            if(ui != null) {
                                Message uiMsg = Message.obtain();
                                uiMsg.what = 1;
                                uiMsg.obj = result;
                                ui.messageHandler.sendMessage(uiMsg);
                            }


                        }
                        break;
                    }

                    // A state change from the backend: start the service registered for the state's command
                    case 2: {
                        StateChangeEvent evt = (StateChangeEvent) msg.obj;
                        SessionState state = evt.state;

                        Command serviceCommand = null;

                        // A null state starts no service and leaves currentHandler unchanged.
                        if (state != null) {
                            switch (state) {
                                case START:
                                    serviceCommand = Command.START;
                                    break;

                                case START_DOCUMENT_COMPONENT:
                                    serviceCommand = Command.START_DOCUMENT_COMPONENT;
                                    break;

                                case SHOW_DOCUMENT_INSTRUCTION:
                                    serviceCommand = Command.SHOW_DOCUMENT_INSTRUCTION;
                                    break;

                                case SHOW_ENDLESS_TEMPORARY_INSTRUCTION:
                                    serviceCommand = Command.SHOW_INSTRUCTION;
                                    break;

                                case FINISH_DOCUMENT_COMPONENT:
                                    serviceCommand = Command.FINISH_DOCUMENT_COMPONENT;
                                    break;

                                case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                                    serviceCommand = Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE;
                                    break;

                                case DOCUMENT_IMAGE_CONFIRMATION:
                                    serviceCommand = Command.DOCUMENT_IMAGE_CONFIRMATION;
                                    break;

                                // Front and back states map to the same service instance, which
                                // receives the event and so knows which side is meant.
                                case FRONT_OCR:
                                case BACK_OCR:
                                    serviceCommand = Command.OCR;
                                    break;

                                case OCR_CONFIRMATION:
                                    serviceCommand = Command.OCR_CONFIRMATION;
                                    break;

                                case SUBMIT_DOCUMENT_DATA_INPUT:
                                    serviceCommand = Command.SUBMIT_DOCUMENT_DATA_INPUT;
                                    break;




                                case FRONT_SEGMENTATION:
                                case BACK_SEGMENTATION:
                                    serviceCommand = Command.SEGMENTATION;
                                    break;

                                case FRONT_CLASSIFICATION:
                                case BACK_CLASSIFICATION:
                                    serviceCommand = Command.CLASSIFICATION;
                                    break;

                                case FRONT_MANUAL_CLASSIFICATION:
                                    serviceCommand = Command.MANUAL_CLASSIFICATION;
                                    break;

                                case FRONT_TRACKING_CONFIRMATION:
                                case BACK_TRACKING_CONFIRMATION:


                                    serviceCommand = Command.TRACKING_CONFIRMATION;
                                    break;
                                case FRONT_DOCUMENT_IMAGE_CAPTURE:
                                case BACK_DOCUMENT_IMAGE_CAPTURE:

                                    serviceCommand = Command.DOCUMENT_IMAGE_CAPTURE;
                                    break;

                                case FACE_LIVENESS:

                                    serviceCommand = Command.LIVE_DETECTION;
                                    break;

                                case FRONT_SECURITY_FEATURE:
                                case BACK_SECURITY_FEATURE:

                                    serviceCommand = Command.SECURITY_FEATURE;
                                    break;

                                case SHOW_FRONT_SECURITY_INSTRUCTION:

                                    serviceCommand = Command.SHOW_SECURITY_FEATURE_INSTRUCTION;
                                    break;

                                case SHOW_LIVENESS_INSTRUCTION:
                                case SHOW_LOOK_RIGHT_INSTRUCTION:
                                case SHOW_FACE_COMPARISON_INSTRUCTION:

                                    serviceCommand = Command.SHOW_INSTRUCTION;
                                    break;

                                case FACE_FRONTAL_IMAGE_VERIFICATION:

                                    serviceCommand = Command.FRONTAL_IMAGE_VERIFICATION;
                                    break;

                                case USER_FEEDBACK:

                                    serviceCommand = Command.USER_FEEDBACK;
                                    break;
                                case FACE_LOOKLEFT_IMAGE_VERIFICATION:

                                    serviceCommand = Command.LOOKLEFT_IMAGE_VERIFICATION;
                                    break;
                                case FACE_LOOKRIGHT_IMAGE_VERIFICATION:

                                    serviceCommand = Command.LOOKRIGHT_IMAGE_VERIFICATION;
                                    break;
                                case FACE_COMPARISON:

                                    serviceCommand = Command.COMPARISON;
                                    break;
                                case PROCESSING_DATA:

                                    serviceCommand = Command.FINISH;
                                    break;
                                case FACETEC_LIVENESS:

                                    serviceCommand = Command.FACETEC_LIVENESS;
                                    break;

                                // A state with no mapping throws out of handleMessage on this
                                // looper thread.
                                default:
                                    throw new RuntimeException("Cannot convert the State");
                            }

                            // The chosen service becomes currentHandler and starts work for the
                            // new state.
                            currentHandler = commandHandlers.get(serviceCommand);
                            currentHandler.start(evt);
                        }
                        break;
                    }

                    // send errors to the ui
                    case 4: {
                        // Passed on to the activity as message 2, or dropped if no activity is
                        // active.
                        String errorMessage = (String) msg.obj;
                        IDnowActivity ui = IDnowOrchestrator.getInstance().activity;
                        if (ui != null) {
                            Message uiMsg = Message.obtain();
                            uiMsg.what = 2;
                            uiMsg.obj = errorMessage;
                            ui.messageHandler.sendMessage(uiMsg);
                        }
                        break;
                    }

                    // Posted by onMessage when the backend sends an error; the activity moves to
                    // PROCESS_FAILED.
                    case 5: {

                        IDnowActivity ui = IDnowOrchestrator.getInstance().activity;
                        if(ui != null) {
                            ui.handleState(SessionState.PROCESS_FAILED);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        };

        // The socket connects only now, on the main thread: its first answer finds this handler and
        // the ident screen that started this controller set up (IDnowOrchestrator.activity and its
        // messageHandler). An answer that came before them was dropped and the ident stood still.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A session stopped in the meantime does not connect.
                if (IDnowOrchestrator.getInstance().sessionController == SessionController.this) {
                    ((WebSocketClient) network).connect();
                }
            }
        });

        // Blocks this thread until its looper quits; everything the handler does runs here.
        Looper.loop();
        // Cleared once the loop has ended, so later posts are dropped instead of reaching a dead
        // looper.
        this.handler = null;
    }

    @Override
    public void onMessage(byte[] data) {
        synchronized (this.lock) {
            try {
                // An error message is logged and turned into message 5; it is not unpacked as a
                // response and sessionState stays unchanged.
                if(MessagePackHelper.isError(data) ) {
                    ErrorResponse error = MessagePackHelper.unpackError(data);

                    SentryLogger.addBreadcrumb("WebSockets", "<< Received Error " + error.toString(), Breadcrumb.Level.ERROR);

                    Message msg = Message.obtain();
                    msg.what = 5;
                    if (this.handler != null) {
                        this.handler.sendMessage(msg);
                    }
                } else {
                    // Unpack received data
                    WebSocketResponse response = MessagePackHelper.unpackResponse(data);

                    SessionState nextState = response.getNextState();
                    Command command = response.getCommand();

                    String backendVersion = response.getVersion();

                    // On a major-version mismatch the activity gets an error text, the response is
                    // not posted and sessionState keeps its old value.
                    if (!isVersionCompatible(backendVersion)) {
                        String alertMessage = "Please update new version!";

                        SentryLogger.addBreadcrumb("WebSockets", "Mismatch: Local version: " + localVersion + " Backend version: " + backendVersion, Breadcrumb.Level.ERROR);

                        postError(alertMessage);
                        return;
                    }

                    SentryLogger.addBreadcrumb("WebSockets", "<< Received " + command + " | Next: " + nextState, Breadcrumb.Level.INFO);

                    // Set before the ABORT check and before posting. Even an aborted response
                    // updates the state.
                    this.sessionState = nextState;

                    // ABORT updates sessionState but reaches no service.
                    if(command.equals(Command.ABORT)) {
                        return;
                    }

                    // Hands the response to the looper thread, so services run there and never on
                    // the socket thread.
                    postResponse(response);
                }
            } catch (IOException e) {
                // Failures while unpacking end here; only the message text is reported and the
                // response is dropped.
                SentryLogger.reportError("Websocket Update Data IOException: " + e.getMessage());

                InsightsTracker.recordEventWithMessage("Ident Start Failure", e.getMessage());

                return;

            } catch (Exception e){
                // Any other failure, such as a null version reaching substring in
                // isVersionCompatible, is logged and also reported with its stack trace.
                SentryLogger.reportError("Websocket Update Data Exception: " + e.getMessage());

                InsightsTracker.recordEventWithMessage("Ident Start Failure", e.getMessage());

                SentryLogger.reportException(e);
            }
        }
    }

}
