/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): missions (opt-in,
 * progress counted from the bets placed since), the jackpot (questions built from the next football events,
 * answers kept per customer), bet mentor (multibet built from upcoming prices), sport caller, bet friends,
 * instant games and special competitions (leagues of the data file); unified offers (list, tabs by product,
 * details, opt-in kept per customer); responsible gaming: limit banners (time, loss, deposit used against the
 * customer's limits, banners already acknowledged by the app not shown again), panic button (24-hour
 * self-exclusion), footer (law text, articles, logged-in-only articles); push subscriptions per device (event
 * notification types subscribed and listed back, active subscriptions).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Account;
import backend.Backend.Answer;
import backend.Backend.Call;

import static backend.Backend.arr;
import static backend.Backend.error;
import static backend.Backend.list;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.round;
import static backend.Backend.str;

class Extras {
    final Backend b;
    /** user -> mission id -> opt-in time */
    final Map<String, Map<Integer, Long>> optIns = new ConcurrentHashMap<>();
    final Map<String, Map<Integer, Boolean>> hidden = new ConcurrentHashMap<>();
    /** user -> question id -> answer id */
    final Map<String, Map<Integer, Integer>> jackpotAnswers = new ConcurrentHashMap<>();
    /** The site's session limit in minutes (Backend.setSessionLimit). */
    volatile int sessionLimit = 1440;
    /** Whether the site has time limits (Backend.setTimeLimits). */
    volatile boolean timeLimits;

    Extras(Backend b) {
        this.b = b;
    }

    Answer route(Call c, String p) {
        String lp = p.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        Account a = c.account;
        if (lp.startsWith("api/missions")) return missions(c, lp.substring(12));
        if (lp.startsWith("api/jackpot")) return jackpot(c, lp.substring(11));
        if (lp.startsWith("api/rtg/info")) return a == null ? Backend.unauthorized() : ok(o("i", roadToGlory(a)));
        if (lp.startsWith("api/betforecast")) return betForecast(c, lp.substring(15));
        if (lp.startsWith("api/sportcaller/games")) {
            // games/{game type}{source id}: the game page of the asked game, the configured default when none is named
            String game = lp.length() > 22 ? lp.substring(22) : "daily";
            return ok(o("ifu", Backend.base(c) + "sportcaller/" + game, "sc", true));
        }
        if (lp.startsWith("banners/img/")) return bannerImage(lp.substring(12));
        if (lp.startsWith("api/betfriends/share")) {
            if (a == null) return Backend.unauthorized();
            JsonElement ids = c.jsonAny();
            return ok(o("s", ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0));
        }
        if (lp.startsWith("v3/api/virtuals/games/") && lp.length() > 22) { // one game in real mode (InstantGameContainerDto)
            if (a == null) return Backend.unauthorized();
            JsonObject game = instantGame(c, lp.substring(22));
            return game == null ? Backend.error(404, "No such game") : ok(o("ur", Backend.base(c) + "instantgames/play/" + str(game, "c"), "gm", game));
        }
        if (lp.startsWith("v3/api/virtuals/games")) { // the instant games list (InstantGamesContentDto): its active games
            List<Object> games = new ArrayList<>();
            for (JsonElement g : b.data.getAsJsonArray("instantGames"))
                if (g.getAsJsonObject().get("ac").getAsBoolean()) games.add(instantGame(c, str(g.getAsJsonObject(), "c")));
            return ok(o("gh", "Instant games", "gl", games, "ft", null));
        }
        if (lp.startsWith("instantgames/play/")) {
            JsonObject game = instantGame(c, lp.substring(18));
            return game == null ? Backend.error(404, "No such game")
                    : new Answer(200, "<html><body><h1>" + str(game, "ti") + "</h1></body></html>").header("Content-Type", "text/html; charset=utf-8");
        }
        if (lp.startsWith("instantgames/img/")) { // a game's tile: a plain square in a colour of its own
            JsonObject game = instantGame(c, lp.substring(17).replace(".png", ""));
            if (game == null) return Backend.error(404, "No such image");
            return picture(64, 64, new java.awt.Color(0x203040 + (str(game, "c").hashCode() & 0x7f7f7f)));
        }
        if (lp.startsWith("api/specialcompetition")) return special(c, lp);
        if (lp.startsWith("api/unifiedoffers")) return offers(c, lp);
        if (lp.startsWith("api/greekcustomerlimits/")) return a == null ? Backend.unauthorized() : limits(c, lp.substring(24));
        if (lp.startsWith("api/panicbutton")) return a == null ? Backend.unauthorized() : panicButton(c, lp);
        if (lp.startsWith("api/footer")) return footer(c);
        if (lp.startsWith("api/pushnotifications/")) return pushSubscriptions(c, lp.substring(22));
        return null;
    }

    /** An instant game of the data by its code (or id), with its tile image (iu) served under instantgames/img. */
    private JsonObject instantGame(Call c, String code) {
        for (JsonElement g : b.data.getAsJsonArray("instantGames")) {
            JsonObject game = g.getAsJsonObject();
            if (str(game, "c").equalsIgnoreCase(code) || str(game, "i").equals(code)) {
                JsonObject out = game.deepCopy();
                out.addProperty("iu", Backend.base(c) + "instantgames/img/" + str(game, "c") + ".png");
                return out;
            }
        }
        return null;
    }

    // Push subscriptions per device --------------------------------------------------------------

    static final String[][] EVENT_NOTIFICATIONS = {{"1", "Goals"}, {"2", "Match start"}, {"3", "Final result"}};
    /** device id -> "event id/notification type" */
    final Map<String, java.util.Set<String>> deviceEvents = new ConcurrentHashMap<>();

    /** The event notification types a device can choose and has chosen; subscribing and unsubscribing them; its active list. */
    private Answer pushSubscriptions(Call c, String sub) {
        JsonObject body = c.json();
        String device = body.has("did") ? str(body, "did") : c.q("did");
        if (device == null) return null;
        java.util.Set<String> mine = deviceEvents.computeIfAbsent(device, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (sub.startsWith("notificationsforevent")) {
            List<Object> types = new ArrayList<>();
            for (String[] t : EVENT_NOTIFICATIONS) types.add(o("i", t[0], "d", t[1], "s", mine.contains(str(body, "b") + "/" + t[0]), "p", false));
            return ok(types);
        }
        if (sub.startsWith("subscribeevent") || sub.startsWith("unsubscribeevent")) {
            for (JsonElement t : body.has("nts") ? body.getAsJsonArray("nts") : new com.google.gson.JsonArray()) {
                String key = str(body, "e") + "/" + t.getAsString();
                if (sub.startsWith("un")) mine.remove(key);
                else mine.add(key);
            }
            return ok(o("st", "Accepted", "e", list()));
        }
        // One notification type of bundles (s: ids, nt: type): for a live event's id, the event's notification.
        if ((sub.startsWith("subscribe") || sub.startsWith("unsubscribe")) && body.has("nt") && body.has("s")) {
            boolean events = false;
            for (JsonElement id : body.getAsJsonArray("s")) {
                if (!b.sports.events.containsKey(id.getAsString())) continue;
                events = true;
                String key = id.getAsString() + "/" + body.get("nt").getAsInt();
                if (sub.startsWith("un")) mine.remove(key);
                else mine.add(key);
            }
            if (events) return ok(o("st", "Accepted", "e", list()));
        }
        if (sub.startsWith("activesubscriptions")) {
            List<Object> active = new ArrayList<>();
            for (String key : mine) {
                String[] k = key.split("/");
                active.add(o("ei", k[0], "ti", Integer.parseInt(k[1]), "bi", null, "n", "", "t", "", "d", ""));
            }
            return ok(o("as", active));
        }
        return null;
    }

    // Responsible gaming -----------------------------------------------------------------------------

    private static String utc(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    JsonObject userData(Account a) {
        for (JsonElement u : arr(b.data, "users")) if (str(u.getAsJsonObject(), "u").equals(a.user)) return u.getAsJsonObject();
        return new JsonObject();
    }

    /**
     * One limits poll: for each limit the kind covers (timelosslimits: time and loss, losslimits: loss, depositlimits:
     * deposit) the flags 80 (80% used) and 100 (all used); a message when a raised flag has no acknowledgement
     * timestamp in the request (the app sends the time it closed that banner).
     */
    private Answer limits(Call c, String kind) {
        Account a = c.account;
        JsonObject user = userData(a);
        JsonObject lim = user.has("limits") ? user.getAsJsonObject("limits") : new JsonObject();
        JsonObject body = c.json();
        JsonObject acked = body.has("limitTypes") && body.get("limitTypes").isJsonObject() ? body.getAsJsonObject("limitTypes") : new JsonObject();
        double start = user.has("balance") ? user.get("balance").getAsDouble() : a.balance;
        Map<String, Double> used = new java.util.LinkedHashMap<>();
        if (kind.startsWith("time")) used.put("time", (Backend.now() - a.lastLogin) / 60000.0);
        if (kind.contains("loss")) used.put("loss", (user.has("lost") ? user.get("lost").getAsDouble() : 0) + Math.max(0, start - a.balance));
        if (kind.startsWith("deposit")) used.put("deposit", user.has("deposited") ? user.get("deposited").getAsDouble() : 0);
        Map<String, Object> flags = new java.util.LinkedHashMap<>();
        String message = null;
        boolean reached = false;
        for (Map.Entry<String, Double> u : used.entrySet()) {
            if (!lim.has(u.getKey())) continue;
            double limit = lim.get(u.getKey()).getAsDouble(), share = limit <= 0 ? 1 : u.getValue() / limit;
            flags.put(u.getKey() + "80", share >= 0.8 && share < 1);
            flags.put(u.getKey() + "100", share >= 1);
            String flag = u.getKey() + (share >= 1 ? "100" : "80");
            if (share >= 0.8 && (!acked.has(flag) || acked.get(flag).isJsonNull()) && message == null) {
                reached = share >= 1;
                message = String.format(Locale.ROOT, "You have used %d%% of your %s limit.", Math.round(share * 100), u.getKey());
            }
        }
        return ok(o("customerId", String.valueOf(a.id), "forDateTime", utc(System.currentTimeMillis()), "limitTypes", flags,
                "messageInfo", o("showMessage", message != null, "type", reached ? "error" : "warning", "limitsMessage", message == null ? "" : message,
                        "checkYourLimits", o("message", "Check your limits", "link", "/myaccount/limits"))));
    }

    /** Activating excludes the customer for 24 hours; the state gives the end (UTC) while it lasts. */
    private Answer panicButton(Call c, String lp) {
        Account a = c.account;
        if (lp.endsWith("/activate")) {
            a.selfExclusionEnd = System.currentTimeMillis() + 24 * 3600_000L;
            return ok(o("scs", true));
        }
        boolean active = a.selfExclusionEnd > System.currentTimeMillis();
        return ok(o("casex", active ? o("end", utc(a.selfExclusionEnd), "periodId", 1) : null));
    }

    /**
     * The footer: law text and article links (a third element true: shown to logged-in customers only), the about-us
     * items, the logos (an article or an outside page each) and the sponsors' images, their addresses on this server.
     */
    private Answer footer(Call c) {
        JsonObject f = b.data.getAsJsonObject("footer");
        List<Object> articles = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("links")) {
            com.google.gson.JsonArray l = e.getAsJsonArray();
            // The site's pages as addresses, as the app loads them.
            String page = Backend.base(c) + l.get(1).getAsString().replaceAll("^/", "");
            articles.add(o("t", l.get(0).getAsString(), "a", page, "e", false, "l", l.size() > 2 ? l.get(2).getAsBoolean() : null));
        }
        List<Object> aboutUs = new ArrayList<>();
        for (JsonElement e : arr(f, "aboutUs")) {
            JsonObject u = e.getAsJsonObject();
            aboutUs.add(o("d", str(u, "d"), "img", onServer(c, str(u, "img")), "u", onServer(c, str(u, "u"))));
        }
        List<Object> logos = new ArrayList<>();
        for (JsonElement e : arr(f, "logos")) {
            JsonObject l = e.getAsJsonObject();
            logos.add(o("bi", onServer(c, str(l, "bi")), "a", str(l, "a"), "u", str(l, "u")));
        }
        List<Object> sponsors = new ArrayList<>();
        for (JsonElement e : arr(f, "sponsors")) sponsors.add(onServer(c, e.getAsString()));
        return ok(o("t", str(f, "t"), "a", articles, "au", aboutUs, "l", logos, "pm", list(o("img", "", "d", "Visa")), "s", sponsors));
    }

    /** A path of this server as an address the app opens ("" stays empty). */
    private static String onServer(Call c, String path) {
        return path == null || path.isEmpty() ? "" : Backend.base(c) + (path.startsWith("/") ? path.substring(1) : path);
    }

    // Unified offers ------------------------------------------------------------------------------

    /**
     * The product's promotional banners of the data file (ca 5 with an offers link opens the offers page); a picture
     * the file names (iu) is an address on this server.
     */
    Map<String, Object> banners(String product) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : arr(b.data, "banners"))
            if (str(e.getAsJsonObject(), "p").equals(product)) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                if (!str(banner, "iu").isEmpty()) banner.addProperty("iu", b.baseUrl() + str(banner, "iu"));
                out.add(banner);
            }
        return o("b", out);
    }

    /** A banner's picture: a plain strip in a colour of its own. */
    private static Answer bannerImage(String name) {
        return picture(360, 48, new java.awt.Color(0x806020 + (name.hashCode() & 0x3f3f3f)));
    }

    /** A plain placeholder picture (PNG) of one colour. */
    static Answer picture(int width, int height, java.awt.Color color) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Answer answer = new Answer(200, null).header("Content-Type", "image/png");
        answer.bytes = png.toByteArray();
        return answer;
    }

    /** An offer of the data file as BetAdUnifiedOfferDto: a details action and an opt-in action enabled until opted in. */
    private Map<String, Object> offer(Account a, JsonObject of) {
        String id = str(of, "i");
        boolean in = a != null && a.optIns.contains(id);
        return o("i", id, "t", str(of, "t"), "st", str(of, "d"), "l", false, "fb", "<p>" + str(of, "d") + "</p>", "er", "",
                "a", list(o("n", "Opt in", "dn", "Opted in", "t", 2, "u", "/api/unifiedoffers/participate", "mt", o("pt", 1), "ie", in, "rl", true, "iv", true, "isb", true),
                        o("n", "Details", "t", 1, "iv", true, "ie", false, "isb", false)));
    }

    private Answer offers(Call c, String lp) {
        Account a = c.account;
        if (lp.contains("/participate")) {
            if (a == null) return Backend.unauthorized();
            JsonObject body = c.json();
            String id = body.has("unifiedOfferId") ? body.get("unifiedOfferId").getAsString() : null;
            for (JsonElement e : arr(b.data, "offers"))
                if (str(e.getAsJsonObject(), "i").equals(id)) {
                    if (!a.optIns.contains(id)) a.optIns.add(id);
                    return ok(o("s", true));
                }
            return ok(o("s", false));
        }
        Map<String, List<Object>> byProduct = new java.util.LinkedHashMap<>();
        List<Object> all = new ArrayList<>();
        for (JsonElement e : arr(b.data, "offers")) {
            Map<String, Object> of = offer(a, e.getAsJsonObject());
            if (lp.contains("/details/") && lp.endsWith("/" + of.get("i"))) return ok(of);
            all.add(of);
            byProduct.computeIfAbsent(str(e.getAsJsonObject(), "p"), k -> new ArrayList<>()).add(of);
        }
        if (lp.contains("/details/")) return error(404, "Offer not found");
        List<Object> tabs = new ArrayList<>();
        for (Map.Entry<String, List<Object>> t : byProduct.entrySet()) {
            String name = t.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + t.getKey().substring(1);
            tabs.add(o("n", name, "d", name + " offers", "p", t.getKey(), "o", t.getValue()));
        }
        return ok(o("o", o("ol", 10, "n", "Overview", "ts", tabs, "tso", all)));
    }

    // Missions ------------------------------------------------------------------------------------

    private Answer missions(Call c, String sub) {
        Account a = c.account;
        JsonObject body = c.json();
        Integer mid = body.has("mid") ? body.get("mid").getAsInt() : null;
        if (sub.startsWith("/optin") || sub.startsWith("/hidemission") || sub.startsWith("/status") || sub.contains("/active")) {
            if (a == null) return Backend.unauthorized();
        }
        Map<Integer, Long> mine = a == null ? new ConcurrentHashMap<>() : optIns.computeIfAbsent(a.user, k -> new ConcurrentHashMap<>());
        if (sub.startsWith("/optin") && mid != null) mine.putIfAbsent(mid, System.currentTimeMillis());
        if (sub.startsWith("/hidemission") && mid != null) hidden.computeIfAbsent(a.user, k -> new ConcurrentHashMap<>()).put(mid, true);
        if (sub.startsWith("/status")) {
            // The progress of each joined mission that the bets just placed (betids) count for; one answer ends the polling.
            List<String> betIds = new ArrayList<>();
            for (JsonElement e : arr(body, "betids")) betIds.add(e.getAsString());
            List<Object> ms = new ArrayList<>();
            for (Map<String, Object> bet : a.openBets)
                if (betIds.contains(String.valueOf(bet.get("i"))))
                    for (Integer id : countingMissions(a, bet)) {
                        Map<String, Object> m = mission(a, id, false), v2 = mission(a, id, true);
                        Map<?, ?> prg = (Map<?, ?>) v2.get("prg");
                        ms.add(o("m", o("i", id, "n", m.get("n"), "d", m.get("d"), "r", m.get("r"), "rc", 1, "p", prg.get("mp"),
                                "pp", ((Number) prg.get("pp")).doubleValue(), "c", 1, "tt", m.get("d"), "bs", "", "zs", "")));
                    }
            return ok(o("ep", true, "ms", ms));
        }
        if (sub.startsWith("/v2/get") || sub.startsWith("/get")) {
            String id = c.q("id") != null ? c.q("id") : Sports.lastId(sub);
            Map<String, Object> m = id == null ? null : mission(a, Integer.parseInt(id), sub.startsWith("/v2"));
            return m == null ? error(404, "Mission not found") : ok(o("m", m));
        }
        List<Object> available = new ArrayList<>(), inProgress = new ArrayList<>(), history = new ArrayList<>();
        for (JsonElement e : arr(b.data, "missions")) {
            int id = e.getAsJsonObject().get("i").getAsInt();
            if (a != null && hidden.getOrDefault(a.user, new ConcurrentHashMap<>()).containsKey(id)) continue;
            Map<String, Object> m = mission(a, id, sub.startsWith("/v2"));
            // A joined mission whose target is reached is over: the history lists it as completed (os 2).
            if (sub.startsWith("/v2") && m.get("ops") != null && Integer.valueOf(2).equals(((Map<?, ?>) m.get("ops")).get("os")))
                history.add(o("n", m.get("n"), "oa", mine.get(id), "os", 2, "i", id));
            else (mine.containsKey(id) ? inProgress : available).add(m);
        }
        if (sub.startsWith("/v2/active")) return ok(o("pam", inProgress));
        if (sub.startsWith("/v2")) return ok(o("hdt", o("vil", "", "bil", "", "mdl", "", "tcl", ""), "avm", available, "pam", inProgress,
                "upm", list(), "him", history));
        List<Object> all = new ArrayList<>(inProgress);
        all.addAll(available);
        String joined = null;
        for (JsonElement e : arr(b.data, "missions"))
            if (sub.startsWith("/optin") && mid != null && e.getAsJsonObject().get("i").getAsInt() == mid) joined = "You have joined " + str(e.getAsJsonObject(), "n") + ".";
        return ok(o("m", all, "s", true, "d", joined));
    }

    /** The joined missions a bet counts for: on the mission's sport, at least its stake, placed since joining. */
    List<Integer> countingMissions(Account a, Map<String, Object> bet) {
        List<Integer> out = new ArrayList<>();
        Map<Integer, Long> mine = optIns.getOrDefault(a.user, new ConcurrentHashMap<>());
        for (JsonElement e : arr(b.data, "missions")) {
            JsonObject m = e.getAsJsonObject();
            Long since = mine.get(m.get("i").getAsInt());
            Object first = ((List<?>) bet.get("p")).get(0);
            if (since != null && str(m, "st").equals(((Map<?, ?>) first).get("si")) && ((Number) bet.get("a")).doubleValue() >= m.get("stake").getAsDouble()
                    && ((Number) bet.get("placedAt")).longValue() >= since) out.add(m.get("i").getAsInt());
        }
        return out;
    }

    /** Road to Glory: a customer who has joined a mission is on it, with 10 points for each bet that counts for a joined mission. */
    Map<String, Object> roadToGlory(Account a) {
        Map<Integer, Long> mine = optIns.getOrDefault(a.user, new ConcurrentHashMap<>());
        int points = 0;
        for (Map<String, Object> bet : a.openBets) points += 10 * countingMissions(a, bet).size();
        for (Map<String, Object> bet : a.settledBets) points += 10 * countingMissions(a, bet).size();
        return o("a", true, "o", !mine.isEmpty(), "p", points, "u", "rtg/info");
    }

    /** Whether the customer has yet to enter the running jackpot. */
    boolean jackpotOpen(Account a) {
        return jackpotAnswers.getOrDefault(a.user, new ConcurrentHashMap<>()).isEmpty();
    }

    /** A mission with its progress: bets on its sport with at least its stake placed since opting in. */
    Map<String, Object> mission(Account a, int id, boolean v2) {
        for (JsonElement e : arr(b.data, "missions")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("i").getAsInt() != id) continue;
            Long since = a == null ? null : optIns.getOrDefault(a.user, new ConcurrentHashMap<>()).get(id);
            int target = m.get("target").getAsInt(), done = 0;
            List<Object> counted = new ArrayList<>();
            if (since != null) {
                List<Map<String, Object>> bets = new ArrayList<>(a.openBets);
                bets.addAll(a.settledBets);
                for (Map<String, Object> bet : bets) {
                    Object first = ((List<?>) bet.get("p")).get(0);
                    if (str(m, "st").equals(((Map<?, ?>) first).get("si")) && ((Number) bet.get("a")).doubleValue() >= m.get("stake").getAsDouble()
                            && ((Number) bet.get("placedAt")).longValue() >= since) {
                        done++;
                        counted.add(missionBet(bet, a.openBets.contains(bet)));
                    }
                }
            }
            done = Math.min(done, target);
            List<Object> rewards = list(o("t", 1, "p", str(m, "reward")));
            long now = System.currentTimeMillis();
            if (!v2)
                return o("i", id, "n", str(m, "n"), "d", str(m, "d"), "r", str(m, "reward"), "rw", rewards, "a", since != null,
                        "of", b.startedAt, "ot", b.startedAt + 7 * 86400_000L, "st", since == null ? "new" : done >= target ? "completed" : "inprogress",
                        "u", "", "iv", false);
            return o("i", id, "n", str(m, "n"), "st", str(m, "st"), "iv", false, "r", rewards, "u", "", "iu", "",
                    "of", now - 86400_000L, "at", b.startedAt + 7 * 86400_000L, "ops", since == null ? null : o("os", done >= target ? 2 : 1),
                    "prg", since == null ? null : o("pp", 100f * done / target, "mt", (float) target, "mp", (float) done, "mf", 1, "mpb", counted),
                    "ad", null, "ns", null);
        }
        return null;
    }

    /** A bet that counts for a mission, as the mission details list it (MissionBetRowDto). */
    private Map<String, Object> missionBet(Map<String, Object> bet, boolean open) {
        List<Object> sels = new ArrayList<>();
        for (Object part : (List<?>) bet.get("p")) {
            Map<?, ?> pt = (Map<?, ?>) part;
            sels.add(o("odd", pt.get("o"), "sn", pt.get("s"), "mn", pt.get("m"), "en", pt.get("e"), "si", pt.get("si"), "ip", pt.get("l"),
                    "sr", "won".equals(pt.get("st")) ? 0 : "lost".equals(pt.get("st")) ? 1 : 3));
        }
        String st = String.valueOf(bet.get("st"));
        int status = open ? 1 : st.equals("Win") ? 2 : st.equals("Lose") ? 3 : st.equals("Cashout") ? 6 : 0;
        return o("i", Long.parseLong(String.valueOf(bet.get("i"))), "pt", bet.get("placedAt"), "btn", bet.get("n"), "stk", bet.get("a"), "crn", "€",
                "bst", status, "bsn", open ? "Open" : st, "to", (float) round(((Number) bet.get("r")).doubleValue() / ((Number) bet.get("a")).doubleValue()), "sls", sels,
                "fw", open ? bet.get("r") : bet.get("fw"), "li", 1, "imc", false, "nw", bet.get("nw"), "fa", bet.get("fa"), "fpcnt", bet.get("fpcnt"));
    }

    // Jackpot -------------------------------------------------------------------------------------

    private Answer jackpot(Call c, String sub) {
        Account a = c.account;
        if (sub.startsWith("/availability")) return ok(o("je", true));
        List<JsonObject> evs = b.sports.filter("FOOT", false);
        List<Object> questions = new ArrayList<>();
        Map<Integer, Integer> answers = a == null ? new ConcurrentHashMap<>() : jackpotAnswers.computeIfAbsent(a.user, k -> new ConcurrentHashMap<>());
        for (int q = 0; q < Math.min(3, evs.size()); q++) {
            JsonObject ev = evs.get(q);
            List<Object> opts = new ArrayList<>();
            int n = 1;
            for (JsonElement s : arr(arr(ev, "o").get(0).getAsJsonObject(), "sl")) {
                int aid = (q + 1) * 10 + n++;
                opts.add(o("i", aid, "d", str(s.getAsJsonObject(), "d"), "c", Integer.valueOf(aid).equals(answers.get(q + 1)), "cl", 0, "uc", 0, "ud", ""));
            }
            questions.add(o("i", q + 1, "d", ev.get("d").getAsString(), "a", opts));
        }
        long deadline = evs.isEmpty() ? b.startedAt : evs.get(0).get("tt").getAsLong();
        Map<String, Object> j = o("i", 1, "e", "Weekly jackpot", "ei", evs.isEmpty() ? null : evs.get(0).get("i").getAsString(),
                "dt", deadline, "ta", 10000.0, "cr", "EUR", "c", answers.size() == questions.size(), "ht", "", "at", "", "q", questions);
        if (sub.startsWith("/popup")) return ok(o("hap", !answers.isEmpty(), "j", j));
        if (sub.startsWith("/submit")) {
            if (a == null) return Backend.unauthorized();
            JsonObject body = c.json();
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                if (e.getValue().isJsonArray())
                    for (JsonElement ans : e.getValue().getAsJsonArray()) {
                        int aid = ans.isJsonObject() ? ans.getAsJsonObject().get(ans.getAsJsonObject().has("a") ? "a" : "i").getAsInt() : ans.getAsInt();
                        answers.put(aid / 10, aid);
                    }
                else if (e.getValue().isJsonObject()) // {"a": {question index: answer id}}, as the jackpot popup sends it
                    for (Map.Entry<String, JsonElement> qa : e.getValue().getAsJsonObject().entrySet())
                        answers.put(qa.getValue().getAsInt() / 10, qa.getValue().getAsInt());
            return ok(o("m", answers.size() == questions.size() ? "Your jackpot entry is in." : "Answered " + answers.size() + " of " + questions.size() + "."));
        }
        return ok(o("sj", j, "jh", list(), "w", list(), "al", list(), "epp", "", "hp", ""));
    }

    // Bet mentor ----------------------------------------------------------------------------------

    private Answer betForecast(Call c, String sub) {
        if (sub.startsWith("/getranges"))
            return ok(o("r", list(o("f", 2, "t", 5), o("f", 5, "t", 20), o("f", 20, "t", 100)), "s", list(1, 2, 5, 10)));
        JsonObject body = c.json();
        if (sub.startsWith("/changebets")) {
            // Another upcoming event's favourite in place of the one asked (eplr), none of the prediction's events (eplp).
            List<String> taken = new ArrayList<>(Arrays.asList(String.valueOf(str(body, "encodedPayloadPrediction")).split(",")));
            String replaced = str(body, "encodedPayloadReplacement");
            for (JsonObject ev : b.sports.filter(null, false)) {
                JsonObject best = favourite(ev);
                if (best == null || taken.contains(best.get("i").getAsString()) || eventOf(taken, ev)) continue;
                taken.set(taken.indexOf(replaced), best.get("i").getAsString());
                return ok(o("sel", list(forecastSelection(ev, best)), "nos", 1, "to", (float) round(best.get("r").getAsDouble()),
                        "tw", 0f, "st", 0f, "cs", "", "e", null, "ge", null, "eplp", String.join(",", taken), "orm", "", "sc", true));
            }
            return error(422, "No other event fits this bet");
        }
        // The stake's winnings range (winningsfrom..winningsto): upcoming favourites until their odds reach its start.
        double stake = body.has("stakeamount") ? body.get("stakeamount").getAsDouble() : 1;
        double target = body.has("winningsfrom") ? body.get("winningsfrom").getAsDouble() / stake : 5;
        List<Object> sel = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        double total = 1;
        for (JsonObject ev : b.sports.filter(null, false)) {
            if (total >= target) break;
            JsonObject best = favourite(ev);
            if (best == null) continue;
            total *= best.get("r").getAsDouble();
            sel.add(forecastSelection(ev, best));
            ids.add(best.get("i").getAsString());
        }
        return ok(o("sel", sel, "nos", sel.size(), "to", (float) round(total), "tw", (float) round(total * stake), "st", (float) stake,
                "cs", "", "e", null, "ge", null, "eplp", String.join(",", ids), "orm", "", "sc", true));
    }

    /** The lowest-priced selection of the event's first market. */
    private static JsonObject favourite(JsonObject ev) {
        JsonObject best = null;
        for (JsonElement s : arr(arr(ev, "o").get(0).getAsJsonObject(), "sl"))
            if (best == null || s.getAsJsonObject().get("r").getAsDouble() < best.get("r").getAsDouble()) best = s.getAsJsonObject();
        return best;
    }

    private boolean eventOf(List<String> selectionIds, JsonObject ev) {
        for (String id : selectionIds) {
            JsonObject[] s = b.sports.selections.get(id);
            if (s != null && s[0] == ev) return true;
        }
        return false;
    }

    /** MultibetSelectionDto: the selection (i, d, r, rf) with its event, league, region, market and why it was picked. */
    private static Map<String, Object> forecastSelection(JsonObject ev, JsonObject best) {
        JsonObject market = arr(ev, "o").get(0).getAsJsonObject();
        return o("i", best.get("i").getAsString(), "d", best.get("d").getAsString(), "r", best.get("r").getAsFloat(),
                "or", best.get("r").getAsFloat(), "rf", best.get("rf").getAsString(), "e", ev.get("d").getAsString(),
                "gid", ev.get("i").getAsString(), "ld", ev.get("ld").getAsString(), "rd", ev.get("rd").getAsString(),
                "m", market.get("d").getAsString(), "rs", "The favourite of " + market.get("d").getAsString(),
                "eplr", best.get("i").getAsString(), "selected", false, "tt", ev.get("tt").getAsLong());
    }

    // Special competitions --------------------------------------------------------------------------

    /** The special competition the configuration offers (its subdomain in api/specialcompetition/{sub}/...). */
    static final String SPECIAL_COMPETITION = "champions";
    /** The special-bet market types whose selections are players (its Players section). */
    private static final List<String> PLAYER_MARKETS = List.of("SPTS");

    /**
     * The special competition (SPECIAL_COMPETITION): football's leagues as its groups (group-a, group-b, ... in league
     * order), their clubs as its teams. api/specialcompetition/{sub}: hot bets; /sections: its tabs (SportsTreeDto);
     * /matches: every match by group; /group/{group-x}: one group's matches; /teams: the clubs with the matches;
     * /teams/{club}: a club's page; /players and /specials: football's special bets, their player markets and the
     * others; /offers: the sportsbook's offers.
     */
    private Answer special(Call c, String lp) {
        String[] parts = lp.substring("api/specialcompetition/".length()).split("/");
        if (!parts[0].equals(SPECIAL_COMPETITION)) return error(404, "No such competition");
        List<JsonObject[]> groups = new ArrayList<>(); // {region, league} of the sport's leagues
        for (JsonElement r : b.data.getAsJsonArray("regions"))
            if (str(r.getAsJsonObject(), "sport").equals("FOOT"))
                for (JsonElement l : arr(r.getAsJsonObject(), "leagues")) groups.add(new JsonObject[]{r.getAsJsonObject(), l.getAsJsonObject()});
        Map<String, Object> sport = o("i", "FOOT", "d", b.sports.sportName("FOOT"));
        String section = parts.length > 1 ? parts[1] : "";
        switch (section) {
            case "": { // hot: the live matches and the next one
                List<Object> evs = new ArrayList<>(b.sports.filter("FOOT", true));
                evs.addAll(b.sports.upcoming("FOOT", 24 * 60, 1));
                return ok(o("b", list(o("i", "hot", "d", "Hot matches", "sd", "Champions Cup", "e", evs, "collapsed", false, "outright", false)), "sccs", list()));
            }
            case "sections": {
                List<Object> tabs = list(o("i", "hot", "d", "Hot", "u", "hot"), o("i", "matches", "d", "Matches", "u", "matches"),
                        o("i", "teams", "d", "Teams", "u", "teams"), o("i", "players", "d", "Players", "u", "players"),
                        o("i", "specials", "d", "Specials", "u", "specials"), o("i", "offers", "d", "Offers", "u", "offers"));
                for (int g = 0; g < groups.size() && g < 6; g++) {
                    String id = "group-" + (char) ('a' + g);
                    tabs.add(o("i", id, "d", "Group " + (char) ('A' + g), "u", "group/" + id));
                }
                return ok(tabs);
            }
            case "matches":
            case "group": {
                List<Object> blocks = new ArrayList<>();
                for (int g = 0; g < groups.size(); g++)
                    if (section.equals("matches") || parts.length > 2 && parts[2].equals("group-" + (char) ('a' + g)))
                        blocks.add(groupBlock(groups.get(g), g, null));
                if (blocks.isEmpty()) return error(404, "No such group");
                return ok(o("s", sport, "b", blocks, "t", list(o("i", "MRES", "d", "Match result", "c", true)), "nextHours", list(), "as", list()));
            }
            case "teams": {
                if (parts.length > 2) { // a club's page: its matches and how far it is
                    String club = parts[2];
                    List<Object> blocks = new ArrayList<>();
                    int home = 0, away = 0;
                    for (int g = 0; g < groups.size(); g++) {
                        Map<String, Object> block = groupBlock(groups.get(g), g, club);
                        for (Object ev : (List<?>) block.get("e")) {
                            if (str(arr((JsonObject) ev, "pt").get(0).getAsJsonObject(), "d").equalsIgnoreCase(club)) home++;
                            else away++;
                        }
                        if (!((List<?>) block.get("e")).isEmpty()) blocks.add(block);
                    }
                    if (blocks.isEmpty()) return error(404, "No such team");
                    return ok(o("statistics", o("header", o("title", displayName(club), "subTitle", "Champions Cup", "information", list()),
                            "columnTitles", list("Home", "Away"),
                            "rows", list(o("title", "Matches to play", "values", list(String.valueOf(home), String.valueOf(away)), "isPercentage", false))),
                            "b", blocks, "s", sport));
                }
                List<Object> teams = new ArrayList<>();
                for (JsonObject ev : b.sports.filter("FOOT", null))
                    for (JsonElement pt : arr(ev, "pt")) {
                        String name = str(pt.getAsJsonObject(), "d");
                        teams.add(o("id", name.toLowerCase(Locale.ROOT), "name", name, "flag", "", "active", true));
                    }
                List<Object> blocks = new ArrayList<>();
                for (int g = 0; g < groups.size(); g++) blocks.add(groupBlock(groups.get(g), g, null));
                return ok(o("teams", teams, "b", blocks));
            }
            case "players": // the football special bets' player markets (scorers), a block per league
            case "specials": { // their other markets
                List<Object> blocks = new ArrayList<>();
                for (JsonObject ev : b.sports.specials.values()) {
                    if (!str(ev, "si").equals("FOOT")) continue;
                    com.google.gson.JsonArray markets = new com.google.gson.JsonArray();
                    for (JsonElement m : arr(ev, "o"))
                        if (PLAYER_MARKETS.contains(str(m.getAsJsonObject(), "t")) == section.equals("players")) markets.add(m);
                    JsonObject shown = ev.deepCopy();
                    shown.add("o", markets);
                    if (markets.size() > 0)
                        blocks.add(o("i", str(ev, "li"), "d", str(ev, "ld"), "sd", str(ev, "rd"), "e", list(shown), "collapsed", false, "outright", true));
                }
                return ok(o("s", sport, "b", blocks, "t", list(), "nextHours", list(), "as", list()));
            }
            case "offers": {
                List<Object> offers = new ArrayList<>();
                for (JsonElement e : b.data.getAsJsonArray("offers")) {
                    JsonObject of = e.getAsJsonObject();
                    if ("sports".equals(str(of, "p")))
                        offers.add(o("i", str(of, "i"), "t", str(of, "t"), "b", str(of, "d"), "bi", "", "u", ""));
                }
                return ok(o("o", offers, "eventsPromoMarkets", list(), "rl", false));
            }
            default:
                return error(404, "No such section");
        }
    }

    /** A group's block (LeagueBlockDto): its league's matches, only the club's when a club is named. */
    private Map<String, Object> groupBlock(JsonObject[] group, int index, String club) {
        String lid = str(group[1], "i");
        List<Object> evs = new ArrayList<>();
        for (JsonObject ev : b.sports.events.values()) {
            if (!ev.get("li").getAsString().equals(lid)) continue;
            boolean plays = club == null;
            for (JsonElement pt : arr(ev, "pt")) plays |= str(pt.getAsJsonObject(), "d").equalsIgnoreCase(club);
            if (plays) evs.add(ev);
        }
        return o("i", lid, "d", "Group " + (char) ('A' + index) + " - " + str(group[1], "d"), "sd", str(group[0], "d"), "e", evs,
                "collapsed", false, "outright", false);
    }

    private String displayName(String club) {
        for (JsonObject ev : b.sports.events.values())
            for (JsonElement pt : arr(ev, "pt"))
                if (str(pt.getAsJsonObject(), "d").equalsIgnoreCase(club)) return str(pt.getAsJsonObject(), "d");
        return club;
    }
}
