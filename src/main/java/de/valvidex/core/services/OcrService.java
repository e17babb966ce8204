/*
 * Starts the processing pipeline, arms a timeout and sends a JPEG of a fresh frame with the OCR
 * command. The active flag stays true from start until processResult handles the answer or the
 * timer task fires, and processResult also cancels the pending task. init must run before the
 * first start, since start schedules on the timer that init creates.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.processing.ProcessingPipeline;
import de.valvidex.core.util.InsightsTracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads a document side: sends its picture while tracking runs. Without an answer within
 * TIMEOUT_MS the read is given up (active false) and the controller's reset clears it.
 */
public class OcrService extends BaseService<WebSocketResponse> {

    public static final long TIMEOUT_MS = 30000L;

    public final SessionData dataStore;
    public final ImageOperations imageOperations;
    public final ProcessingPipeline pipeline;
    /**
     * True between start and either the answer or the timeout. It is written by the timer's thread
     * as well as by the caller.
     */
    public boolean active;
    public TimerTask timeoutTask;
    public long startTime;
    public Timer timer;

    public OcrService(SessionData dataStore, MessageQueue network, ImageOperations imageOperations, ProcessingPipeline pipeline) {
        super(network);
        this.dataStore = dataStore;
        this.imageOperations = imageOperations;
        this.pipeline = pipeline;
    }

    public void init() {
        // A daemon timer, so its thread does not keep the process alive.
        timer = new Timer("OCR_TIMEOUT", true);
        active = false;
        startTime = 0L;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent(InsightsTracker.ocrStartedName(currentState));
        active = true;
        startTime = System.currentTimeMillis();
        pipeline.start();
        // Cancelling the earlier task keeps a timeout from a previous start from clearing active
        // for this one.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                active = false;
            }
        };
        timer.schedule(timeoutTask, TIMEOUT_MS);
        WebSocketRequest request = request(Command.OCR, this.currentState);
        request.put("image", capture(this.currentState, imageOperations));
        send(request);
    }

    @Override
    public ServiceResult<WebSocketResponse> processResult(WebSocketResponse object) {
        // Runs for each answer whether or not the timeout already fired, and active ends false
        // either way.
        InsightsTracker.recordEvent(InsightsTracker.ocrFinishedName(currentState));
        active = false;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        return super.processResult(object);
    }
}
