/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): the chat service.
 * POST api/v3/sessions gives an accessToken for {userId, displayName}; the socket is socket.io (Engine.IO 3,
 * WebSocket transport only, what socket.io-client-java 1.x speaks) at /socket.io/?EIO=3&transport=websocket&token=..
 * RPC: 42<ack>["<method>", params] answered 43<ack>[{success, code, message, data}], with the method names the
 * SDK sends (its socket request classes and ChatSocketNames). Channels, members, messages and flags are held
 * here; a created message is pushed to the channel's other members as 42["v3.message.didCreate", {messages,
 * users, files}]; a message's flaggers go out as the Bloom filter hashFlag the SDK reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Answer;
import backend.Backend.Call;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static backend.Backend.GSON;
import static backend.Backend.arr;
import static backend.Backend.list;
import static backend.Backend.o;
import static backend.Backend.str;

class Chat {
    /** The network's api key, handed out in the app configuration's chatConfig; sessions need it. */
    static final String API_KEY = "local";
    final Backend b;
    /** Chat auth tokens the app server handed out (api/amity/token) -> the customer id they are for. */
    final Map<String, String> authTokens = new ConcurrentHashMap<>();
    /** accessToken -> {userId, displayName} */
    final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> channels = new ConcurrentHashMap<>();
    /** channel id -> member ids */
    final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    /** user id -> channel id -> when he left it (what v3/channel.getInactiveIds reports) */
    final Map<String, Map<String, String>> left = new ConcurrentHashMap<>();
    /** message id -> users who flagged it */
    final Map<String, Set<String>> flags = new ConcurrentHashMap<>();
    final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    /** Users that get a global-ban error on connect and sessions refused (tests drive it). */
    final Set<String> banned = ConcurrentHashMap.newKeySet();

    Chat(Backend b) {
        this.b = b;
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    Answer sessions(Call c) {
        JsonObject body = c.json();
        String userId = str(body, "userId");
        if (userId == null || str(body, "authToken") == null)
            return new Answer(400, GSON.toJson(o("code", 400000, "message", "userId and authToken are required")));
        if (!API_KEY.equals(c.raw.getHeader("X-API-Key")) || !userId.equals(authTokens.get(str(body, "authToken"))))
            return new Answer(401, GSON.toJson(o("code", 400100, "message", "Unauthorized")));
        if (banned.contains(userId))
            return new Answer(403, GSON.toJson(o("code", 400312, "message", "User is global banned")));
        Map<String, Object> u = users.computeIfAbsent(userId, k -> o("_id", "u" + k, "userId", k, "displayName",
                str(body, "displayName") == null ? k : str(body, "displayName"), "roles", list(), "flagCount", 0,
                "hashFlag", null, "isGlobalBan", banned.contains(k), "createdAt", now(), "updatedAt", now()));
        String token = "chat-" + UUID.randomUUID();
        tokens.put(token, u);
        return new Answer(201, GSON.toJson(o("accessToken", token, "refreshToken", UUID.randomUUID().toString(),
                "users", list(u), "files", list())));
    }

    WebSocketListener listener(String token) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response r) {
                // The handshake advertises a 60-second pingTimeout, but this stub never closes a
                // socket for missing pings, unlike an Engine.IO 3 server, which closes the
                // connection when no ping arrives within pingInterval plus pingTimeout; a client
                // that stops pinging here stays connected and keeps getting pushes until it closes
                // itself.
                ws.send("0" + GSON.toJson(o("sid", UUID.randomUUID().toString(), "upgrades", list(), "pingInterval", 25000,
                        "pingTimeout", 60000)));
                Map<String, Object> u = token == null ? null : tokens.get(token);
                if (u == null) {
                    ws.send("44" + GSON.toJson(o("message", "Unauthorized", "code", 400100)));
                    ws.close(1000, "unauthorized");
                    return;
                }
                sockets.put(ws, (String) u.get("userId"));
                ws.send("40");
                if (banned.contains(u.get("userId")))
                    ws.send("42" + GSON.toJson(list("error", o("message", "User is global banned", "code", 400312))));
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (text.equals("2")) ws.send("3");
                else if (text.startsWith("2probe")) ws.send("3probe");
                else if (text.startsWith("42")) rpc(ws, text.substring(2));
                else if (text.startsWith("41")) sockets.remove(ws);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                sockets.remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response r) {
                sockets.remove(ws);
            }
        };
    }

    /** A ban starts: the user's open sockets get the global-ban error at once. */
    void ban(String userId, boolean on) {
        if (!on) {
            banned.remove(userId);
            return;
        }
        banned.add(userId);
        for (Map.Entry<WebSocket, String> s : sockets.entrySet())
            if (s.getValue().equals(userId))
                s.getKey().send("42" + GSON.toJson(list("error", o("message", "User is global banned", "code", 400312))));
    }

    void closeAll() {
        for (WebSocket ws : sockets.keySet()) ws.close(1001, "server stopped");
        sockets.clear();
    }

    private void rpc(WebSocket ws, String packet) {
        int i = 0;
        while (i < packet.length() && Character.isDigit(packet.charAt(i))) i++;
        String ack = packet.substring(0, i);
        JsonArray frame = JsonParser.parseString(packet.substring(i)).getAsJsonArray();
        String method = frame.get(0).getAsString();
        JsonObject params = frame.size() > 1 && frame.get(1).isJsonObject() ? frame.get(1).getAsJsonObject() : new JsonObject();
        Map<String, Object> reply;
        try {
            reply = o("success", true, "code", 200, "message", "", "data", handle(sockets.get(ws), method, params));
        } catch (ChatError e) {
            reply = o("success", false, "code", e.code, "message", e.getMessage(), "data", o());
        }
        if (!ack.isEmpty()) ws.send("43" + ack + GSON.toJson(list(reply)));
    }

    static class ChatError extends RuntimeException {
        final int code;

        ChatError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Methods by the names the SDK sends (its request classes and ChatSocketNames). */
    Object handle(String me, String method, JsonObject p) {
        if (me == null) throw new ChatError(400100, "Unauthorized");
        String channelId = str(p, "channelId");
        switch (method) {
            case "v3/user.getList": {
                List<Object> out = new ArrayList<>();
                for (JsonElement id : arr(p, "userIds")) if (users.containsKey(id.getAsString())) out.add(users.get(id.getAsString()));
                return o("users", out, "files", list(), "paging", o("previous", null, "next", null));
            }
            case "v3/user.update": {
                if (!me.equals(str(p, "userId"))) throw new ChatError(400300, "Only the user may update himself");
                Map<String, Object> u = users.get(me);
                for (String k : new String[]{"displayName", "description", "avatarFileId", "avatarCustomUrl"})
                    if (str(p, k) != null) u.put(k, str(p, k));
                if (p.has("metadata") && p.get("metadata").isJsonObject()) u.put("metadata", p.get("metadata"));
                u.put("updatedAt", now());
                return o("users", list(u), "files", list(), "paging", o("previous", null, "next", null));
            }
            case "v3/channel.create":
            case "v3/channel.join": {
                if (banned.contains(me)) throw new ChatError(400312, "User is global banned");
                Map<String, Object> ch = channels.get(channelId);
                if (ch == null) {
                    if (method.equals("v3/channel.join")) throw new ChatError(400400, "Item not found");
                    ch = o("channelId", channelId == null ? UUID.randomUUID().toString() : channelId, "isDeleted", false,
                            "type", str(p, "type") == null ? "live" : str(p, "type"),
                            "displayName", str(p, "displayName") == null ? channelId : str(p, "displayName"), "isMuted", false,
                            "isRateLimited", false, "tags", p.has("tags") && p.get("tags").isJsonArray() ? p.get("tags") : list(),
                            "metadata", p.has("metadata") && p.get("metadata").isJsonObject() ? p.get("metadata") : o(),
                            "messageCount", 0, "memberCount", 0, "lastActivity", now(), "createdAt", now(), "updatedAt", now());
                    channelId = (String) ch.get("channelId");
                    channels.put(channelId, ch);
                } else if (method.equals("v3/channel.create")) throw new ChatError(400000, "Channel already exists");
                members.computeIfAbsent(channelId, k -> ConcurrentHashMap.newKeySet()).add(me);
                if (left.containsKey(me)) left.get(me).remove(channelId);
                ch.put("memberCount", members.get(channelId).size());
                return channelPayload(channelId, me);
            }
            case "v3/channel.get":
                if (!channels.containsKey(channelId)) throw new ChatError(400400, "Item not found");
                return channelPayload(channelId, me);
            case "v3/channel.leave": {
                if (!channels.containsKey(channelId)) throw new ChatError(400400, "Item not found");
                if (members.containsKey(channelId) && members.get(channelId).remove(me))
                    left.computeIfAbsent(me, k -> new ConcurrentHashMap<>()).put(channelId, now());
                channels.get(channelId).put("memberCount", members.getOrDefault(channelId, ConcurrentHashMap.newKeySet()).size());
                return o("success", true);
            }
            case "channel.startReading":
            case "channel.stopReading":
                if (!channels.containsKey(channelId)) throw new ChatError(400400, "Item not found");
                return o("success", true);
            case "channel.startReadings":
                return o("success", true);
            case "v3/channel.getInactiveIds": {
                // The channels the user left after `since`; the answer's since is the latest such leave (null while he
                // left none), so it stays the same until he leaves another channel.
                String since = str(p, "since"), latest = null;
                List<Object> inactive = new ArrayList<>();
                for (Map.Entry<String, String> l : left.getOrDefault(me, new ConcurrentHashMap<>()).entrySet()) {
                    if (since == null || l.getValue().compareTo(since) > 0) inactive.add(l.getKey());
                    if (latest == null || l.getValue().compareTo(latest) > 0) latest = l.getValue();
                }
                return o("channelIds", inactive, "since", latest, "exceed", false);
            }
            case "v3/network-settings.chat":
                return o("enabled", true, "mention", o("isAllowMentionEveryone", false));
            case "v3/message.query":
                return query(me, channelId, p);
            case "v3/message.get":
                return o("messages", list(view(find(str(p, "messageId")), me)), "users", new ArrayList<>(users.values()), "files", list());
            case "v3/message.create": {
                if (channelId == null || !members.getOrDefault(channelId, ConcurrentHashMap.newKeySet()).contains(me))
                    throw new ChatError(400301, "Not a member of this channel");
                List<Map<String, Object>> list = messages.computeIfAbsent(channelId, k -> new ArrayList<>());
                Map<String, Object> msg;
                synchronized (list) {
                    msg = o("messageId", str(p, "messageId") == null ? UUID.randomUUID().toString() : str(p, "messageId"),
                            "channelId", channelId, "channelSegment", list.size() + 1, "userId", me, "isDeleted", false,
                            "type", str(p, "type") == null ? "text" : str(p, "type"), "data", p.get("data"),
                            "tags", p.has("tags") && p.get("tags").isJsonArray() ? p.get("tags") : list(),
                            "metadata", p.has("metadata") && p.get("metadata").isJsonObject() ? p.get("metadata") : o(),
                            "parentId", str(p, "parentId"), "childrenNumber", 0, "reactions", o(), "reactionsCount", 0,
                            "myReactions", list(), "readByCount", 0, "mentionees", list(), "createdAt", now(), "updatedAt", now());
                    list.add(msg);
                }
                channels.get(channelId).put("messageCount", list.size());
                channels.get(channelId).put("lastActivity", now());
                for (Map.Entry<WebSocket, String> s : sockets.entrySet())
                    if (!s.getValue().equals(me) && members.get(channelId).contains(s.getValue()))
                        s.getKey().send("42" + GSON.toJson(list("v3.message.didCreate", o("messages", list(view(msg, s.getValue())),
                                "users", list(users.get(me)), "files", list()))));
                return o("messages", list(view(msg, me)), "users", list(users.get(me)), "files", list());
            }
            case "v3/message.flag":
            case "v3/message.unflag": {
                Map<String, Object> msg = find(str(p, "messageId"));
                Set<String> by = flags.computeIfAbsent(str(p, "messageId"), k -> ConcurrentHashMap.newKeySet());
                if (method.equals("v3/message.flag")) by.add(me);
                else by.remove(me);
                return o("messages", list(view(msg, me)), "users", list(users.get(msg.get("userId"))), "files", list());
            }
            case "v3/message.isFlaggedByMe":
                find(str(p, "messageId"));
                return o("result", flags.getOrDefault(str(p, "messageId"), ConcurrentHashMap.newKeySet()).contains(me));
            default:
                throw new ChatError(400000, "Unknown method " + method);
        }
    }

    /** A user of another device: his session, then he joins the channel (created if new) and writes. */
    void say(String userId, String displayName, String channelId, String text) {
        users.computeIfAbsent(userId, k -> o("_id", "u" + k, "userId", k, "displayName", displayName, "roles", list(),
                "flagCount", 0, "hashFlag", null, "isGlobalBan", false, "createdAt", now(), "updatedAt", now()));
        JsonObject join = new JsonObject();
        join.addProperty("channelId", channelId);
        join.addProperty("type", "live");
        if (!members.getOrDefault(channelId, ConcurrentHashMap.newKeySet()).contains(userId))
            handle(userId, channels.containsKey(channelId) ? "v3/channel.join" : "v3/channel.create", join);
        JsonObject message = GSON.toJsonTree(o("channelId", channelId, "type", "text", "data", o("text", text))).getAsJsonObject();
        handle(userId, "v3/message.create", message);
    }

    List<String> textsOf(String channelId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> msg : messages.getOrDefault(channelId, new ArrayList<>()))
            out.add(str(GSON.toJsonTree(msg.get("data")).getAsJsonObject(), "text"));
        return out;
    }

    int flagsOf(String channelId, String text) {
        for (Map<String, Object> msg : messages.getOrDefault(channelId, new ArrayList<>()))
            if (String.valueOf(msg.get("data")).contains("\"" + text + "\""))
                return flags.getOrDefault((String) msg.get("messageId"), ConcurrentHashMap.newKeySet()).size();
        return -1;
    }

    /**
     * A page of a channel's messages, oldest first. Without a cursor: the newest `limit` (after `skip`), or the
     * oldest `pageToken`, or `limit` from the 1-based `offset`. A cursor ("token"/"syncToken") is one this
     * method gave as paging.previous ("b<index>:<size>", the page before index) or paging.next ("a<index>:<size>").
     */
    private Map<String, Object> query(String me, String channelId, JsonObject p) {
        if (!channels.containsKey(channelId)) throw new ChatError(400400, "Item not found");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> stored = messages.getOrDefault(channelId, new ArrayList<>());
        synchronized (stored) {
            for (Map<String, Object> msg : stored) if (matches(msg, p)) all.add(msg);
        }
        JsonObject opt = p.has("options") && p.get("options").isJsonObject() ? p.getAsJsonObject("options") : new JsonObject();
        String cursor = str(opt, "token") != null ? str(opt, "token") : str(opt, "syncToken");
        int size = opt.has("limit") && !opt.get("limit").isJsonNull() ? opt.get("limit").getAsInt() : 20;
        int from, to;
        if (cursor != null) {
            String[] parts = cursor.substring(1).split(":");
            int at = Math.min(Integer.parseInt(parts[0]), all.size());
            if (!opt.has("limit") || opt.get("limit").isJsonNull()) size = Integer.parseInt(parts[1]);
            if (cursor.charAt(0) == 'b') {
                to = at;
                from = Math.max(0, at - size);
            } else {
                from = at;
                to = Math.min(all.size(), at + size);
            }
        } else if (opt.has("pageToken") && !opt.get("pageToken").isJsonNull()) {
            size = opt.get("pageToken").getAsInt();
            from = 0;
            to = Math.min(all.size(), size);
        } else if (opt.has("offset") && !opt.get("offset").isJsonNull()) {
            from = Math.min(all.size(), Math.max(0, opt.get("offset").getAsInt() - 1));
            to = Math.min(all.size(), from + size);
        } else {
            int skip = opt.has("skip") && !opt.get("skip").isJsonNull() ? opt.get("skip").getAsInt() : 0;
            to = Math.max(0, all.size() - skip);
            from = Math.max(0, to - size);
        }
        List<Object> out = new ArrayList<>();
        Map<String, Object> senders = new LinkedHashMap<>();
        for (Map<String, Object> msg : all.subList(from, to)) {
            out.add(view(msg, me));
            senders.put((String) msg.get("userId"), users.get(msg.get("userId")));
        }
        return o("messages", out, "users", new ArrayList<>(senders.values()), "files", list(),
                "paging", o("previous", from > 0 ? "b" + from + ":" + size : null, "next", to < all.size() ? "a" + to + ":" + size : null));
    }

    /** The query's filters: deleted, parent, tags, excluded tags. */
    private static boolean matches(Map<String, Object> msg, JsonObject p) {
        if (p.has("isDeleted") && !p.get("isDeleted").isJsonNull() && p.get("isDeleted").getAsBoolean() != (Boolean) msg.get("isDeleted"))
            return false;
        if (p.has("filterByParentId") && p.get("filterByParentId").getAsBoolean()
                && !java.util.Objects.equals(str(p, "parentId"), msg.get("parentId")))
            return false;
        String tags = String.valueOf(msg.get("tags"));
        if (p.has("tags") && p.get("tags").isJsonArray() && p.getAsJsonArray("tags").size() > 0) {
            boolean any = false;
            for (JsonElement t : p.getAsJsonArray("tags")) any |= tags.contains("\"" + t.getAsString() + "\"");
            if (!any) return false;
        }
        if (p.has("excludeTags") && p.get("excludeTags").isJsonArray())
            for (JsonElement t : p.getAsJsonArray("excludeTags")) if (tags.contains("\"" + t.getAsString() + "\"")) return false;
        return true;
    }

    private Map<String, Object> find(String messageId) {
        for (List<Map<String, Object>> l : messages.values())
            for (Map<String, Object> msg : l) if (msg.get("messageId").equals(messageId)) return msg;
        throw new ChatError(400400, "Item not found");
    }

    private Map<String, Object> view(Map<String, Object> msg, String me) {
        Map<String, Object> v = new LinkedHashMap<>(msg);
        Set<String> by = flags.getOrDefault((String) msg.get("messageId"), ConcurrentHashMap.newKeySet());
        v.put("flagCount", by.size());
        v.put("hashFlag", by.isEmpty() ? null : hashFlag(by));
        return v;
    }

    /**
     * The flaggers as the Bloom filter the SDK reads (EkoBloomFilter): {bits, hashes, hash: base64 of the bit
     * array, lowest bit of the first byte first}; position i of an id is (h1 + i*h2) mod bits, h1/h2 the two
     * little-endian longs of the id's murmur3 128-bit hash.
     */
    static Map<String, Object> hashFlag(Set<String> userIds) {
        int bits = Math.max(64, userIds.size() * 16 + 7) / 8 * 8, hashes = 3;
        byte[] set = new byte[bits / 8];
        for (String id : userIds) {
            java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(com.google.common.hash.Hashing.murmur3_128()
                    .hashString(id, java.nio.charset.StandardCharsets.UTF_8).asBytes()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            long h1 = h.getLong(0), h2 = h.getLong(8);
            for (int i = 0; i < hashes; i++) {
                int index = (int) Math.floorMod(h1 + i * h2, (long) bits);
                set[index / 8] |= (byte) (1 << (index % 8));
            }
        }
        return o("bits", bits, "hashes", hashes, "hash", java.util.Base64.getEncoder().encodeToString(set));
    }

    private Map<String, Object> channelPayload(String channelId, String me) {
        List<Object> memberships = new ArrayList<>();
        for (String u : members.get(channelId))
            memberships.add(o("channelId", channelId, "userId", u, "membership", "member", "isMuted", false, "isBanned", false,
                    "roles", list(), "permissions", list(), "readToSegment", messages.getOrDefault(channelId, new ArrayList<>()).size()));
        return o("channels", list(channels.get(channelId)), "channelUsers", memberships, "users", list(users.get(me)), "files", list());
    }
}
