/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): the sportsbook catalogue.
 * Sports, regions, leagues, events, markets and selections come from backend/data.json; start times are set
 * relative to the server start, live scores and prices change through setScore/setOdds and are pushed to the hub.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Answer;

import static backend.Backend.arr;
import static backend.Backend.error;
import static backend.Backend.list;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.str;

class Sports {
    final Backend b;
    /** Events by id, in file order; each holds tt, markets (s) with selections (i, d, r, rf, s) and live data. */
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    /** selection id -> {event, market, selection}; a slip's request adds scorecast and virtual ones while others read */
    final Map<String, JsonObject[]> selections = new ConcurrentHashMap<>();
    /** The outright (competition winner) and special-bet events (or: true), by id: kept out of the match lists. */
    final Map<String, JsonObject> outrights = new LinkedHashMap<>(), specials = new LinkedHashMap<>();

    Sports(Backend b) {
        this.b = b;
        for (String kind : new String[]{"events", "outrights", "specials"})
        for (JsonElement e : b.data.getAsJsonArray(kind)) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            ev.addProperty("tt", b.startedAt + ev.remove("in").getAsLong() * 60_000L);
            ev.addProperty("br", ev.get("tt").getAsLong());
            ev.addProperty("s", false);
            for (JsonElement m : arr(ev, "o")) {
                m.getAsJsonObject().addProperty("s", false);
                // An outright or special-bet market closes when its event starts (cl).
                if (!kind.equals("events")) m.getAsJsonObject().addProperty("cl", ev.get("tt").getAsLong());
                // rd: the grid the selections render in, one column per column index (n) the market uses.
                java.util.Set<Integer> columns = new java.util.HashSet<>();
                for (JsonElement s : arr(m.getAsJsonObject(), "sl")) columns.add(s.getAsJsonObject().get("n").getAsInt());
                for (JsonElement s : arr(m.getAsJsonObject(), "sl")) {
                    JsonObject sel = s.getAsJsonObject();
                    sel.addProperty("rd", columns.size());
                    sel.addProperty("rf", "R" + sel.get("i").getAsString());
                    sel.addProperty("or", sel.get("r").getAsFloat());
                    sel.addProperty("s", false);
                    selections.put(sel.get("i").getAsString(), new JsonObject[]{ev, m.getAsJsonObject(), sel});
                }
                // A scorecast market's scorers (ssl) and exact scores (esl) are selections too.
                for (String list : new String[]{"ssl", "esl"})
                    for (JsonElement s : arr(m.getAsJsonObject(), list)) {
                        JsonObject sel = s.getAsJsonObject();
                        sel.addProperty("rf", "R" + sel.get("i").getAsString());
                        sel.addProperty("or", sel.get("r").getAsFloat());
                        sel.addProperty("s", false);
                        selections.put(sel.get("i").getAsString(), new JsonObject[]{ev, m.getAsJsonObject(), sel});
                    }
            }
            (kind.equals("events") ? events : kind.equals("outrights") ? outrights : specials).put(ev.get("i").getAsString(), ev);
        }
    }

    /** A catalogue event, else a virtual one not yet started (see virtualId). */
    /** The live streams (hub MobileStreams): the streamed events of the data file, their provider's id 5. */
    List<Object> streams() {
        List<Object> out = new ArrayList<>();
        for (JsonObject ev : events.values())
            if (ev.has("stream")) out.add(o("i", str(ev, "i"), "d", str(ev, "d"), "pid", 5, "sid", str(ev, "si")));
        return out;
    }

    JsonObject event(String id) {
        if (id != null && outrights.containsKey(id)) return outrights.get(id);
        if (id != null && specials.containsKey(id)) return specials.get(id);
        return id == null ? null : events.containsKey(id) ? events.get(id) : virtualEvent(id);
    }

    /** A selection by bet ref or id; a virtual event's ("<virtual event id>-<id>") is held from its first use on. */
    JsonObject[] byBetRef(String ref) {
        if (ref == null) return null;
        String id = ref.startsWith("R") ? ref.substring(1) : ref;
        JsonObject ev = selections.containsKey(id) || !id.contains("-") ? null : virtualEvent(id.substring(0, id.indexOf('-')));
        JsonObject market = ev == null ? null : arr(ev, "o").get(0).getAsJsonObject();
        for (JsonElement s : market == null ? new JsonArray() : arr(market, "sl"))
            if (str(s.getAsJsonObject(), "i").equals(id)) selections.put(id, new JsonObject[]{ev, market, s.getAsJsonObject()});
        return selections.get(id);
    }

    String sportName(String sid) {
        for (JsonElement s : b.data.getAsJsonArray("sports"))
            if (s.getAsJsonObject().get("i").getAsString().equals(sid)) return s.getAsJsonObject().get("d").getAsString();
        return sid;
    }

    List<JsonObject> filter(String sid, Boolean live) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : events.values())
            if ((sid == null || ev.get("si").getAsString().equalsIgnoreCase(sid))
                    && (live == null || ev.get("l").getAsBoolean() == live)) out.add(ev);
        return out;
    }

    /** Live events grouped by sport (SportDto list). */
    List<Object> liveSports() {
        List<Object> out = new ArrayList<>();
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = s.getAsJsonObject().get("i").getAsString();
            List<JsonObject> live = filter(sid, true);
            if (!live.isEmpty())
                out.add(o("i", sid, "d", sportName(sid), "u", "", "e", live, "numOfEvents", live.size(),
                        "ms", list(o("n", "Time", "t", "TIME"), o("n", "League", "t", "LEAGUE"))));
        }
        return out;
    }

    /** One bet-of-the-day ad per sport: its live (or next) event with its first market. */
    List<Object> betsOfDay() {
        List<Object> out = new ArrayList<>();
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = s.getAsJsonObject().get("i").getAsString();
            List<JsonObject> evs = filter(sid, null);
            if (evs.isEmpty()) continue;
            JsonObject ev = evs.get(0);
            // t: the teams (participants); ld: a live event's live data (the card's scoreboard).
            List<Object> teams = new ArrayList<>();
            for (JsonElement pt : arr(ev, "pt")) teams.add(str(pt.getAsJsonObject(), "d"));
            out.add(o("bat", 1, "i", ev.get("i").getAsString(), "s", sid, "sk", sid, "d", ev.get("d").getAsString(),
                    "l", ev.get("l").getAsBoolean(), "dt", ev.get("tt").getAsLong(), "o", arr(ev, "o").get(0), "tr", 0,
                    "u", "", "t", teams, "ld", ev.get("livedata")));
        }
        return out;
    }

    /** Per sport, the live event's market filters: all markets ("a"), then one per market type its events hold ("m": type -> 1). */
    Map<String, Object> liveTabs() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = s.getAsJsonObject().get("i").getAsString();
            Map<String, String> types = new LinkedHashMap<>();
            for (JsonObject ev : filter(sid, null))
                for (JsonElement m : arr(ev, "o")) types.putIfAbsent(str(m.getAsJsonObject(), "t"), str(m.getAsJsonObject(), "d"));
            List<Object> tabs = list(o("n", "All", "a", true));
            for (Map.Entry<String, String> t : types.entrySet()) tabs.add(o("n", t.getValue(), "m", o(t.getKey(), 1)));
            out.put(sid, tabs);
        }
        return out;
    }

    Answer route(Backend.Call c, String p) {
        String lp = p.toLowerCase(Locale.ROOT);
        if (lp.equals("api/sports") || lp.equals("api/sports/")) {
            List<Object> out = new ArrayList<>();
            for (JsonElement s : b.data.getAsJsonArray("sports"))
                out.add(o("i", str(s.getAsJsonObject(), "i"), "d", str(s.getAsJsonObject(), "d"), "u", "sport/" + str(s.getAsJsonObject(), "i")));
            return ok(out);
        }
        if (lp.startsWith("api/sports/home")) {
            List<Object> nav = new ArrayList<>();
            for (JsonElement s : b.data.getAsJsonArray("sports")) {
                String sid = str(s.getAsJsonObject(), "i");
                nav.add(o("i", sid, "d", sportName(sid), "t", "sport", "to", 0, "e", upcoming(sid, 24 * 60, 5)));
            }
            return ok(o("b", betsOfDay(), "p", upcoming(null, 48 * 60, 6), "t", nav, "eo", list()));
        }
        if (lp.startsWith("api/liveevent/tabs")) return ok(liveTabs());
        if (lp.startsWith("api/liveevent/disclaimer")) return ok(o("d", o("t", "Live data", "b", "Scores are updated live; the result is the one confirmed at settlement.")));
        if (lp.startsWith("api/liveevent/getstatsplayer")) {
            // A live event's stats providers (StatDto): provider 1's match page, served under stats/.
            JsonObject ev = event(lastId(p));
            if (ev == null || !ev.get("l").getAsBoolean()) return ok(o("stats", list()));
            return ok(o("stats", list(o("provider", 1, "matchId", str(ev, "i"), "url", Backend.base(c) + "stats/match/" + str(ev, "br") + "?w={WIDTH}"))));
        }
        if (lp.startsWith("stats/match/")) {
            JsonObject ev = null;
            for (JsonObject e : events.values()) if (str(e, "br").equals(lastId(p))) ev = e;
            if (ev == null) return error(404, "No stats for this match");
            return new Backend.Answer(200, "<html><body><h1>" + str(ev, "d") + "</h1><p>Match statistics</p></body></html>")
                    .header("Content-Type", "text/html; charset=utf-8");
        }
        if (lp.startsWith("api/hub")) return ok(hub(c));
        if (lp.startsWith("api/liveleagues")) return liveLeagues(c);
        if (lp.startsWith("api/search")) return ok(search(c.q("q")));
        if (lp.startsWith("api/livecalendar")) {
            List<Object> out = new ArrayList<>(filter(null, true));
            out.addAll(upcoming(null, 24 * 60, 50));
            return ok(out);
        }
        if (lp.startsWith("api/frontrunners") || lp.startsWith("api/opcoupon")) return ok(coupon(c, lp.startsWith("api/opcoupon")));
        if (lp.startsWith("api/stream/getstream")) {
            // A streamed event (data: stream) plays through a provider-5 source, which answers the HLS address.
            JsonObject ev = event(p.substring(21).replaceAll("[/?].*", ""));
            if (ev == null || !ev.has("stream")) return error(404, "No stream for this event");
            return ok(o("url", Backend.base(c) + "stream/source/" + str(ev, "i"), "pid", 5, "b", false, "v4", false));
        }
        if (lp.startsWith("stream/source/"))
            return new Backend.Answer(200, Backend.GSON.toJson(o("hlsUrl", Backend.base(c) + "stream/hls/" + p.substring(14) + ".m3u8")))
                    .header("Content-Type", "application/json");
        if (lp.startsWith("stream/hls/"))
            return new Backend.Answer(200, "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:6.0,\nsegment0.ts\n")
                    .header("Content-Type", "application/vnd.apple.mpegurl");
        if (lp.startsWith("api/personalization/eventtopmarkets")) {
            JsonObject ev = event(c.q("eventId"));
            return ev == null ? error(404, "Event not found") : ok(o("e", ev, "o", arr(ev, "o")));
        }
        if (lp.startsWith("api/personalization/live") || lp.startsWith("api/personalization/popularlive")) {
            List<Object> out = new ArrayList<>();
            for (Object sp : liveSports()) {
                List<Object> ids = new ArrayList<>();
                for (Object ev : (List<?>) ((Map<?, ?>) sp).get("e")) ids.add(((JsonObject) ev).get("i").getAsString());
                out.add(o("s", ((Map<?, ?>) sp).get("i"), "ei", ids, "em", null));
            }
            return ok(o("e", out, "em", out.isEmpty() ? "No live events right now." : null));
        }
        if (lp.startsWith("api/personalization/preevent") || lp.startsWith("api/personalization/popularpreevent")) {
            List<Object> evs = upcoming(null, 48 * 60, 10);
            return ok(o("e", evs, "em", evs.isEmpty() ? "No upcoming events." : null));
        }
        if (lp.startsWith("api/league/specials/") || lp.startsWith("api/league/competitionwinners/")) {
            // The sport's special-bet or outright events, a block per league; the page's sport tabs (as): every sport with such events.
            Map<String, JsonObject> pool = lp.startsWith("api/league/specials/") ? specials : outrights;
            String sid = p.substring(p.lastIndexOf('/') + 1);
            List<Object> blocks = new ArrayList<>(), sports = new ArrayList<>();
            for (JsonElement s : b.data.getAsJsonArray("sports")) {
                String id = str(s.getAsJsonObject(), "i");
                boolean has = false;
                for (JsonObject ev : pool.values()) {
                    if (!str(ev, "si").equals(id)) continue;
                    has = true;
                    if (id.equalsIgnoreCase(sid))
                        blocks.add(o("i", str(ev, "li"), "d", str(ev, "ld"), "sd", str(ev, "rd"), "e", list(ev), "collapsed", false, "outright", true));
                }
                if (has) sports.add(o("i", id, "d", str(s.getAsJsonObject(), "d")));
            }
            return ok(o("s", o("i", sid, "d", sportName(sid)), "b", blocks, "t", list(), "nextHours", list(), "as", sports));
        }
        if (lp.startsWith("v3/api/live/all")) return ok(o("s", b.hub.seq.getOrDefault("LiveOverview", 0), "r", liveSports()));
        if (lp.startsWith("v3/api/live/event/")) {
            JsonObject ev = event(lastId(p));
            return ev == null ? error(404, "Event not found") : ok(o("e", ev));
        }
        if (lp.startsWith("v3/api/live/betofday") || lp.startsWith("v3/api/live/specialcompetition/betofday"))
            return ok(o("s", b.hub.seq.getOrDefault("LiveBetAds", 0), "r", o("bod", betsOfDay())));
        if (lp.startsWith("v3/api/event/")) {
            JsonObject ev = event(lastId(p));
            if (ev == null) return error(404, "Event not found");
            return ok(eventPage(ev, c.q("bt") == null ? 0 : Integer.parseInt(c.q("bt")), "true".equals(c.q("mc"))));
        }
        if (lp.startsWith("v3/api/sports/")) return ok(sportTree(p.substring(14)));
        if (lp.startsWith("v3/api/league/")) return ok(league(c, p.substring(14)));
        if (lp.startsWith("v3/api/virtuals/event/")) {
            JsonObject ev = virtualEvent(lastId(p));
            return ev == null ? error(404, "Event not found") : ok(o("e", ev));
        }
        if (lp.startsWith("v3/api/virtuals") && !lp.startsWith("v3/api/virtuals/games")) return ok(virtuals(c.q("sid")));
        if (lp.startsWith("api/configuration/flag")) return null;
        return null;
    }

    /**
     * The event page (EventIdDto): its market tabs (All, then each of the data's eventTabs that holds one of the event's
     * market types), the asked tab (bt, its position) current, and the event with that tab's markets; with mc (the
     * match-combo switch) only the markets that can be combined (not mce).
     */
    private Map<String, Object> eventPage(JsonObject ev, int bt, boolean mc) {
        List<JsonArray> tabTypes = new ArrayList<>();
        List<Object> tabs = new ArrayList<>();
        tabTypes.add(null);
        tabs.add(o("i", "all", "d", "All"));
        for (JsonElement t : b.data.getAsJsonArray("eventTabs")) {
            JsonArray types = arr(t.getAsJsonObject(), "t");
            for (JsonElement m : arr(ev, "o"))
                if (types.contains(m.getAsJsonObject().get("t"))) {
                    tabTypes.add(types);
                    tabs.add(o("i", str(t.getAsJsonObject(), "i"), "d", str(t.getAsJsonObject(), "d")));
                    break;
                }
        }
        int current = bt >= 0 && bt < tabs.size() ? bt : 0;
        for (int i = 0; i < tabs.size(); i++) ((Map<String, Object>) tabs.get(i)).put("c", i == current);
        JsonObject page = ev.deepCopy();
        JsonArray markets = new JsonArray();
        for (JsonElement m : arr(ev, "o")) {
            JsonObject market = m.getAsJsonObject();
            if ((tabTypes.get(current) == null || tabTypes.get(current).contains(market.get("t")))
                    && !(mc && market.has("mce") && market.get("mce").getAsBoolean())) markets.add(market);
        }
        page.add("o", markets);
        return o("e", page, "t", tabs);
    }

    static String lastId(String p) {
        String[] parts = p.split("[^0-9]+");
        return parts.length == 0 ? null : parts[parts.length - 1];
    }

    List<Object> upcoming(String sid, int minutes, int max) {
        List<Object> out = new ArrayList<>();
        long until = System.currentTimeMillis() + minutes * 60_000L;
        for (JsonObject ev : filter(sid, false))
            if (ev.get("tt").getAsLong() <= until && out.size() < max) out.add(ev);
        return out;
    }

    /** Frontrunners' odds ranges: by the favourite's (lowest) price of an event's first market. */
    private static final String[][] PRICE_RANGES = {{"1-150", "1.00 - 1.50"}, {"150-200", "1.50 - 2.00"}, {"200-", "2.00 +"}};

    /**
     * Frontrunners (api/frontrunners) and the Greek coupon (api/opcoupon), FrontrunnerDto / OpCouponDto: a nav item
     * per sport ("t" sport), each with its filters (odds ranges of the favourite's price, or days), each with its
     * count ("to") and the next week's events; the asked sport's asked filter ("priceRange" / "date") gets up to
     * pageSize events after latestId.
     */
    private Map<String, Object> coupon(Backend.Call c, boolean byDate) {
        String asked = c.q("sport") == null ? "FOOT" : c.q("sport"), filter = c.q(byDate ? "date" : "priceRange"), after = c.q("latestId");
        int size = c.q("pageSize") == null ? 10 : Integer.parseInt(c.q("pageSize"));
        List<Object> sports = new ArrayList<>();
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = str(s.getAsJsonObject(), "i");
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            if (!byDate) for (String[] r : PRICE_RANGES) groups.put(r[0], o("i", r[0], "d", r[1], "t", "odds", "to", 0, "e", new ArrayList<>()));
            for (Object e : upcoming(sid, 7 * 24 * 60, Integer.MAX_VALUE)) {
                JsonObject ev = (JsonObject) e;
                String key;
                if (byDate) {
                    java.time.LocalDate day = java.time.Instant.ofEpochMilli(ev.get("tt").getAsLong()).atZone(java.time.ZoneOffset.UTC).toLocalDate();
                    key = day.toString();
                    groups.putIfAbsent(key, o("i", key, "d", day.format(java.time.format.DateTimeFormatter.ofPattern("EEEE dd/MM", Locale.ENGLISH)),
                            "t", "date", "to", 0, "e", new ArrayList<>()));
                } else {
                    double fav = Double.MAX_VALUE;
                    for (JsonElement sl : arr(arr(ev, "o").get(0).getAsJsonObject(), "sl")) fav = Math.min(fav, sl.getAsJsonObject().get("r").getAsDouble());
                    key = fav < 1.5 ? PRICE_RANGES[0][0] : fav < 2 ? PRICE_RANGES[1][0] : PRICE_RANGES[2][0];
                }
                Map<String, Object> g = groups.get(key);
                g.put("to", (Integer) g.get("to") + 1);
                @SuppressWarnings("unchecked") List<Object> evs = (List<Object>) g.get("e");
                evs.add(ev);
            }
            List<Object> filters = new ArrayList<>(groups.values());
            boolean first = true;
            for (Object f : filters) { // the asked sport's asked filter (else its first) keeps its page; the others only count
                @SuppressWarnings("unchecked") Map<String, Object> g = (Map<String, Object>) f;
                @SuppressWarnings("unchecked") List<Object> evs = (List<Object>) g.get("e");
                boolean page = sid.equalsIgnoreCase(asked) && (filter == null ? first : filter.equals(g.get("i")));
                first = false;
                List<Object> kept = new ArrayList<>();
                boolean skipping = after != null;
                for (Object ev : evs) {
                    if (skipping) {
                        skipping = !str((JsonObject) ev, "i").equals(after);
                        continue;
                    }
                    if (page && kept.size() < size) kept.add(ev);
                }
                g.put("e", kept);
            }
            if (!filters.isEmpty()) sports.add(o("i", sid, "d", sportName(sid), "t", "sport", "n", filters));
        }
        return o("n", sports);
    }

    private Map<String, Object> hub(Backend.Call c) {
        List<Object> sports = new ArrayList<>();
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = str(s.getAsJsonObject(), "i");
            List<Object> top = new ArrayList<>();
            for (JsonElement r : b.data.getAsJsonArray("regions"))
                if (str(r.getAsJsonObject(), "sport").equals(sid))
                    for (JsonElement l : arr(r.getAsJsonObject(), "leagues"))
                        top.add(o("ln", str(l.getAsJsonObject(), "d"), "rn", str(r.getAsJsonObject(), "d"),
                                "i", str(l.getAsJsonObject(), "i"), "d", str(l.getAsJsonObject(), "d")));
            sports.add(o("i", sid, "d", sportName(sid), "t", top));
        }
        return o("s", sports, "p", b.data.get("hubProducts"), "oh", o("o", list()));
    }

    private Answer liveLeagues(Backend.Call c) {
        if (c.account == null) return Backend.unauthorized();
        if (c.method.equals("POST")) {
            JsonElement body = c.jsonAny();
            JsonArray ids = body == null ? new JsonArray() : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body != null && body.isJsonObject())
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
                    if (e.getValue().isJsonArray()) ids = e.getValue().getAsJsonArray();
            c.account.favouriteLeagues.clear();
            for (JsonElement id : ids) c.account.favouriteLeagues.add(id.getAsString());
            return ok(true);
        }
        List<Object> ld = new ArrayList<>();
        for (String id : c.account.favouriteLeagues) {
            JsonObject[] l = leagueById(id);
            if (l != null) ld.add(o("i", id, "d", str(l[1], "d"), "s", str(l[0], "sport")));
        }
        return ok(o("ld", ld));
    }

    /** {region, league} */
    JsonObject[] leagueById(String id) {
        for (JsonElement r : b.data.getAsJsonArray("regions"))
            for (JsonElement l : arr(r.getAsJsonObject(), "leagues"))
                if (str(l.getAsJsonObject(), "i").equals(id)) return new JsonObject[]{r.getAsJsonObject(), l.getAsJsonObject()};
        return null;
    }

    private Map<String, Object> sportTree(String sid) {
        List<Object> regions = new ArrayList<>(), top = new ArrayList<>();
        for (JsonElement r : b.data.getAsJsonArray("regions")) {
            JsonObject reg = r.getAsJsonObject();
            if (!str(reg, "sport").equalsIgnoreCase(sid)) continue;
            List<Object> ls = new ArrayList<>();
            for (JsonElement l : arr(reg, "leagues")) {
                Map<String, Object> league = o("i", str(l.getAsJsonObject(), "i"), "d", str(l.getAsJsonObject(), "d"),
                        "rd", str(reg, "d"), "t", "r", "h3", true, "h12", true, "h24", true);
                ls.add(league);
                top.add(league);
            }
            regions.add(o("i", str(reg, "i"), "d", str(reg, "d"), "e", false, "l", ls));
        }
        // The next-hours spans (NextHoursDto: id = hours) in which the sport has events to come.
        List<Object> spans = new ArrayList<>();
        for (int h : new int[]{3, 12, 24})
            if (!upcoming(sid, h * 60, 1).isEmpty()) spans.add(o("id", h, "name", h + " hours"));
        return o("i", sid, "t", top, "a", list(), "g", list(o("d", sportName(sid), "e", true, "r", regions)),
                "nextHours", spans);
    }

    /** The upcoming list's sort tabs (the market tabs of an upcoming answer without leagues): by start time, by league. */
    private static final String[][] UPCOMING_SORTS = {{"Time", "By time"}, {"Leagues", "By league"}};

    /**
     * League pages (LeagueIdDto). "{sid}?id=a,b" and "{sid}?rid=r": a block per league with its events; the market tabs
     * (t) are the market types of the sport's events (by their first market's name), bt picks the tab (the first when
     * absent) and each event carries that tab's markets. "upcoming/{sid}?hours=h" lists the matches starting within h
     * hours: with league ids as above, else (the upcoming list and the coupon) sorted by its sort tab: "Leagues" a block
     * per league, else one block of the sport's matches by start time, pageSize of them after latestId, with the
     * count of all (to). addNextHoursTabs adds the spans with matches (nextHours); as: the sports with matches.
     */
    private Map<String, Object> league(Backend.Call c, String tail) {
        boolean upcoming = tail.startsWith("upcoming/");
        String sid = (upcoming ? tail.substring(9) : tail).split("[/?]")[0];
        String ids = c.q("id") == null ? null : c.q("id").replace("r", "");
        String rid = c.q("rid");
        int hours = c.q("hours") == null ? 0 : Integer.parseInt(c.q("hours"));
        int page = c.q("pageSize") == null || Integer.parseInt(c.q("pageSize")) < 0 ? Integer.MAX_VALUE : Integer.parseInt(c.q("pageSize"));
        // A picked league's id carries its type after the number ("1635r", r: regular): the number names the league.
        List<String> wanted = ids == null || ids.isEmpty() ? null : Arrays.asList(ids.replaceAll("(\\d+)[^\\d,]*", "$1").split(","));
        boolean byTime = upcoming && wanted == null && !"Leagues".equals(c.q("sort"));
        // Market tabs: the sport's market types (with plain selections) in the order its events first show them.
        Map<String, String> types = new LinkedHashMap<>();
        for (JsonObject ev : filter(sid, null))
            for (JsonElement m : arr(ev, "o"))
                if (arr(m.getAsJsonObject(), "sl").size() > 0) types.putIfAbsent(str(m.getAsJsonObject(), "t"), str(m.getAsJsonObject(), "d"));
        List<String> typeIds = new ArrayList<>(types.keySet());
        int bt = c.q("bt") == null ? 0 : Integer.parseInt(c.q("bt"));
        String shown = typeIds.isEmpty() ? null : typeIds.get(bt >= 0 && bt < typeIds.size() ? bt : 0);
        List<Object> tabs = new ArrayList<>();
        if (upcoming && wanted == null)
            for (String[] t : UPCOMING_SORTS) tabs.add(o("i", t[0], "d", t[1], "c", t[0].equals("Leagues") != byTime));
        else
            for (String t : typeIds) tabs.add(o("i", t, "d", types.get(t), "c", t.equals(shown)));

        List<Object> blocks = new ArrayList<>();
        if (byTime) {
            List<JsonObject> all = new ArrayList<>();
            for (Object e : upcoming(sid, hours > 0 ? hours * 60 : 7 * 24 * 60, Integer.MAX_VALUE)) all.add((JsonObject) e);
            all.sort(java.util.Comparator.comparingLong(e -> e.get("tt").getAsLong()));
            List<Object> evs = new ArrayList<>();
            boolean skipping = c.q("latestId") != null;
            for (JsonObject ev : all) {
                if (skipping) {
                    skipping = !str(ev, "i").equals(c.q("latestId"));
                    continue;
                }
                if (evs.size() < page) evs.add(ev);
            }
            if (!all.isEmpty())
                blocks.add(o("i", sid, "d", sportName(sid), "sd", "", "e", evs, "to", all.size(), "collapsed", false, "outright", false));
        } else
            for (JsonElement r : b.data.getAsJsonArray("regions")) {
                JsonObject reg = r.getAsJsonObject();
                if (!str(reg, "sport").equalsIgnoreCase(sid) && !sid.matches("\\d+")) continue;
                if (rid != null && !str(reg, "i").equals(rid) && !str(reg, "i").equals("r" + rid)) continue;
                for (JsonElement l : arr(reg, "leagues")) {
                    String lid = str(l.getAsJsonObject(), "i");
                    if (wanted != null && !wanted.contains(lid)) continue;
                    List<Object> evs = new ArrayList<>();
                    for (JsonObject ev : events.values()) {
                        if (!ev.get("li").getAsString().equals(lid) || evs.size() >= page) continue;
                        if (hours > 0 && (ev.get("l").getAsBoolean() || ev.get("tt").getAsLong() > System.currentTimeMillis() + hours * 3600_000L)) continue;
                        evs.add(withMarkets(ev, upcoming && wanted == null ? null : shown));
                    }
                    if (!evs.isEmpty() || wanted != null)
                        blocks.add(o("i", lid, "d", str(l.getAsJsonObject(), "d"), "sd", str(reg, "d"), "e", evs, "to", evs.size(),
                                "collapsed", false, "outright", false));
                }
            }
        List<Object> spans = new ArrayList<>(), sports = new ArrayList<>();
        if ("true".equals(c.q("addNextHoursTabs")))
            for (int h : new int[]{3, 12, 24})
                if (!upcoming(sid, h * 60, 1).isEmpty()) spans.add(o("id", h, "name", h + " hours"));
        for (JsonElement s : b.data.getAsJsonArray("sports"))
            if (!filter(str(s.getAsJsonObject(), "i"), null).isEmpty())
                sports.add(o("i", str(s.getAsJsonObject(), "i"), "d", str(s.getAsJsonObject(), "d")));
        return o("s", o("i", sid, "d", sportName(sid)), "b", blocks, "t", tabs, "nextHours", spans, "as", sports);
    }

    /** The event with only the markets of the type (all of them for null). */
    private static JsonObject withMarkets(JsonObject ev, String type) {
        if (type == null) return ev;
        JsonObject out = ev.deepCopy();
        JsonArray markets = new JsonArray();
        for (JsonElement m : arr(ev, "o")) if (type.equals(str(m.getAsJsonObject(), "t"))) markets.add(m);
        out.add("o", markets);
        return out;
    }

    /** Search result dates: UTC, as the app's AppUtils.formatRelativeDate reads them. */
    private static final java.text.SimpleDateFormat ISO = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

    static {
        ISO.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    }

    /** {l: label, lv: level (type = league, event), d: date, hr: highlighted range, f: filters} as SearchResultDto reads them. */
    private synchronized Map<String, Object> search(String q) {
        List<Object> out = new ArrayList<>();
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        if (needle.length() < 2) return o("r", out);
        for (JsonElement r : b.data.getAsJsonArray("regions"))
            for (JsonElement l : arr(r.getAsJsonObject(), "leagues")) {
                String name = str(l.getAsJsonObject(), "d");
                int at = name.toLowerCase(Locale.ROOT).indexOf(needle);
                if (at >= 0)
                    out.add(o("l", name, "lv", "type", "d", null, "hr", new int[]{at, at + needle.length()},
                            "f", o("sid", str(r.getAsJsonObject(), "sport"), "tid", str(l.getAsJsonObject(), "i"))));
            }
        for (JsonObject ev : events.values()) {
            String name = ev.get("d").getAsString();
            int at = name.toLowerCase(Locale.ROOT).indexOf(needle);
            if (at >= 0)
                out.add(o("l", name, "lv", "event", "d", ISO.format(new java.util.Date(ev.get("tt").getAsLong())),
                        "hr", new int[]{at, at + needle.length()},
                        "f", o("sid", ev.get("si").getAsString(), "tid", ev.get("li").getAsString(), "eid", ev.get("i").getAsString())));
        }
        return o("r", out);
    }

    // Virtual sports ----------------------------------------------------------------------------------

    static final long VIRTUAL_SLOT = 180_000L;
    static final int VIRTUALS_PER_SPORT = 3;

    /**
     * One menu item per sport ("V" + sport id); its virtual events start every VIRTUAL_SLOT from the server clock,
     * played by the sport's teams with its first market. {men, evs: the chosen sport's events, ssi: its key, e: the next}.
     */
    Map<String, Object> virtuals(String key) {
        List<Object> men = new ArrayList<>();
        List<JsonObject> chosen = null;
        String ssi = null;
        boolean matched = false;
        for (JsonElement s : b.data.getAsJsonArray("sports")) {
            String sid = str(s.getAsJsonObject(), "i");
            List<JsonObject> ve = new ArrayList<>();
            for (int k = 0; k < VIRTUALS_PER_SPORT; k++) {
                JsonObject ev = virtualEvent(virtualId(sid, k));
                if (ev != null) ve.add(ev);
            }
            if (ve.isEmpty()) continue;
            men.add(o("i", "V" + sid, "d", "Virtual " + sportName(sid), "e", list(), "ve", ve, "rc", false, "gb", "s"));
            boolean wanted = ("V" + sid).equalsIgnoreCase(key) || sid.equalsIgnoreCase(key);
            if (chosen == null || wanted && !matched) {
                chosen = ve;
                ssi = "V" + sid;
                matched = wanted;
            }
        }
        return o("men", men, "evs", chosen == null ? list() : chosen, "ssi", ssi, "e", chosen == null ? null : chosen.get(0));
    }

    /** slot number * 100 + sport index * 10 + k: the k-th next virtual event of a sport. */
    private String virtualId(String sid, int k) {
        JsonArray sports = b.data.getAsJsonArray("sports");
        int index = 0;
        while (index < sports.size() && !str(sports.get(index).getAsJsonObject(), "i").equals(sid)) index++;
        long slot = System.currentTimeMillis() / VIRTUAL_SLOT + 1 + k;
        return String.valueOf(slot * 100 + index * 10 + k);
    }

    /** The virtual event with that id (see virtualId), built from the sport's k-th real event; null once started. */
    JsonObject virtualEvent(String id) {
        if (id == null || !id.matches("\\d{3,}")) return null;
        long n = Long.parseLong(id);
        int k = (int) (n % 10), index = (int) (n / 10 % 10);
        long start = (n / 100) * VIRTUAL_SLOT;
        JsonArray sports = b.data.getAsJsonArray("sports");
        if (index >= sports.size() || start <= System.currentTimeMillis()) return null;
        List<JsonObject> real = filter(str(sports.get(index).getAsJsonObject(), "i"), null);
        if (real.isEmpty()) return null;
        JsonObject ev = real.get(k % real.size()).deepCopy();
        ev.addProperty("i", id);
        ev.addProperty("sk", "V" + str(sports.get(index).getAsJsonObject(), "i")); // the menu's subscription key
        ev.addProperty("tt", start);
        ev.addProperty("br", start);
        ev.addProperty("l", false);
        ev.remove("livedata");
        JsonArray markets = new JsonArray();
        markets.add(arr(ev, "o").get(0));
        markets.get(0).getAsJsonObject().addProperty("ie", true); // shown open: the virtuals page opens only a market marked so
        // Its market and selections have ids and bet refs of their own, made from its id (byBetRef finds them), and
        // it is marked virtual (v): the slip and the bets answer its selections as virtual parts.
        JsonObject market = markets.get(0).getAsJsonObject();
        market.addProperty("i", id + "-" + str(market, "i"));
        for (JsonElement s : arr(market, "sl")) {
            s.getAsJsonObject().addProperty("i", id + "-" + str(s.getAsJsonObject(), "i"));
            s.getAsJsonObject().addProperty("rf", "R" + str(s.getAsJsonObject(), "i"));
        }
        ev.addProperty("v", true);
        ev.add("o", markets);
        return ev;
    }

    // Live state changes ----------------------------------------------------------------------------

    void setScore(String eventId, int home, int away) {
        JsonObject ev = event(eventId);
        if (ev == null || !ev.has("livedata")) throw new IllegalArgumentException("No live event " + eventId);
        JsonObject sc = ev.getAsJsonObject("livedata").getAsJsonObject("sc");
        sc.addProperty("h", String.valueOf(home));
        sc.addProperty("a", String.valueOf(away));
        JsonObject patch = new JsonObject();
        JsonObject ld = new JsonObject();
        ld.add("sc", sc.deepCopy());
        patch.add("livedata", ld);
        pushEvent(ev, patch);
        b.slips.eventChanged(eventId, "A");
    }

    void setOdds(String selectionId, double price) {
        JsonObject[] s = selections.get(selectionId);
        if (s == null) throw new IllegalArgumentException("No selection " + selectionId);
        s[2].addProperty("r", (float) price);
        if (s[0].get("l").getAsBoolean()) {
            JsonObject patch = new JsonObject();
            patch.add("o", arr(s[0], "o").deepCopy());
            pushEvent(s[0], patch);
        }
        b.slips.priceChanged(s);
    }

    private void pushEvent(JsonObject ev, JsonObject patch) {
        String id = ev.get("i").getAsString();
        b.hub.push("pushLiveEvent" + id.toUpperCase(Locale.ROOT), o("s", b.hub.next("LiveEvent" + id), "r", o("e", patch)));
        b.hub.push("pushLiveOverview", o("s", b.hub.next("LiveOverview"), "r", liveSports()));
    }
}
