/*
 * Backend stand-in, verification part: the identity-verification service the de.valvidex SDK talks to, for
 * backend.Backend's dispatcher (or a plain MockWebServer in tests). dispatch(request) answers its own paths and
 * returns null for any other.
 * REST (JSON): GET api/v1/identifications/{identId}/clientinfo, POST api/v1/{company}/identifications/{identId}/start
 * (gives the WebSocket session key), POST .../cancel (204), GET api/v1/{company}/resources?lang=xx.
 * WebSocket ws/v1: binary frames, each one MessagePack map. Request {id, command, sessionKey, state, version, data};
 * answer {id, command, nextState, version, data} or an error frame {id, error: {code, message}}.
 * Each ident keeps its status (created, started, cancelled, finished, failed), the session state it waits in, and
 * what it was sent (document image, OCR reading, selfie); every answer is worked out from the request and that
 * state: a step whose image is missing or empty, a request from a state the session is not in, an unknown session
 * key or a newer protocol major version all get an error frame.
 */
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

public class Verification {

    /** Protocol version of the answers; the client compares the major number before the first dot. */
    static final String VERSION = "1.0";
    static final int MAJOR = 1;

    /** One identification: its company, status, session and what the steps have sent. */
    public static class Ident {
        final String id;
        final String company;
        String status = "created";
        String sessionKey;
        /** The state the session waits in: the nextState of the last answer. */
        String state = "START";
        int lastRequestId;
        int documentImageSize;
        long documentCrc;
        String documentNumber;
        int selfieSize;
        final List<String> commands = new ArrayList<>();

        Ident(String id, String company) {
            this.id = id;
            this.company = company;
        }
    }

    private final String defaultCompany;
    private final Map<String, Ident> idents = new ConcurrentHashMap<>();
    private final Map<String, Ident> sessions = new ConcurrentHashMap<>();
    private int failCode;
    private String failCommand, failMessage;

    public Verification() {
        this("acme");
    }

    /** An ident met for the first time belongs to this company (its shortname). */
    public Verification(String defaultCompany) {
        this.defaultCompany = defaultCompany;
    }

    /** Registers an ident under a company; idents not registered belong to the default company. */
    public Ident addIdent(String identId, String company) {
        Ident i = new Ident(identId, company);
        idents.put(identId, i);
        return i;
    }

    /** created, started, cancelled, finished or failed; null for an ident never seen. */
    public String status(String identId) {
        Ident i = idents.get(identId);
        return i == null ? null : i.status;
    }

    /** The session state the ident waits in (e.g. FACE_COMPARISON); null for an ident never seen. */
    public String state(String identId) {
        Ident i = idents.get(identId);
        return i == null ? null : i.state;
    }

    /** Commands the ident's socket has received, in order. */
    public List<String> commands(String identId) {
        Ident i = idents.get(identId);
        synchronized (this) {
            return i == null ? new ArrayList<String>() : new ArrayList<>(i.commands);
        }
    }

    /**
     * The next WebSocket request with this command (any command but ABORT when null) is answered with this error
     * frame instead, and its ident fails.
     */
    public synchronized void failNext(String command, int code, String message) {
        failCommand = command;
        failMessage = message;
        failCode = code;
    }

    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null) {
            return null;
        }
        String path = url.encodedPath().replaceAll("^/+", "");
        if (path.equals("ws/v1") || path.equals("ws/v1/")) {
            if (!"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return json(400, error("websocket upgrade expected"));
            }
            return new MockResponse().withWebSocketUpgrade(new Socket());
        }
        if (!path.startsWith("api/v1/")) {
            return null;
        }
        List<String> seg = url.pathSegments();
        String method = request.getMethod();
        // api/v1/identifications/{identId}/clientinfo
        if (seg.size() == 5 && seg.get(2).equals("identifications") && seg.get(4).equals("clientinfo")) {
            if (!"GET".equals(method)) {
                return json(405, error("method not allowed"));
            }
            Ident i = ident(seg.get(3));
            return json(200, "{\"shortname\":" + quote(i.company) + ",\"settings\":{\"isautoident\":true}}");
        }
        // api/v1/{company}/identifications/{identId}/start|cancel
        if (seg.size() == 6 && seg.get(3).equals("identifications")) {
            if (!"POST".equals(method)) {
                return json(405, error("method not allowed"));
            }
            Ident i = idents.get(seg.get(4));
            if (i == null || !i.company.equals(seg.get(2))) {
                return json(404, error("identification " + seg.get(4) + " not found for " + seg.get(2)));
            }
            if (seg.get(5).equals("start")) {
                return start(i);
            }
            if (seg.get(5).equals("cancel")) {
                synchronized (this) {
                    if ("finished".equals(i.status)) {
                        return json(409, error("identification " + i.id + " is already finished"));
                    }
                    i.status = "cancelled";
                    i.state = "ABORTED";
                    if (i.sessionKey != null) {
                        sessions.remove(i.sessionKey);
                        i.sessionKey = null;
                    }
                }
                return new MockResponse().setResponseCode(204);
            }
            return json(404, error("not found: " + path));
        }
        // api/v1/{company}/resources?lang=xx
        if (seg.size() == 4 && seg.get(3).equals("resources")) {
            String company = seg.get(2);
            boolean known = company.equals(defaultCompany);
            for (Ident i : idents.values()) {
                known |= i.company.equals(company);
            }
            if (!known) {
                return json(404, error("company " + company + " not found"));
            }
            String lang = url.queryParameter("lang");
            lang = lang == null || lang.isEmpty() ? "en" : lang.toLowerCase(Locale.ROOT);
            return json(200, "{\"messages\":{},\"intro_screen\":[],\"language\":" + quote(lang)
                    + ",\"ft_license\":{\"key\":\"\",\"license\":\"\"}}");
        }
        return json(404, error("not found: " + path));
    }

    private Ident ident(String identId) {
        Ident i = idents.get(identId);
        if (i == null) {
            Ident fresh = new Ident(identId, defaultCompany);
            i = idents.putIfAbsent(identId, fresh);
            if (i == null) {
                i = fresh;
            }
        }
        return i;
    }

    private MockResponse start(Ident i) {
        synchronized (this) {
            if ("finished".equals(i.status)) {
                return json(409, error("identification " + i.id + " is already finished"));
            }
            if (i.sessionKey != null) {
                sessions.remove(i.sessionKey);
            }
            i.sessionKey = UUID.randomUUID().toString();
            i.status = "started";
            i.state = "START";
            i.lastRequestId = 0;
            sessions.put(i.sessionKey, i);
        }
        return json(200, "{\"shortname\":" + quote(i.company) + ",\"idnowPlatformSessionKey\":"
                + quote(i.sessionKey) + "}");
    }

    // ---------------------------------------------------------------------------------------------
    // WebSocket

    private class Socket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Map<String, Object> req;
            try {
                Object o = read(bytes.toByteArray());
                if (!(o instanceof Map)) {
                    webSocket.send(ByteString.of(errorFrame(0, 400, "frame is not a map")));
                    return;
                }
                req = cast(o);
            } catch (IOException e) {
                webSocket.send(ByteString.of(errorFrame(0, 400, "unreadable frame: " + e.getMessage())));
                return;
            }
            byte[] answer;
            try {
                answer = answer(req);
            } catch (Exception e) {
                answer = errorFrame(num(req.get("id")), 500, "server error: " + e);
            }
            if (answer != null) {
                webSocket.send(ByteString.of(answer));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            webSocket.send(ByteString.of(errorFrame(0, 400, "binary MessagePack frames expected")));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }

    /** Works out the answer frame to one request; null when none is due. */
    byte[] answer(Map<String, Object> req) throws IOException {
        int id = num(req.get("id"));
        String command = str(req.get("command"));
        String state = str(req.get("state"));
        Map<String, Object> data = cast(req.get("data"));
        String version = str(req.get("version"));
        if (command == null) {
            return errorFrame(id, 400, "no command");
        }
        if (version != null && major(version) > MAJOR) {
            return errorFrame(id, 426, "protocol version " + version + " is not supported");
        }
        Ident i = sessions.get(String.valueOf(req.get("sessionKey")));
        if (i == null) {
            return errorFrame(id, 401, "unknown session");
        }
        synchronized (this) {
            i.commands.add(command);
            i.lastRequestId = Math.max(i.lastRequestId, id);
            if (command.equals("ABORT")) {
                i.status = "cancelled";
                i.state = "ABORTED";
                return frame(id, command, "ABORTED", new LinkedHashMap<String, Object>());
            }
            if (failCode != 0 && (failCommand == null || failCommand.equals(command))) {
                int code = failCode;
                failCode = 0;
                i.status = "failed";
                return errorFrame(id, code, failMessage);
            }
            if (!"started".equals(i.status)) {
                return errorFrame(id, 409, "identification " + i.id + " is " + i.status);
            }
            if (command.equals("RECONNECT")) {
                // The client answers RECONNECT with START, which resumes at the state the session waits in.
                return frame(id, command, i.state, new LinkedHashMap<String, Object>());
            }
            if (command.equals("START")) {
                if (i.state.equals("START")) {
                    i.state = "FRONT_DOCUMENT_IMAGE_CAPTURE";
                }
                return frame(id, command, i.state, new LinkedHashMap<String, Object>());
            }
            String expected = commandFor(i.state);
            if (!command.equals(expected) || (state != null && !state.equals(i.state))) {
                return errorFrame(id, 409, command + " in state " + state + " while the session waits in "
                        + i.state + " for " + expected);
            }
            byte[] image = data.get("image") instanceof byte[] ? (byte[]) data.get("image") : null;
            Map<String, Object> out = new LinkedHashMap<>();
            String next;
            switch (command) {
                case "DOCUMENT_IMAGE_CAPTURE": {
                    if (image == null || image.length == 0) {
                        return errorFrame(id, 422, "document image missing");
                    }
                    i.documentImageSize = image.length;
                    i.documentCrc = crc(image);
                    next = i.state.startsWith("BACK") ? "BACK_OCR" : "FRONT_OCR";
                    break;
                }
                case "OCR": {
                    if (image == null || image.length == 0) {
                        return errorFrame(id, 422, "document image missing");
                    }
                    // The reading is taken from the picture: the same picture always reads the same number.
                    long c = crc(image) ^ i.documentCrc;
                    i.documentNumber = "L" + String.format(Locale.ROOT, "%08d", c % 100000000L);
                    boolean ocrSuccess = i.documentImageSize > 0;
                    out.put("ocrSuccess", ocrSuccess);
                    out.put("documentNumber", ocrSuccess ? i.documentNumber : null);
                    List<Object> results = new ArrayList<>();
                    if (ocrSuccess) {
                        results.add(kv("documentNumber", i.documentNumber));
                        results.add(kv("identId", i.id));
                        results.add(kv("imageBytes", String.valueOf(image.length)));
                    }
                    out.put("ocrResults", results);
                    next = !ocrSuccess ? i.state
                            : i.state.equals("BACK_OCR") ? "BACK_SECURITY_FEATURE" : "FRONT_SECURITY_FEATURE";
                    break;
                }
                case "OCR_CONFIRMATION":
                case "DOCUMENT_IMAGE_CONFIRMATION": {
                    boolean confirmed = Boolean.TRUE.equals(data.get("confirmed"));
                    next = confirmed ? "FRONT_SECURITY_FEATURE" : "FRONT_DOCUMENT_IMAGE_CAPTURE";
                    break;
                }
                case "SECURITY_FEATURE": {
                    if (image == null || image.length == 0) {
                        return errorFrame(id, 422, "security feature image missing");
                    }
                    boolean security = i.documentImageSize > 0;
                    out.put("security", security);
                    next = security ? "FACE_COMPARISON" : i.state;
                    break;
                }
                case "COMPARISON": {
                    if (image == null || image.length == 0) {
                        return errorFrame(id, 422, "selfie missing");
                    }
                    i.selfieSize = image.length;
                    // A selfie can only be compared with a document photo already sent.
                    boolean result = i.documentImageSize > 0;
                    out.put("result", result);
                    next = result ? "FACE_LIVENESS" : i.state;
                    break;
                }
                case "LIVE_DETECTION": {
                    if (image == null || image.length == 0) {
                        return errorFrame(id, 422, "liveness image missing");
                    }
                    boolean result = i.selfieSize > 0;
                    out.put("result", result);
                    next = result ? "PROCESSING_DATA" : i.state;
                    break;
                }
                case "FACETEC_LIVENESS": {
                    Object faceMap = data.get("faceMap");
                    boolean present = faceMap instanceof byte[] ? ((byte[]) faceMap).length > 0
                            : faceMap instanceof String && !((String) faceMap).isEmpty();
                    if (!present) {
                        return errorFrame(id, 422, "face map missing");
                    }
                    out.put("result", true);
                    next = "PROCESSING_DATA";
                    break;
                }
                case "FINISH": {
                    i.status = "finished";
                    next = "FINISHED";
                    break;
                }
                default:
                    return errorFrame(id, 400, "unsupported command " + command);
            }
            i.state = next;
            return frame(id, command, next, out);
        }
    }

    /** The command a client sends in a state (the SDK's state-to-service mapping). */
    static String commandFor(String state) {
        switch (state) {
            case "FRONT_DOCUMENT_IMAGE_CAPTURE":
            case "BACK_DOCUMENT_IMAGE_CAPTURE":
                return "DOCUMENT_IMAGE_CAPTURE";
            case "FRONT_OCR":
            case "BACK_OCR":
                return "OCR";
            case "OCR_CONFIRMATION":
                return "OCR_CONFIRMATION";
            case "DOCUMENT_IMAGE_CONFIRMATION":
                return "DOCUMENT_IMAGE_CONFIRMATION";
            case "FRONT_SECURITY_FEATURE":
            case "BACK_SECURITY_FEATURE":
                return "SECURITY_FEATURE";
            case "FACE_COMPARISON":
                return "COMPARISON";
            case "FACE_LIVENESS":
                return "LIVE_DETECTION";
            case "FACETEC_LIVENESS":
                return "FACETEC_LIVENESS";
            case "PROCESSING_DATA":
                return "FINISH";
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // MessagePack and JSON

    static byte[] frame(int id, String command, String nextState, Map<String, Object> data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("command", command);
        m.put("nextState", nextState);
        m.put("version", VERSION);
        m.put("data", data);
        return pack(m);
    }

    static byte[] errorFrame(int id, int code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("error", e);
        try {
            return pack(m);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static byte[] pack(Object value) throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        pack(packer, value);
        packer.close();
        return packer.toByteArray();
    }

    static void pack(MessagePacker p, Object v) throws IOException {
        if (v == null) {
            p.packNil();
        } else if (v instanceof String) {
            p.packString((String) v);
        } else if (v instanceof Boolean) {
            p.packBoolean((Boolean) v);
        } else if (v instanceof Integer) {
            p.packInt((Integer) v);
        } else if (v instanceof Long) {
            p.packLong((Long) v);
        } else if (v instanceof Number) {
            p.packDouble(((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            p.packBinaryHeader(((byte[]) v).length);
            p.writePayload((byte[]) v);
        } else if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            p.packMapHeader(m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                p.packString(String.valueOf(e.getKey()));
                pack(p, e.getValue());
            }
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            p.packArrayHeader(l.size());
            for (Object o : l) {
                pack(p, o);
            }
        } else {
            p.packString(String.valueOf(v));
        }
    }

    static Object read(byte[] bytes) throws IOException {
        try (MessageUnpacker u = MessagePack.newDefaultUnpacker(bytes)) {
            return java(u.unpackValue());
        }
    }

    static Object java(Value v) {
        switch (v.getValueType()) {
            case BOOLEAN:
                return v.asBooleanValue().getBoolean();
            case INTEGER:
                return v.asIntegerValue().toLong();
            case FLOAT:
                return v.asFloatValue().toDouble();
            case STRING:
                return v.asStringValue().asString();
            case BINARY:
                return v.asBinaryValue().asByteArray();
            case ARRAY: {
                List<Object> l = new ArrayList<>();
                for (Value x : v.asArrayValue()) {
                    l.add(java(x));
                }
                return l;
            }
            case MAP: {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<Value, Value> e : v.asMapValue().entrySet()) {
                    m.put(String.valueOf(java(e.getKey())), java(e.getValue()));
                }
                return m;
            }
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    static int major(String version) {
        try {
            int dot = version.indexOf('.');
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b, 0, b.length);
        return c.getValue();
    }

    static Map<String, Object> kv(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }

    static String error(String message) {
        return "{\"errors\":[{\"cause\":" + quote(message) + "}]}";
    }

    static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
