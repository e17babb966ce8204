package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.WebSocketClient;

import java.util.Map;

/**
 * A service that sends one request per state it is started for and hands the answer to the UI
 * with that state.
 */
public abstract class BaseService<T extends WebSocketResponse> implements ResponseHandler {

    public MessageQueue network;
    public SessionState currentState;

    public BaseService(MessageQueue network) {
        this.network = network;
    }

    @Override
    public ServiceResult<T> processResult(WebSocketResponse object) {
        return new ServiceResult<>(this.currentState, object);
    }

    public WebSocketRequest request(Command command, SessionState state) {
        WebSocketClient client = (WebSocketClient) this.network;
        return RequestFactory.create(client.nextConnectionId(), command, client.sessionKey, state);
    }

    public boolean send(WebSocketRequest request) {
        return ((WebSocketClient) this.network).send(request, request.getState());
    }

    public boolean send(Command command, SessionState state, Map<String, Object> data) {
        WebSocketRequest request = request(command, state);
        if (data != null) {
            request.getData().putAll(data);
        }
        return send(request);
    }

    /**
     * Takes a fresh frame, keeps it with its JPEG in the capture data slots the state reads back,
     * and returns the JPEG.
     */
    public static byte[] capture(SessionState state, ImageOperations operations) {
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        Frame frame = orchestrator.frameSource.getFrame(true);
        ImageOperations ops = operations != null ? operations : orchestrator.imageOperations;
        byte[] image = ops.convertToImage(frame.data, frame.width, frame.height);
        store(state, frame, image);
        return image;
    }

    /**
     * The slots follow CaptureData.getImageFor and getRotatedImage: front-side states (ordinals
     * 2, 3, 7, 8, 22) use selfieFrame and previewImage, back-side states (9, 10, 13, 14, 23)
     * frontFrame and frontImage, face states faceFrame, the rest the default slots. The
     * classification frames are idFrame (front) and frontPreviewFrame (back).
     */
    public static void store(SessionState state, Frame frame, byte[] image) {
        CaptureData data = CaptureData.getInstance();
        switch (state) {
            case FRONT_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_OCR:
            case FRONT_SECURITY_FEATURE:
                data.selfieFrame = frame;
                data.previewImage = image;
                data.idFrame = frame;
                break;
            case BACK_SEGMENTATION:
            case BACK_CLASSIFICATION:
            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case BACK_OCR:
            case BACK_SECURITY_FEATURE:
                data.frontFrame = frame;
                data.frontImage = image;
                data.frontPreviewFrame = frame;
                break;
            case FACE_COMPARISON:
            case FACE_LIVENESS:
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
            case FACE_FRONTAL_IMAGE_VERIFICATION:
                data.faceFrame = frame;
                data.defaultFrame = frame;
                data.defaultImage = image;
                break;
            default:
                data.defaultFrame = frame;
                data.defaultImage = image;
                break;
        }
    }
}
