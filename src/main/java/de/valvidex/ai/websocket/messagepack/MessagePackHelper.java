/*
 * Converts between the request and response classes and MessagePack bytes. Writing goes through
 * packRequest, which emits a fixed six-entry map and hands every value to the recursive packValue.
 * Reading always starts in read, which decodes the first value with the recursive toJava and
 * rejects anything that is not a map. isError, unpackError and unpackResponse each decode the
 * bytes again on their own. unpackResponse fills a base response field by field with the
 * WebSocketResponse helpers, then typed swaps it for a subclass chosen by command.
 */
package de.valvidex.ai.websocket.messagepack;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.FaceTecLivenessResponse;
import de.valvidex.ai.websocket.LookLeftFaceImageVerificationResponse;
import de.valvidex.ai.websocket.LookRightFaceImageVerificationResponse;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.ConfirmMessage;
import de.valvidex.ai.websocket.core.ErrorResponse;
import de.valvidex.ai.websocket.core.Message;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Packs requests and unpacks responses of the ident WebSocket. Every frame is one MessagePack map.
 * A request is {id, command, sessionKey, state, version, data}; a response is {id, command,
 * nextState, version, data, feedbackMessages, confirmMessages}; an error frame is
 * {id, error: {code, message}}. Commands and states travel as their names.
 */
public class MessagePackHelper {

    /**
     * Builds the whole frame in memory and returns its bytes. Null command, state, key or version
     * are written as nil, so the map always has six entries.
     */
    public static byte[] packRequest(WebSocketRequest request) throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The header count must equal the key/value pairs written below it; adding a key means
        // raising this number.
        packer.packMapHeader(6);
        packer.packString("id");
        packer.packInt(request.getId());
        packer.packString("command");
        packValue(packer, request.getCommand() == null ? null : request.getCommand().name());
        packer.packString("sessionKey");
        packValue(packer, request.getSessionKey());
        packer.packString("state");
        packValue(packer, request.getState() == null ? null : request.getState().name());
        packer.packString("version");
        packValue(packer, request.getVersion());
        packer.packString("data");
        packValue(packer, request.getData());
        packer.close();
        return packer.toByteArray();
    }

    /**
     * An error frame is a map with an "error" entry. Anything unreadable is not an error frame;
     * unpackResponse then reports it.
     */
    public static boolean isError(byte[] data) {
        try {
            // read throws an IOException for a frame that is not a map. That exception, and any
            // decode failure, lands in the catch and yields false.
            return read(data).containsKey("error");
        } catch (Exception e) {
            return false;
        }
    }

    public static ErrorResponse unpackError(byte[] data) throws IOException {
        Map<String, Object> frame = read(data);
        // Without an "error" entry this is an empty map, so code becomes 0 and message null. A
        // missing id also becomes 0.
        Map<String, Object> error = WebSocketResponse.map(frame.get("error"));
        return new ErrorResponse(WebSocketResponse.num(frame.get("id"), 0),
                WebSocketResponse.num(error.get("code"), 0),
                WebSocketResponse.str(error.get("message")));
    }

    public static WebSocketResponse unpackResponse(byte[] data) throws IOException {
        Map<String, Object> frame = read(data);
        WebSocketResponse base = new WebSocketResponse();
        base.id = WebSocketResponse.num(frame.get("id"), 0);
        base.command = Command.fromName(WebSocketResponse.str(frame.get("command")));
        base.nextState = SessionState.fromName(WebSocketResponse.str(frame.get("nextState")));
        base.version = WebSocketResponse.str(frame.get("version"));
        base.data = WebSocketResponse.map(frame.get("data"));
        List<Message> feedback = new ArrayList<>();
        for (Object o : WebSocketResponse.list(frame.get("feedbackMessages"))) {
            // An entry that is not a map still yields a Message, with null keys and a display
            // duration of 0.
            feedback.add(Message.fromMap(WebSocketResponse.map(o)));
        }
        base.feedbackMessages = feedback;
        List<ConfirmMessage> confirms = new ArrayList<>();
        for (Object o : WebSocketResponse.list(frame.get("confirmMessages"))) {
            confirms.add(ConfirmMessage.fromMap(WebSocketResponse.map(o)));
        }
        base.confirmMessages = confirms;
        return typed(base);
    }

    /**
     * The UI casts a response to the type of the step it answers; this picks that type by command.
     */
    public static WebSocketResponse typed(WebSocketResponse base) {
        // A frame without a command keeps the plain base type.
        if (base.command == null) {
            return base;
        }
        switch (base.command) {
            case CLASSIFICATION:
            // Both classification commands map to the same response type.
            case MANUAL_CLASSIFICATION:
                return base.copyTo(new ClassificationResponse());
            case OCR:
                return base.copyTo(new OcrResponse());
            case COMPARISON:
                return base.copyTo(new FaceComparisonResponse());
            case LOOKLEFT_IMAGE_VERIFICATION:
                return base.copyTo(new LookLeftFaceImageVerificationResponse());
            case LOOKRIGHT_IMAGE_VERIFICATION:
                return base.copyTo(new LookRightFaceImageVerificationResponse());
            case FACETEC_LIVENESS:
                return base.copyTo(new FaceTecLivenessResponse());
            case SECURITY_FEATURE:
                return base.copyTo(new SecurityFeatureResponse());
            case SHOW_SECURITY_FEATURE_INSTRUCTION:
                return base.copyTo(new SecurityFeatureShowFrontInstructionResponse());
            case START_DOCUMENT_COMPONENT:
                return base.copyTo(new StartDocumentComponentResponse());
            case SHOW_DOCUMENT_INSTRUCTION:
                return base.copyTo(new DocumentInstructionResponse());
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                return base.copyTo(new AddDocumentImageCaptureResponse());
            // Commands not listed return the base object itself, not a subclass.
            default:
                return base;
        }
    }

    public static Map<String, Object> read(byte[] data) throws IOException {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        try {
            // Only the first MessagePack value is decoded; any bytes after it are not read.
            Object value = toJava(unpacker.unpackValue());
            if (!(value instanceof Map)) {
                throw new IOException("frame is not a map");
            }
            return WebSocketResponse.map(value);
        } finally {
            // The finally block closes the unpacker on the error path as well.
            unpacker.close();
        }
    }

    public static Object toJava(Value value) {
        switch (value.getValueType()) {
            case NIL:
                return null;
            case BOOLEAN:
                return value.asBooleanValue().getBoolean();
            case INTEGER:
                // Integers that fit an int become Integer, others Long. For example, 42 gives
                // Integer 42, while 3000000000 stays a Long.
                long l = value.asIntegerValue().toLong();
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                return l;
            case FLOAT:
                return value.asFloatValue().toDouble();
            case STRING:
                return value.asStringValue().asString();
            case BINARY:
                return value.asBinaryValue().asByteArray();
            case ARRAY: {
                List<Object> list = new ArrayList<>();
                for (Value v : value.asArrayValue()) {
                    list.add(toJava(v));
                }
                return list;
            }
            case MAP: {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<Value, Value> e : value.asMapValue().entrySet()) {
                    // Keys are turned into Strings: integer key 1 becomes "1" and a nil key
                    // becomes "null". If two keys become the same string, the later value wins at
                    // the first key's position.
                    map.put(String.valueOf(toJava(e.getKey())), toJava(e.getValue()));
                }
                return map;
            }
            default:
                // Extension values, the only value type not handled above, become null.
                return null;
        }
    }

    public static void packValue(MessagePacker packer, Object value) throws IOException {
        if (value == null) {
            packer.packNil();
        } else if (value instanceof String) {
            packer.packString((String) value);
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            packer.packInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            packer.packLong((Long) value);
        } else if (value instanceof Number) {
            // Any other Number, such as Float or Double, is written as a 64-bit double. For
            // example, 1.5f is sent as the double 1.5.
            packer.packDouble(((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // Binary is written as a length header followed by the raw bytes; reading turns it
            // back into a byte array.
            packer.packBinaryHeader(bytes.length);
            packer.writePayload(bytes);
        } else if (value instanceof Enum) {
            // Enums travel by name, the same way packRequest writes the command and state.
            packer.packString(((Enum<?>) value).name());
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            packer.packMapHeader(map.size());
            for (Map.Entry<?, ?> e : map.entrySet()) {
                // Keys are always written as strings, via String.valueOf, whatever their Java
                // type.
                packer.packString(String.valueOf(e.getKey()));
                packValue(packer, e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            packer.packArrayHeader(list.size());
            for (Object o : list) {
                packValue(packer, o);
            }
        } else {
            // Any other type falls back to its toString text.
            packer.packString(String.valueOf(value));
        }
    }
}
