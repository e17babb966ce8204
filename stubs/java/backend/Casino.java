/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): casino lobby, tabs,
 * categories, search, game lookup and launch page, presence, free spins and the unified casino tournaments
 * (opt-in, points earned by presence while a game is open, leaderboard), the casino's bottom tabs with the lotto
 * web tab's page, and the account page the chip conversion opens. Games and tabs come from backend/data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import static backend.Backend.str;

public class Casino {
    final Backend b;
    /** Every casino call seen, "METHOD path?query", oldest first. */
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** user -> granted rewards: kind ("cfs" free spins, "cgc" golden chips, "cfg" free games) -> game code -> count. */
    final Map<String, Map<String, Map<String, Integer>>> rewards = new ConcurrentHashMap<>();
    final JsonObject data;
    /** tournament id -> (user -> points); presence of an opted-in player adds points. */
    final Map<String, Map<String, Integer>> points = new ConcurrentHashMap<>();
    final Map<String, String> openGame = new ConcurrentHashMap<>();
    /** The configuration's wallet: a seamless one has no casino chips, so the casino shows no chip conversion. */
    public volatile boolean seamlessWallet = true;
    /** The configuration's casino in the browser: the sportsbook's chip opens the casino's web address in the browser. */
    public volatile boolean inBrowser;

    Casino(Backend b) {
        this.b = b;
        this.data = b.data.getAsJsonObject("casino");
        // A tournament that has ended keeps its players' points (data.json's "results").
        for (JsonElement t : arr(data, "tournaments")) {
            JsonObject results = t.getAsJsonObject().getAsJsonObject("results");
            if (results == null) continue;
            Map<String, Integer> pts = points.computeIfAbsent(str(t.getAsJsonObject(), "i"), k -> new ConcurrentHashMap<>());
            for (Map.Entry<String, JsonElement> r : results.entrySet()) pts.put(r.getKey(), r.getValue().getAsInt());
        }
    }

    /** Grants a customer rewards on a game; the free-spins reminder lists them until played. */
    public void grant(String user, String kind, String gameCode, int count) {
        rewards.computeIfAbsent(user.toLowerCase(Locale.ROOT), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(kind, k -> new LinkedHashMap<>()).merge(gameCode, count, Integer::sum);
    }

    /** Takes back a customer's rewards. */
    public void revoke(String user) {
        rewards.remove(user.toLowerCase(Locale.ROOT));
    }

    private volatile Call lastLogged;

    void log(Call c) {
        lastLogged = c;
        calls.add(c.method + " " + c.path + (c.url.encodedQuery() == null ? "" : "?" + c.url.encodedQuery()));
    }

    Answer route(Call c, String p) {
        if (c.path.startsWith("casino/") && lastLogged != c) log(c);
        String lp = p.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        if (lp.equals("api/hub")) {
            JsonObject t = arr(data, "tournaments").get(0).getAsJsonObject();
            return ok(o("ct", o("en", true, "img", "", "d", str(t, "d"))));
        }
        if (lp.startsWith("api/games/tabs/")) {
            String[] parts = p.substring(15).split("/");
            int tab = Integer.parseInt(parts[0]);
            if (parts.length >= 3 && parts[1].equalsIgnoreCase("categories")) {
                for (JsonElement cat : arr(data, "categories"))
                    if (str(cat.getAsJsonObject(), "slug").equalsIgnoreCase(parts[2])) return ok(category(cat.getAsJsonObject(), c));
                return error(404, "Category not found");
            }
            List<Object> cats = new ArrayList<>(), games = new ArrayList<>();
            for (JsonElement cat : arr(data, "categories"))
                if (cat.getAsJsonObject().get("tid").getAsInt() == tab) cats.add(category(cat.getAsJsonObject(), c));
            for (Object cat : cats) games.addAll((List<?>) ((Map<?, ?>) cat).get("g"));
            // Promotional shortcuts: 1 is the tournaments homepage, offered while the data file holds tournaments.
            List<Object> ps = arr(data, "tournaments").size() == 0 ? list() : list(o("i", 1, "d", "Tournaments"));
            return ok(o("c", cats, "g", games, "ps", ps));
        }
        if (lp.startsWith("api/games/search")) {
            String name = c.q("name");
            List<String> providers = c.url.queryParameterValues("providers");
            if (name == null && providers.isEmpty()) {
                List<Object> ps = new ArrayList<>();
                for (JsonElement pr : arr(data, "providers"))
                    ps.add(o("p", pr.getAsJsonObject().get("id").getAsInt(), "pn", str(pr.getAsJsonObject(), "n")));
                List<Object> rec = new ArrayList<>();
                for (JsonElement g : arr(data, "games")) if (rec.size() < 4) rec.add(game(g.getAsJsonObject(), c));
                return ok(o("search", o("providers", ps, "recommendedGames", rec)));
            }
            List<Object> found = new ArrayList<>();
            for (JsonElement g : arr(data, "games")) {
                JsonObject gm = g.getAsJsonObject();
                boolean byName = name == null || str(gm, "d").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
                boolean byProvider = providers.isEmpty() || providers.contains(str(gm, "p"));
                if (byName && byProvider) found.add(game(gm, c));
            }
            return ok(o("games", found));
        }
        if (lp.startsWith("img/")) { // a game's tile: a plain square in a colour of its own (hues spread by its code)
            JsonObject game = find(p.substring(4).replace(".png", ""));
            if (game == null) return error(404, "No such image");
            return Extras.picture(64, 64, java.awt.Color.getHSBColor((float) (str(game, "i").hashCode() * 0.618034 % 1), 0.6f, 0.75f));
        }
        if (lp.startsWith("api/games/init")) {
            JsonObject g = find(c.q("gameCode"));
            if (g == null) return error(404, "Game not found");
            if (c.account != null) {
                openGame.put(c.account.user, str(g, "i"));
                // Opening a game uses one of the rewards granted on it.
                for (Map<String, Integer> kind : rewards.getOrDefault(c.account.user.toLowerCase(Locale.ROOT), new LinkedHashMap<>()).values())
                    kind.computeIfPresent(str(g, "i"), (k, v) -> v - 1);
            }
            String who = c.account == null ? "Playing for fun" : "Playing as " + c.account.user + " (balance " + c.account.balance + ")";
            return new Answer(200, "<html><head><title>" + str(g, "d") + "</title></head><body><h1>" + str(g, "d")
                    + "</h1><p>" + who + "</p></body></html>").header("Content-Type", "text/html; charset=utf-8");
        }
        if (lp.equals("lotto")) {
            String who = c.account == null ? "<button onclick=\"Android.loginPrompt()\">Log in to play</button>"
                    : "<p>Playing as " + c.account.user + " (balance " + c.account.balance + ")</p>";
            return new Answer(200, "<html><head><title>Lotto</title></head><body><h1>Lotto</h1>" + who + "</body></html>")
                    .header("Content-Type", "text/html; charset=utf-8");
        }
        if (lp.equals("myaccount/convertchips")) {
            if (c.account == null) return Backend.unauthorized();
            return new Answer(200, "<html><head><title>Convert chips</title></head><body><p>Cash balance " + c.account.balance
                    + "</p><p>" + (seamlessWallet ? "Your wallet has no casino chips" : "Casino chips " + c.account.chips) + "</p></body></html>")
                    .header("Content-Type", "text/html; charset=utf-8");
        }
        if (lp.startsWith("api/games/sessionsummary")) {
            if (c.account == null) return Backend.unauthorized();
            return ok(o("sessionDuration", c.q("duration"), "bets", 0, "winnings", 0, "total", 0));
        }
        if (lp.equals("api/games") || lp.startsWith("api/games?")) {
            JsonObject g = find(c.q("gameCode"));
            return g == null ? error(404, "Game not found") : ok(game(g, c));
        }
        if (lp.startsWith("api/unifiedoffers/sliders")) {
            // The casino offers of the data file for this tab, as lobby slides (bet ad type 9) with a claim action.
            String tab = lp.substring(lp.lastIndexOf('/') + 1);
            List<Object> sl = new ArrayList<>();
            for (JsonElement e : arr(b.data, "offers")) {
                JsonObject of = e.getAsJsonObject();
                if (!"casino".equals(str(of, "p")) || (of.has("tid") && !str(of, "tid").equals(tab))) continue;
                boolean in = c.account != null && c.account.optIns.contains(str(of, "i"));
                sl.add(o("bat", 9, "i", str(of, "i"), "t", str(of, "t"), "st", str(of, "d"),
                        "a", list(o("n", "Claim", "dn", "Claimed", "t", 2, "u", "/api/unifiedoffers/participate", "mt", o("pt", 1),
                                "ie", in, "rl", true, "iv", true, "isb", true))));
            }
            return ok(o("o", o("sl", sl)));
        }
        if (lp.startsWith("api/freespins/reminder")) {
            if (c.account == null) return Backend.unauthorized();
            Map<String, Map<String, Integer>> mine = rewards.getOrDefault(c.account.user.toLowerCase(Locale.ROOT), new LinkedHashMap<>());
            Map<String, Object> out = new LinkedHashMap<>();
            for (String kind : new String[]{"cfs", "cgc", "cfg"}) {
                List<Object> fs = new ArrayList<>();
                for (Map.Entry<String, Integer> e : mine.getOrDefault(kind, new LinkedHashMap<>()).entrySet()) {
                    JsonObject g = find(e.getKey());
                    if (g != null && e.getValue() > 0)
                        fs.add(o("dt", b.startedAt + 7 * 24 * 3600_000L, "gc", list(game(g, c)), "sl", e.getValue()));
                }
                out.put(kind, o("fs", fs, "a", !fs.isEmpty(), "ca", !fs.isEmpty()));
            }
            return ok(out);
        }
        if (lp.startsWith("api/presence")) {
            if (c.account == null) return Backend.unauthorized();
            String game = openGame.get(c.account.user);
            for (JsonElement t : arr(data, "tournaments")) {
                Map<String, Integer> pts = points.get(str(t.getAsJsonObject(), "i"));
                boolean live = start(t.getAsJsonObject()) <= System.currentTimeMillis() && end(t.getAsJsonObject()) > System.currentTimeMillis();
                if (live && game != null && pts != null && pts.containsKey(c.account.user) && contains(arr(t.getAsJsonObject(), "games"), game))
                    pts.merge(c.account.user, 10, Integer::sum);
            }
            return ok(o("p", true));
        }
        return null;
    }

    private static boolean contains(com.google.gson.JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** The casino tabs of the configuration; a web tab's page (a path here) becomes an address on this server. */
    com.google.gson.JsonArray tabs(Call c) {
        com.google.gson.JsonArray tabs = arr(data, "tabs").deepCopy();
        for (JsonElement t : tabs)
            if (t.getAsJsonObject().has("url")) t.getAsJsonObject().addProperty("url", Backend.base(c) + str(t.getAsJsonObject(), "url"));
        return tabs;
    }

    JsonObject find(String code) {
        for (JsonElement g : arr(data, "games"))
            if (str(g.getAsJsonObject(), "i").equals(code) || str(g.getAsJsonObject(), "id").equals(code)) return g.getAsJsonObject();
        return null;
    }

    Map<String, Object> game(JsonObject g, Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) m.put(e.getKey(), e.getValue());
        m.put("au", Backend.base(c) + "casino/img/" + str(g, "i") + ".png");
        m.put("u", "casino/api/games/init?gameCode=" + str(g, "i"));
        m.put("cu", "EUR");
        m.put("f", false);
        m.put("spss", g.has("spss") && g.get("spss").getAsBoolean());
        return m;
    }

    Map<String, Object> category(JsonObject cat, Call c) {
        int id = cat.get("i").getAsInt();
        List<Object> games = new ArrayList<>();
        Map<Integer, Integer> perProvider = new LinkedHashMap<>();
        for (JsonElement g : arr(data, "games"))
            for (JsonElement gc : arr(g.getAsJsonObject(), "c"))
                if (gc.getAsJsonObject().get("i").getAsInt() == id) {
                    games.add(game(g.getAsJsonObject(), c));
                    perProvider.merge(g.getAsJsonObject().get("p").getAsInt(), 1, Integer::sum);
                }
        List<Object> ps = new ArrayList<>();
        for (JsonElement pr : arr(data, "providers")) {
            int pid = pr.getAsJsonObject().get("id").getAsInt();
            if (perProvider.containsKey(pid)) ps.add(o("id", pid, "n", str(pr.getAsJsonObject(), "n"), "nog", perProvider.get(pid), "ia", true));
        }
        return o("i", id, "d", str(cat, "d"), "img", "", "st", games.size() + " games", "slug", str(cat, "slug"),
                "tid", cat.get("tid").getAsInt(), "g", games, "p", ps);
    }

    // Tournaments ---------------------------------------------------------------------------------

    Answer tournaments(Call c, String sub) {
        log(c);
        String lp = sub.toLowerCase(Locale.ROOT);
        Account a = c.account;
        // The timeline: live events the customer has not joined, live events joined (participating), upcoming ones.
        List<Object> active = new ArrayList<>(), joined = new ArrayList<>(), upcoming = new ArrayList<>(), past = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(data, "tournaments")) {
            JsonObject t = e.getAsJsonObject();
            boolean in = a != null && points.getOrDefault(str(t, "i"), new ConcurrentHashMap<>()).containsKey(a.user);
            if (start(t) > now) upcoming.add(tournament(t, a, c));
            else if (end(t) > now) (in ? joined : active).add(tournament(t, a, c));
            else if (in) past.add(pastEvent(t, a));
        }
        if (lp.startsWith("timelineupdate")) return ok(o("ae", active, "pre", joined, "ri", 30000));
        if (lp.startsWith("timeline"))
            return ok(o("img", "", "bck", "", "dsc", "Play the featured games to climb the leaderboard.", "hiw", "Opt in, then play.",
                    "tac", "Terms apply.", "ae", active, "pre", joined, "ue", upcoming, "pe", past, "ri", 30000));
        if (a == null) return Backend.unauthorized();
        String id = c.q("id");
        JsonObject t = null;
        for (JsonElement e : arr(data, "tournaments")) if (id == null || str(e.getAsJsonObject(), "i").equals(id)) t = t == null ? e.getAsJsonObject() : t;
        if (lp.startsWith("availability")) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : arr(data, "tournaments")) {
                boolean has = false;
                // The app asks by the games' ids (GameDto "id"); tournaments list game codes.
                for (String gid : c.url.queryParameterValues("gid"))
                    has |= find(gid) != null && contains(arr(e.getAsJsonObject(), "games"), str(find(gid), "i"));
                if ((has || c.url.queryParameterValues("gid").isEmpty()) && end(e.getAsJsonObject()) > System.currentTimeMillis()) {
                    // pg: the tournament's games (the in-game widget shows them as the participating ones).
                    List<Object> pg = new ArrayList<>();
                    for (JsonElement g : arr(e.getAsJsonObject(), "games")) if (find(g.getAsString()) != null) pg.add(game(find(g.getAsString()), c));
                    out.add(o("img", "", "ae", tournament(e.getAsJsonObject(), a, c), "pg", pg));
                }
            }
            return ok(out);
        }
        if (t == null) return error(404, "Tournament not found");
        if (lp.startsWith("optin")) {
            points.computeIfAbsent(str(t, "i"), k -> new ConcurrentHashMap<>()).putIfAbsent(a.user, 0);
            return ok(o("ois", o("coi", false, "ioi", true, "aoi", points.get(str(t, "i")).size()), "s", player(t, a), "ri", 30000));
        }
        if (lp.startsWith("details")) return ok(o("tournamentResponse", tournament(t, a, c)));
        if (lp.startsWith("leagueupdate")) return ok(tournament(t, a, c));
        return null;
    }

    /** A tournament the customer took part in that has ended: the customer's rank and the prize for it (none below the prizes). */
    Map<String, Object> pastEvent(JsonObject t, Account a) {
        int r = rank(points.get(str(t, "i")), a.user);
        JsonArray prizes = arr(t, "prizes");
        Object prize = r <= prizes.size() ? o("p", String.valueOf(r), "pv", String.valueOf(prizes.get(r - 1).getAsInt()), "pt", 1, "ptn", "Cash") : null;
        return o("dsc", str(t, "d"), "fd", start(t), "td", end(t), "r", r, "tid", str(t, "i"), "p", prize);
    }

    Map<String, Object> player(JsonObject t, Account a) {
        Map<String, Integer> pts = points.getOrDefault(str(t, "i"), new ConcurrentHashMap<>());
        if (a == null || !pts.containsKey(a.user)) return null;
        int r = rank(pts, a.user);
        return o("p", String.valueOf(r), "u", a.user, "r", r, "s", pts.get(a.user), "c", true, "q", true);
    }

    static int rank(Map<String, Integer> pts, String user) {
        int r = 1;
        for (Integer v : pts.values()) if (v > pts.get(user)) r++;
        return r;
    }

    Map<String, Object> tournament(JsonObject t, Account a, Call c) {
        Map<String, Integer> pts = points.getOrDefault(str(t, "i"), new ConcurrentHashMap<>());
        List<Map.Entry<String, Integer>> board = new ArrayList<>(pts.entrySet());
        board.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < board.size(); i++) {
            String user = board.get(i).getKey();
            int r = rank(pts, user);
            l.add(o("p", String.valueOf(r), "u", user, "r", r, "s", board.get(i).getValue(), "c", a != null && a.user.equals(user), "q", true));
        }
        List<Object> prizes = new ArrayList<>();
        int pos = 1;
        for (JsonElement p : arr(t, "prizes")) prizes.add(o("p", pos++, "pv", p.getAsInt(), "pt", 1, "ptn", "Cash", "a", p.getAsInt(), "awc", 1));
        List<Object> games = new ArrayList<>();
        for (JsonElement g : arr(t, "games")) {
            JsonObject gm = find(g.getAsString());
            if (gm != null) games.add(game(gm, c));
        }
        boolean in = a != null && pts.containsKey(a.user);
        int top = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement p : arr(t, "prizes")) top = Math.max(top, p.getAsInt());
        for (JsonElement g : arr(t, "games")) if (find(g.getAsString()) != null) names.add(str(find(g.getAsString()), "d"));
        return o("i", str(t, "i"), "d", str(t, "d"), "dsc", str(t, "dsc"), "img", "", "fd", start(t), "td", end(t), "fea", true,
                "a", true, "r", 1, "rl", "", "tts", o("d", "Spin race"), "s", player(t, a), "l", l, "p", prizes,
                "pp", o("ptn", "Cash", "pv", String.valueOf(top), "pt", 1),
                "htps", o("s1", "Join " + str(t, "d"), "s2", "Play " + String.join(" or ", names), "s3", "Win up to " + top),
                "eg", games, "ois", o("coi", !in, "ioi", in, "aoi", pts.size()), "ri", 30000, "wc", prizes.size(), "tact", str(t, "tact"), "tac", "",
                "alg", t.get("alg"), "qrd", str(t, "qrd"));
    }

    /** A tournament's start: "startsIn" hours after the backend started (one hour before it when absent). */
    long start(JsonObject t) {
        return b.startedAt + (long) ((t.has("startsIn") ? t.get("startsIn").getAsDouble() : -1) * 3600_000L);
    }

    /** A tournament's end: "hours" after its start (a week when absent). */
    long end(JsonObject t) {
        return start(t) + (long) ((t.has("hours") ? t.get("hours").getAsDouble() : 7 * 24) * 3600_000L);
    }
}
