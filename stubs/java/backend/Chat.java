/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): the chat service.
 * POST api/v3/sessions gives an accessToken for {userId, displayName}; the socket is socket.io (Engine.IO 3,
 * WebSocket transport only, what socket.io-client-java 1.x speaks) at /socket.io/?EIO=3&transport=websocket&token=..
 * RPC: 42<ack>["<method>", params] answered 43<ack>[{status:"success"|"error", code, message, data}].
 * Channels, members, messages and flags are held here; a created message is pushed to the other sockets as
 * 42["message.didCreate", {messages, users, files}].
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
    final Backend b;
    /** accessToken -> {userId, displayName} */
    final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> channels = new ConcurrentHashMap<>();
    /** channel id -> member ids */
    final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    /** message id -> users who flagged it */
    final Map<String, Set<String>> flags = new ConcurrentHashMap<>();
    final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    /** Users that get a global-ban error on connect (tests drive it). */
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

    private void rpc(WebSocket ws, String packet) {
        int i = 0;
        while (i < packet.length() && Character.isDigit(packet.charAt(i))) i++;
        String ack = packet.substring(0, i);
        JsonArray frame = JsonParser.parseString(packet.substring(i)).getAsJsonArray();
        String method = frame.get(0).getAsString();
        JsonObject params = frame.size() > 1 && frame.get(1).isJsonObject() ? frame.get(1).getAsJsonObject() : new JsonObject();
        Map<String, Object> reply;
        try {
            reply = o("status", "success", "code", 200, "message", "", "data", handle(sockets.get(ws), method, params));
        } catch (ChatError e) {
            reply = o("status", "error", "code", e.code, "message", e.getMessage(), "data", null);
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

    /** Methods by their last part, e.g. "v3/channel.create" or "channel.create". */
    Object handle(String me, String method, JsonObject p) {
        if (me == null) throw new ChatError(400100, "Unauthorized");
        String m = method.substring(method.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String channelId = str(p, "channelId");
        switch (m) {
            case "user.getlist": {
                List<Object> out = new ArrayList<>();
                for (JsonElement id : arr(p, "userIds")) if (users.containsKey(id.getAsString())) out.add(users.get(id.getAsString()));
                return o("users", out, "files", list());
            }
            case "user.update": {
                Map<String, Object> u = users.get(me);
                if (str(p, "displayName") != null) u.put("displayName", str(p, "displayName"));
                u.put("updatedAt", now());
                return o("users", list(u), "files", list());
            }
            case "channel.create":
            case "channel.join": {
                if (banned.contains(me)) throw new ChatError(400312, "User is global banned");
                Map<String, Object> ch = channels.get(channelId);
                if (ch == null) {
                    if (m.equals("channel.join")) throw new ChatError(400400, "Item not found");
                    ch = o("channelId", channelId, "isDeleted", false, "type", str(p, "type") == null ? "live" : str(p, "type"),
                            "displayName", str(p, "displayName") == null ? channelId : str(p, "displayName"), "isMuted", false,
                            "isRateLimited", false, "tags", list(), "messageCount", 0, "memberCount", 0, "lastActivity", now(),
                            "createdAt", now(), "updatedAt", now());
                    channels.put(channelId, ch);
                }
                members.computeIfAbsent(channelId, k -> ConcurrentHashMap.newKeySet()).add(me);
                ch.put("memberCount", members.get(channelId).size());
                return channelPayload(channelId, me);
            }
            case "channel.leave":
                if (members.containsKey(channelId)) members.get(channelId).remove(me);
                return o("success", true);
            case "channel.startreading":
            case "channel.stopreading":
            case "channel.startreadings":
                return o("success", true);
            case "channel.getinactivechannelids":
                return o("channelIds", list(), "since", now(), "exceed", false);
            case "network.getchatsettings":
            case "chat.getsettings":
                return o("enabled", true, "mention", o("isAllowMentionEveryone", false));
            case "message.query":
            case "message.list": {
                List<Map<String, Object>> all = messages.getOrDefault(channelId, new ArrayList<>());
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> msg : all) out.add(view(msg, me));
                return o("messages", out, "users", new ArrayList<>(users.values()), "files", list(),
                        "paging", o("previous", null, "next", null));
            }
            case "message.create": {
                if (channelId == null || !members.getOrDefault(channelId, ConcurrentHashMap.newKeySet()).contains(me))
                    throw new ChatError(400301, "Not a member of this channel");
                List<Map<String, Object>> list = messages.computeIfAbsent(channelId, k -> new ArrayList<>());
                Map<String, Object> msg = o("messageId", str(p, "messageId") == null ? UUID.randomUUID().toString() : str(p, "messageId"),
                        "channelId", channelId, "channelSegment", list.size() + 1, "userId", me, "isDeleted", false,
                        "type", str(p, "type") == null ? "text" : str(p, "type"), "data", p.get("data"), "tags", list(),
                        "metadata", o(), "parentId", str(p, "parentId"), "childrenNumber", 0, "reactions", o(), "reactionsCount", 0,
                        "myReactions", list(), "readByCount", 0, "mentionees", list(), "createdAt", now(), "updatedAt", now());
                synchronized (list) {
                    list.add(msg);
                }
                channels.get(channelId).put("messageCount", list.size());
                for (Map.Entry<WebSocket, String> s : sockets.entrySet())
                    if (!s.getValue().equals(me))
                        s.getKey().send("42" + GSON.toJson(list("message.didCreate", o("messages", list(view(msg, s.getValue())),
                                "users", list(users.get(me)), "files", list()))));
                return o("messages", list(view(msg, me)), "users", list(users.get(me)), "files", list());
            }
            case "message.flag":
            case "message.unflag": {
                Map<String, Object> msg = find(str(p, "messageId"));
                Set<String> by = flags.computeIfAbsent(str(p, "messageId"), k -> ConcurrentHashMap.newKeySet());
                if (m.equals("message.flag")) by.add(me);
                else by.remove(me);
                return o("messages", list(view(msg, me)), "users", list(), "files", list());
            }
            case "message.isflaggedbyme":
                find(str(p, "messageId"));
                return o("result", flags.getOrDefault(str(p, "messageId"), ConcurrentHashMap.newKeySet()).contains(me));
            default:
                throw new ChatError(400000, "Unknown method " + method);
        }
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
        v.put("hashFlag", null);
        return v;
    }

    private Map<String, Object> channelPayload(String channelId, String me) {
        List<Object> memberships = new ArrayList<>();
        for (String u : members.get(channelId))
            memberships.add(o("channelId", channelId, "userId", u, "membership", "member", "isMuted", false, "isBanned", false,
                    "roles", list(), "permissions", list(), "readToSegment", messages.getOrDefault(channelId, new ArrayList<>()).size()));
        return o("channels", list(channels.get(channelId)), "channelUsers", memberships, "users", list(users.get(me)), "files", list());
    }
}
