package de.valvidex.ai.websocket.additionalDocument;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to the document instruction step; it carries no payload of its own.
 */
public class DocumentInstructionResponse extends WebSocketResponse {
}
