package de.valvidex.ai.websocket.additionalDocument;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to an additional document picture; its id becomes the capture mode of the next picture.
 */
public class AddDocumentImageCaptureResponse extends WebSocketResponse {
}
