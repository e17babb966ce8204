/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): betslip, placement,
 * open/settled bets, cash-out and the bet-updates WebSocket (/betupdates). The slip is kept per "bs" cookie
 * (so it survives logging in); stakes, returns (stake per line x odds), bets (singles and the k-folds that
 * hold every banker) and cash-out values are computed from the held state and the current prices.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend.Account;
import backend.Backend.Answer;
import backend.Backend.Call;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static backend.Backend.GSON;
import static backend.Backend.arr;
import static backend.Backend.envelope;
import static backend.Backend.error;
import static backend.Backend.list;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.round;
import static backend.Backend.str;

class Slips {
    static final double MAX_STAKE = 1000, MIN_STAKE = 0.1, CASHOUT_MARGIN = 0.9, JACKPOT_STAKE = 10;
    /** The fee the site takes from a bet's potential return (the configuration's "bc.fees"), 0 for none. */
    public volatile double fees = 0.05;

    static class Slip {
        final List<String> selections = new ArrayList<>();
        final Map<String, Double> stakes = new LinkedHashMap<>();
        final Set<String> bankers = new HashSet<>();
        /** "tag/type" of the bet staked with a bonus token -> the token's id. */
        final Map<String, String> tokenBets = new HashMap<>();
        /** The logged-in user who last used the slip (whose bonus tokens it lists). */
        String user;
        int version;
        String rt;
    }

    final Backend b;
    final Map<String, Slip> slips = new ConcurrentHashMap<>();
    final Map<String, List<String>> retained = new ConcurrentHashMap<>();
    final Map<String, Object[]> pending = new ConcurrentHashMap<>();
    final Map<String, Integer> acceptOddsChanges = new ConcurrentHashMap<>();
    final AtomicInteger betIds = new AtomicInteger(700000);
    /** Open bet-updates sockets and the keys each registered (E<event id>, M<market id>+). */
    final Map<WebSocket, Set<String>> betSockets = new ConcurrentHashMap<>();
    /** Full bets and bonus tokens per user (data.json "bonuses"); a full bet is used up by its bet, a token by its amount. */
    final Map<String, List<JsonObject>> fullBets = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();

    Slips(Backend b) {
        this.b = b;
        // The match-combo builder (bet builder) is offered on events with two or more markets to combine.
        for (JsonObject ev : b.sports.events.values())
            if (!ev.has("mc")) ev.addProperty("mc", arr(ev, "o").size() > 1);
        JsonObject bonuses = b.data.has("bonuses") ? b.data.getAsJsonObject("bonuses") : new JsonObject();
        for (Map.Entry<String, JsonElement> u : bonuses.entrySet()) {
            List<JsonObject> fb = new CopyOnWriteArrayList<>(), tk = new CopyOnWriteArrayList<>();
            for (JsonElement e : arr(u.getValue().getAsJsonObject(), "fullBets")) {
                JsonObject f = expiring(e.getAsJsonObject());
                for (String k : new String[]{"t", "ev", "m"}) if (!f.has(k)) f.add(k, new com.google.gson.JsonArray());
                fb.add(f);
            }
            for (JsonElement e : arr(u.getValue().getAsJsonObject(), "tokens")) tk.add(expiring(e.getAsJsonObject()));
            fullBets.put(u.getKey().toLowerCase(Locale.ROOT), fb);
            tokens.put(u.getKey().toLowerCase(Locale.ROOT), tk);
        }
    }

    private JsonObject expiring(JsonObject in) {
        JsonObject out = in.deepCopy();
        out.addProperty("e", b.startedAt + out.remove("expiresInDays").getAsLong() * 24 * 3600_000L);
        return out;
    }

    /** The user's bonus tokens, each naming the bets of the slip it can stake: singles at its minimum odds or more. */
    List<Object> tokensFor(String user, Slip slip) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : tokens.getOrDefault(user == null ? "" : user.toLowerCase(Locale.ROOT), new ArrayList<>())) {
            List<Object> tags = new ArrayList<>();
            if (slip != null)
                for (Map<String, Object> bet : bets(slip))
                    if ("SGL".equals(bet.get("tp")) && ((Number) bet.get("o")).doubleValue() >= t.get("mo").getAsDouble())
                        tags.add(bet.get("sids") + "-" + bet.get("tp")); // the bet's selection key, which the app compares
            Map<String, Object> token = GSON.fromJson(t, LinkedHashMap.class);
            token.put("bets", tags);
            out.add(token);
        }
        return out;
    }

    Answer route(Call c, String p) {
        String lp = p.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        if (lp.startsWith("api/betslip")) return betslip(c, lp.length() > 11 ? lp.substring(12) : "");
        if (lp.startsWith("api/cashout")) return cashout(c, lp.length() > 11 ? lp.substring(12) : "");
        if (lp.startsWith("api/matchcombo")) return matchCombo(c, lp.length() > 14 ? lp.substring(15) : "");
        return null;
    }

    // Betslip -----------------------------------------------------------------------------------

    private Answer betslip(Call c, String sub) {
        String key = Backend.cookie(c.raw.getHeader("Cookie"), "bs");
        String gen = str(c.json(), "GENSLIP");
        if (gen != null && gen.contains(".") && slips.containsKey(gen.substring(0, gen.indexOf('.'))))
            key = gen.substring(0, gen.indexOf('.'));
        String setCookie = null;
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            setCookie = "bs=" + key + "; Path=/";
        }
        Slip slip = slips.computeIfAbsent(key, k -> new Slip());
        if (c.account != null) slip.user = c.account.user;
        Answer a;
        synchronized (slip) {
            a = betslip(c, sub, slip, key);
        }
        if (setCookie != null && a != null) a.header("Set-Cookie", setCookie);
        return a;
    }

    private Answer betslip(Call c, String sub, Slip slip, String key) {
        JsonObject body = c.json();
        String m = c.method;
        switch (sub) {
            case "":
                if (m.equals("PUT")) {
                    if (Boolean.TRUE.equals(bool(body, "speedBet"))) {
                        Slip one = new Slip();
                        for (JsonElement r : arr(body, "betrefs")) addRef(one, r.getAsString());
                        return ok(dto(one, key));
                    }
                    // The app's slip travels in GENSLIP: an add without one starts a new slip (a cleared one).
                    if (str(body, "GENSLIP") == null) clear(slip);
                    for (JsonElement r : scorecast(arr(body, "betrefs"))) {
                        String err = addRef(slip, r.getAsString());
                        if (err != null) return Backend.envelope(422, dto(slip, key), list(err), null, null, null);
                    }
                } else if (m.equals("DELETE")) {
                    if (arr(body, "ids").size() == 0) clear(slip);
                    for (JsonElement id : arr(body, "ids")) remove(slip, id.getAsString());
                } else if (m.equals("POST")) {
                    String etag = c.raw.getHeader("X-If-None-Match");
                    String uid = str(body, "GENUID");
                    if (uid != null && pending.containsKey(uid)) return finishPending(uid, c);
                    if (etag != null && etag.equals(slipdata(slip, key)))
                        return new Answer(304, "");
                }
                return ok(dto(slip, key));
            case "byselectionsids":
                for (JsonElement id : arr(body, "selectionIds")) {
                    String err = addRef(slip, id.getAsString());
                    if (err != null) return Backend.envelope(422, dto(slip, key), list(err), null, null, null);
                }
                return ok(dto(slip, key));
            case "bets":
                for (JsonElement e : arr(body, "bets")) {
                    JsonObject bet = e.getAsJsonObject();
                    String tag = str(bet, "tag");
                    double amount = parse(str(bet, "amount"));
                    if (tag != null) slip.stakes.put(tag + "/" + str(bet, "type"), amount);
                    if (tag != null && Boolean.TRUE.equals(bool(bet, "bonusTokenIdChecked")) && amount > 0)
                        slip.tokenBets.put(tag + "/" + str(bet, "type"), str(bet, "bonusTokenId"));
                    else if (tag != null) slip.tokenBets.remove(tag + "/" + str(bet, "type"));
                }
                slip.version++;
                return ok(dto(slip, key));
            case "banker": {
                // "index" is the part's leg number (1-based, the part's "li").
                int leg = body.has("index") ? body.get("index").getAsInt() : 0;
                if (leg >= 1 && leg <= slip.selections.size()) {
                    String sel = slip.selections.get(leg - 1);
                    if (Boolean.TRUE.equals(bool(body, "banker"))) slip.bankers.add(sel);
                    else slip.bankers.remove(sel);
                    slip.version++;
                }
                return ok(dto(slip, key));
            }
            case "limits": {
                double max = MAX_STAKE;
                if (c.account != null) max = Math.min(max, Math.floor(c.account.balance * 100) / 100);
                return ok(o("max", max, "min", MIN_STAKE));
            }
            case "retain": {
                List<String> sels = retained.get(String.valueOf(str(body, "slipdata")));
                if (sels != null) {
                    clear(slip);
                    for (String s : sels) addRef(slip, s);
                }
                return ok(dto(slip, key));
            }
            case "updatebonus":
                return ok(dto(slip, key));
            case "availablebonustokens":
                return c.account == null ? Backend.unauthorized() : ok(tokensFor(c.account.user, slip));
            case "loggedindata": {
                if (c.account == null) return Backend.unauthorized();
                return ok(o("aoc", acceptOddsChanges.getOrDefault(c.account.user, 0), "ne", false, "amt", o("a1", 5, "a2", 10, "a3", 20, "au", false),
                        "n", tokensFor(c.account.user, null), "frb", fullBets.getOrDefault(c.account.user.toLowerCase(Locale.ROOT), new ArrayList<>())));
            }
            case "getscorecastodds": {
                JsonObject[] s1 = b.sports.byBetRef(c.q("betref1")), s2 = b.sports.byBetRef(c.q("betref2"));
                if (s1 == null || s2 == null) return error(404, "Selection not found");
                return ok(o("so", String.format(Locale.ROOT, "%.2f", price(s1) * price(s2))));
            }
            case "betsharingurls": {
                String ids = c.q("selectionIds") == null ? String.join(",", slip.selections) : c.q("selectionIds");
                String url = Backend.base(c) + "mybet/" + ids; // in the path: the app drops a shared link's query
                return ok(o("e", url, "f", url, "t", url));
            }
            case "place":
            case "placespeedbet":
            case "pollstatus": {
                if (c.account == null) return Backend.unauthorized();
                if (sub.equals("pollstatus")) {
                    String uid = str(body, "GENUID");
                    return uid != null && pending.containsKey(uid) ? finishPending(uid, c) : ok(o("acc", false, "pd", false,
                            "oob", list(o("d", "No pending placement", "rt", list()))));
                }
                Slip toPlace = slip;
                if (sub.equals("placespeedbet")) {
                    toPlace = new Slip();
                    String err = addRef(toPlace, str(body, "betref"));
                    if (err != null) return ok(o("acc", false, "oob", list(o("d", err, "rt", list()))));
                    toPlace.stakes.put(toPlace.selections.get(0) + "/SGL", parse(str(body, "amount")));
                }
                JsonObject opts = body.has("betslip") && body.get("betslip").isJsonObject() ? body.getAsJsonObject("betslip") : null;
                if (opts != null && opts.has("oddschanges")) acceptOddsChanges.put(c.account.user, opts.get("oddschanges").getAsInt());
                // A full bet (fbt) or a bonus token (betslip.bonuses) pays the stake it covers.
                JsonObject bonus = null;
                if (body.has("fbt") && !body.get("fbt").isJsonNull()) {
                    for (JsonObject f : fullBets.getOrDefault(c.account.user.toLowerCase(Locale.ROOT), new ArrayList<>()))
                        if (f.get("i").getAsInt() == body.get("fbt").getAsInt()) bonus = f;
                    if (bonus == null) return ok(o("acc", false, "pd", false, "oob", list(o("d", "This full bet is no longer available", "rt", list())), "r", list()));
                } else if (opts != null && arr(opts, "bonuses").size() > 0) {
                    String id = str(arr(opts, "bonuses").get(0).getAsJsonObject(), "id");
                    for (JsonObject t : tokens.getOrDefault(c.account.user.toLowerCase(Locale.ROOT), new ArrayList<>()))
                        if (t.get("i").getAsString().equals(id)) bonus = t;
                    if (bonus == null) return ok(o("acc", false, "pd", false, "oob", list(o("d", "This bonus is no longer available", "rt", list())), "r", list()));
                }
                return place(c.account, toPlace, key, toPlace == slip, 0, bonus);
            }
            default:
                return null;
        }
    }

    private String addRef(Slip slip, String ref) {
        JsonObject[] s = b.sports.byBetRef(ref);
        if (s == null) return "This selection is no longer available.";
        String id = s[2].get("i").getAsString();
        if (slip.selections.contains(id)) return null;
        if (slip.selections.size() >= 13) return "You can add up to 13 selections.";
        slip.selections.add(id);
        slip.version++;
        return null;
    }

    /**
     * The refs to add: a scorecast's two (a scorer and an exact score of one scorecast market) as the one selection the
     * slip holds, "<scorer>:::<score>" as the app keys it, at the pair's odds; other refs as they are.
     */
    private com.google.gson.JsonArray scorecast(com.google.gson.JsonArray refs) {
        JsonObject[] s1 = refs.size() == 2 ? b.sports.byBetRef(refs.get(0).getAsString()) : null;
        JsonObject[] s2 = s1 == null ? null : b.sports.byBetRef(refs.get(1).getAsString());
        if (s2 == null || s1[1] != s2[1] || !s1[2].has("ss") || !s2[2].has("hs")) return refs;
        String id = s1[2].get("i").getAsString() + ":::" + s2[2].get("i").getAsString();
        JsonObject sel = GSON.toJsonTree(o("i", id, "d", s1[2].get("d").getAsString() + ", " + s2[2].get("d").getAsString(),
                "r", round(price(s1) * price(s2)), "s", false)).getAsJsonObject();
        b.sports.selections.putIfAbsent(id, new JsonObject[]{s1[0], s1[1], sel});
        return GSON.toJsonTree(list(id)).getAsJsonArray();
    }

    private void remove(Slip slip, String id) {
        JsonObject[] s = b.sports.byBetRef(id);
        String sel = s == null ? id : s[2].get("i").getAsString();
        slip.selections.remove(sel);
        slip.bankers.remove(sel);
        slip.stakes.remove(sel);
        slip.stakes.keySet().removeIf(tag -> tag.contains(sel));
        slip.tokenBets.keySet().removeIf(tag -> tag.contains(sel));
        slip.version++;
    }

    private void clear(Slip slip) {
        slip.selections.clear();
        slip.stakes.clear();
        slip.tokenBets.clear();
        slip.bankers.clear();
        slip.version++;
    }

    static float price(JsonObject[] s) {
        return s[2].get("r").getAsFloat();
    }

    static boolean suspended(JsonObject[] s) {
        return s[2].get("s").getAsBoolean() || s[0].get("s").getAsBoolean();
    }

    String slipdata(Slip slip, String key) {
        return key + "." + slip.version;
    }

    /**
     * The bets the slip offers: one single per part and, when the events differ, for each size k from 2 up the
     * k-folds of the parts that hold every banker (one line per combination; odds = sum of the lines' odds, so
     * stake per line x odds is the return). A bet's tag joins its part tags with "|".
     */
    List<Map<String, Object>> bets(Slip slip) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> eventIds = new HashSet<>();
        List<String> others = new ArrayList<>(), bankers = new ArrayList<>();
        for (String sel : slip.selections) {
            JsonObject[] s = b.sports.selections.get(sel);
            eventIds.add(s[0].get("i").getAsString());
            (slip.bankers.contains(sel) ? bankers : others).add(sel);
            out.add(o("t", sel, "tp", "SGL", "d", "Single", "n", 1, "o", price(s), "a", slip.stakes.getOrDefault(sel + "/SGL", 0.0),
                    "mx", MAX_STAKE, "mi", MIN_STAKE, "ls", "", "sids", sel, "bt", slip.tokenBets.get(sel + "/SGL"), "m", false));
        }
        int n = slip.selections.size();
        if (n < 2 || eventIds.size() != n) return out;
        String tag = String.join("|", slip.selections);
        for (int k = Math.max(2, bankers.size() + 1); k <= n; k++) {
            List<List<String>> lines = new ArrayList<>();
            combinations(others, k - bankers.size(), 0, new ArrayList<>(bankers), lines);
            double odds = 0;
            for (List<String> line : lines) {
                double product = 1;
                for (String sel : line) product *= price(b.sports.selections.get(sel));
                odds += round(product);
            }
            String tp = k == 2 ? "DBL" : k == 3 ? "TBL" : "ACC" + k;
            String name = (k == 2 ? "Double" : k == 3 ? "Treble" : k + "-fold accumulator") + (lines.size() > 1 ? "s" : "");
            out.add(o("t", tag, "tp", tp, "d", name, "n", lines.size(), "o", (float) round(odds), "a", slip.stakes.getOrDefault(tag + "/" + tp, 0.0),
                    "mx", MAX_STAKE, "mi", MIN_STAKE, "ls", "", "sids", String.join(",", slip.selections), "bt", slip.tokenBets.get(tag + "/" + tp), "m", false));
        }
        return out;
    }

    private static void combinations(List<String> from, int k, int start, List<String> line, List<List<String>> out) {
        if (k == 0) out.add(new ArrayList<>(line));
        else for (int i = start; i < from.size(); i++) {
            line.add(from.get(i));
            combinations(from, k - 1, i + 1, line, out);
            line.remove(line.size() - 1);
        }
    }

    Map<String, Object> part(String sel, boolean banker, int leg) {
        JsonObject[] s = b.sports.selections.get(sel);
        List<Object> ncs = new ArrayList<>();
        return o("t", sel, "i", sel, "ei", s[0].get("i").getAsString(), "e", s[0].get("d").getAsString(),
                "si", s[0].get("si").getAsString(), "mi", s[1].get("i").getAsString(), "m", s[1].get("d").getAsString(),
                "ms", s[1].get("t").getAsString(), "d", s[2].get("d").getAsString(), "o", price(s),
                "lv", s[0].get("l").getAsBoolean(), "li", leg, "lei", s[0].get("li").getAsInt(), "bn", banker, "v", s[0].has("v"),
                "sp", suspended(s), "mu", true, "ncs", ncs, "sn", s[2].has("sn") ? s[2].get("sn").getAsInt() : 0, "mti", 0);
    }

    Map<String, Object> dto(Slip slip, String key) {
        List<Object> parts = new ArrayList<>(), errors = new ArrayList<>();
        for (int i = 0; i < slip.selections.size(); i++) {
            String sel = slip.selections.get(i);
            parts.add(part(sel, slip.bankers.contains(sel), i + 1));
            if (suspended(b.sports.selections.get(sel))) errors.add(o("d", "A selection is suspended", "rt", list(sel)));
        }
        List<Map<String, Object>> bets = bets(slip);
        for (Map<String, Object> bet : bets)
            if ((Double) bet.get("a") > MAX_STAKE)
                errors.add(o("d", "The maximum stake is " + MAX_STAKE, "rt", list(bet.get("t"))));
            else if ((Double) bet.get("a") > 0 && (Double) bet.get("a") < MIN_STAKE)
                errors.add(o("d", "The minimum stake is " + MIN_STAKE, "rt", list()));
        String sd = slipdata(slip, key);
        return o("p", parts, "b", bets, "e", errors, "r", null, "n", tokensFor(slip.user, slip), "slipdata", sd,
                "hash", Integer.toHexString(GSON.toJson(bets).hashCode()), "ne", false, "txd", null, "oob", list());
    }

    private Answer place(Account acc, Slip slip, String key, boolean fromSlip) {
        return place(acc, slip, key, fromSlip, 0, null);
    }

    /** mcOdds > 0 places the whole slip as one match-combo bet at those odds. */
    private Answer place(Account acc, Slip slip, String key, boolean fromSlip, double mcOdds, JsonObject bonus) {
        List<Map<String, Object>> staked = new ArrayList<>();
        double total = 0;
        boolean live = false;
        List<Map<String, Object>> offered = bets(slip);
        if (mcOdds > 0) {
            String tag = String.join(",", slip.selections);
            offered = new ArrayList<>();
            offered.add(o("t", tag, "tp", "MC", "d", "Match combo", "n", 1, "o", (float) mcOdds, "a", slip.stakes.get("MC"), "sids", tag));
        }
        for (Map<String, Object> bet : offered) {
            double a = (Double) bet.get("a");
            if (a <= 0) continue;
            staked.add(bet);
            total += a * lines(bet);
        }
        List<Object> errors = new ArrayList<>();
        for (String sel : slip.selections) {
            JsonObject[] s = b.sports.selections.get(sel);
            live |= s[0].get("l").getAsBoolean();
            if (suspended(s)) errors.add(o("d", "A selection is suspended", "rt", list(sel)));
        }
        if (staked.isEmpty()) errors.add(o("d", "Please enter a stake", "rt", list()));
        for (Map<String, Object> bet : staked)
            if ((Double) bet.get("a") < MIN_STAKE || (Double) bet.get("a") > MAX_STAKE)
                errors.add(o("d", "Stakes must be between " + MIN_STAKE + " and " + MAX_STAKE, "rt", list(bet.get("t"))));
        double covered = bonus == null ? 0 : Math.min(total, bonus.has("r") ? bonus.get("r").getAsDouble() : bonus.get("a").getAsDouble());
        if (total - covered > acc.balance + 1e-9) errors.add(o("d", "Insufficient balance", "rt", list()));
        if (!errors.isEmpty())
            return ok(o("acc", false, "pd", false, "oob", errors, "r", list(), "slipdata", slipdata(slip, key), "rt", slipdata(slip, key)));
        acc.balance = round(acc.balance - (total - covered));
        long placedAt = System.currentTimeMillis();
        if (bonus != null && bonus.has("r")) {
            bonus.addProperty("r", round(bonus.get("r").getAsDouble() - covered));
            if (bonus.get("r").getAsDouble() <= 0) tokens.get(acc.user.toLowerCase(Locale.ROOT)).remove(bonus);
        } else if (bonus != null) fullBets.get(acc.user.toLowerCase(Locale.ROOT)).remove(bonus);
        List<Object> receipts = new ArrayList<>();
        for (Map<String, Object> bet : staked) {
            String id = String.valueOf(betIds.incrementAndGet());
            List<Object> parts = new ArrayList<>(), slipParts = new ArrayList<>();
            for (String sel : ((String) bet.get("sids")).split(",")) {
                JsonObject[] s = b.sports.selections.get(sel);
                slipParts.add(part(sel, slip.bankers.contains(sel), slipParts.size() + 1));
                parts.add(o("i", sel, "ei", s[0].get("i").getAsString(), "e", s[0].get("d").getAsString(),
                        "mi", s[1].get("i").getAsString(), "m", s[1].get("d").getAsString(), "s", s[2].get("d").getAsString(),
                        "o", price(s), "st", "", "si", s[0].get("si").getAsString(), "l", s[0].get("l").getAsBoolean(),
                        "d", s[0].get("tt").getAsLong(), "b", slip.bankers.contains(sel), "v", s[0].has("v")));
            }
            double a = (Double) bet.get("a"), odds = ((Number) bet.get("o")).doubleValue();
            Map<String, Object> placed = o("i", id, "a", a, "r", round(a * odds), "fa", round(a * odds * fees), "fpcnt", (float) fees,
                    "nw", round(a * odds - round(a * odds * fees)), "t", bet.get("tp"),
                    "n", bet.get("d"), "p", parts, "l", lines(bet), "st", "", "fw", 0, "ca", true, "cas", 1, "m", mcOdds > 0, "mco", mcOdds,
                    "po_odds", odds, "oc", 0, "c", 0, "hs", "", "e", list(), "placedAt", placedAt);
            acc.openBets.add(0, placed);
            receipts.add(o("i", id, "a", a, "d", bet.get("d"), "t", bet.get("tp"), "ta", round(a * lines(bet)), "n", lines(bet), "r", round(a * odds),
                    "p", slipParts, "betslipType", 0));
        }
        String rt = "rt-" + UUID.randomUUID();
        retained.put(rt, new ArrayList<>(slip.selections));
        if (fromSlip) clear(slip);
        double gross = 0;
        for (Object r : receipts) gross += ((Number) ((Map<?, ?>) r).get("r")).doubleValue();
        double tax = round(gross * fees);
        Map<String, Object> txd = fees <= 0 ? null : o("pgw", round(gross), "pnw", round(gross - tax), "txb", 0, "ttx", tax, "txtp", tax);
        // A bet of JACKPOT_STAKE or more invites a customer who has not entered the jackpot yet; hm: a placed bet counts for a joined mission.
        boolean jackpot = false, missions = false;
        for (Map<String, Object> bet : acc.openBets)
            if (((Number) bet.get("placedAt")).longValue() == placedAt) {
                jackpot |= ((Number) bet.get("a")).doubleValue() >= JACKPOT_STAKE && b.extras.jackpotOpen(acc);
                missions |= !b.extras.countingMissions(acc, bet).isEmpty();
            }
        Map<String, Object> result = o("acc", true, "pd", false, "r", receipts, "rt", rt, "slipdata", slipdata(slip, key),
                "ri", null, "bf", null, "j", jackpot, "hm", missions, "oob", list(), "txd", txd);
        if (live) {
            // Live bets wait for acceptance: the first answer is pending, a poll with GENUID gets the receipt.
            String uid = "pl-" + UUID.randomUUID();
            pending.put(uid, new Object[]{acc, result});
            return ok(o("acc", false, "pd", true, "ri", uid, "rt", rt, "slipdata", slipdata(slip, key), "r", list(), "oob", list()));
        }
        return ok(result);
    }

    static int lines(Map<String, Object> bet) {
        return bet.containsKey("n") ? ((Number) bet.get("n")).intValue() : 1;
    }

    private Answer finishPending(String uid, Call c) {
        Object[] p = pending.remove(uid);
        return ok(p[1]);
    }

    // Match combo: the slip travels in "state" (JSON text {EventId, Selections, Odds, Amount}) -----------

    static final double MC_FACTOR = 0.85;
    static final int MC_MAX = 12;

    private Answer matchCombo(Call c, String sub) {
        JsonObject body = c.json();
        JsonObject state;
        try {
            state = JsonParser.parseString(str(body, "state") == null || str(body, "state").isEmpty() ? "{}" : str(body, "state")).getAsJsonObject();
        } catch (Exception e) {
            state = new JsonObject();
        }
        Slip slip = new Slip();
        String eventId = str(state, "EventId");
        for (JsonElement id : arr(state, "Selections")) slip.selections.add(id.getAsString());
        double amount = state.has("Amount") ? state.get("Amount").getAsDouble() : 0;
        List<String> adds = new ArrayList<>();
        if (sub.equals("build")) for (String id : String.valueOf(str(body, "hash")).split(",")) adds.add(id);
        else if (c.method.equals("PUT")) adds.add(str(body, "selection") != null ? str(body, "selection") : str(body, "selectionId"));
        for (String ref : adds) {
            JsonObject[] s = b.sports.byBetRef(ref);
            if (s == null) return envelope(422, null, list("This selection is no longer available."), null, null, null);
            String ev = s[0].get("i").getAsString();
            if (eventId != null && !eventId.equals(ev))
                return envelope(406, null, list("Match combo selections must come from one event."), null, null, null);
            eventId = ev;
            String id = s[2].get("i").getAsString();
            for (String other : slip.selections)
                if (b.sports.selections.get(other)[1] == s[1])
                    return envelope(422, null, list("Only one selection per market can be combined."), null, null, null);
            if (slip.selections.size() >= MC_MAX) return envelope(422, null, list("You can combine up to " + MC_MAX + " selections."), null, null, null);
            slip.selections.add(id);
        }
        if (c.method.equals("DELETE")) slip.selections.remove(str(body, "selectionId"));
        if (c.method.equals("PATCH") || sub.equals("place")) amount = Slips.parse(str(body, "amount"));
        double odds = 1;
        for (String id : slip.selections) odds *= price(b.sports.selections.get(id));
        odds = slip.selections.size() < 2 ? 0 : round(odds * MC_FACTOR);
        String tag = String.join(",", slip.selections);
        slip.stakes.put(tag, amount);
        JsonObject next = new JsonObject();
        next.addProperty("EventId", slip.selections.isEmpty() ? null : eventId);
        next.add("Selections", GSON.toJsonTree(slip.selections));
        next.addProperty("Odds", odds);
        next.addProperty("Amount", amount);
        if (sub.equals("pollstatus")) {
            String uid = str(body, "uniqueId");
            return uid != null && pending.containsKey(uid) ? finishPending(uid, c) : ok(o("acc", false, "pd", false,
                    "oob", list(o("d", "No pending placement", "rt", list()))));
        }
        if (sub.equals("place")) {
            if (c.account == null) return Backend.unauthorized();
            if (slip.selections.size() < 2) return envelope(422, null, list("Match combo needs at least 2 selections."), null, null, null);
            Slip placed = new Slip();
            placed.selections.addAll(slip.selections);
            placed.stakes.put("MC", amount);
            return place(c.account, placed, "mc", false, odds, null);
        }
        List<Object> parts = new ArrayList<>();
        for (int i = 0; i < slip.selections.size(); i++) parts.add(part(slip.selections.get(i), false, i + 1));
        List<Object> bets = slip.selections.isEmpty() ? list() : list(o("t", tag, "tp", "MC", "d", "Match combo", "n", 1, "o", (float) odds,
                "a", amount, "mx", MAX_STAKE, "mi", MIN_STAKE, "ls", "", "sids", tag, "bt", null, "m", true));
        JsonObject[] first = slip.selections.isEmpty() ? null : b.sports.selections.get(slip.selections.get(0));
        return ok(o("p", parts, "b", bets, "e", list(), "r", null, "n", list(), "slipdata", next.toString(), "hash", Integer.toHexString(tag.hashCode()),
                "state", next.toString(), "a", amount, "fb", null,
                "ld", first == null || !first[0].has("livedata") ? null : first[0].get("livedata")));
    }

    // Bets and cash-out -------------------------------------------------------------------------

    /** Current cash-out offer (none for bets of several lines): stake x (odds at placement / current odds of the unsettled parts) x margin; 0 when a part is suspended. */
    double cashoutValue(Map<String, Object> bet) {
        if (bet.get("l") instanceof Number && ((Number) bet.get("l")).intValue() > 1) return 0; // no cash-out for system bets
        double now = 1;
        for (Object part : (List<?>) bet.get("p")) {
            Map<?, ?> pt = (Map<?, ?>) part;
            if ("won".equals(pt.get("st"))) continue;
            JsonObject[] s = b.sports.selections.get((String) pt.get("i"));
            if (s == null || suspended(s)) return 0;
            now *= price(s);
        }
        double placed = ((Number) bet.get("po_odds")).doubleValue();
        return round((Double) bet.get("a") * placed / round(now) * CASHOUT_MARGIN);
    }

    List<Object> withCashout(List<Map<String, Object>> bets) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> bet : bets) {
            Map<String, Object> copy = new LinkedHashMap<>(bet);
            double cv = cashoutValue(bet);
            copy.put("c", cv);
            copy.put("oc", cv);
            copy.put("ca", cv > 0);
            // 1: offered, 2: never offered (several lines), 3: not offered now (a part suspended).
            copy.put("cas", cv > 0 ? 1 : ((Number) bet.get("l")).intValue() > 1 ? 2 : 3);
            copy.put("hs", Integer.toHexString((bet.get("i") + ":" + cv).hashCode()));
            copy.remove("po_odds");
            out.add(copy);
        }
        return out;
    }

    private Answer cashout(Call c, String sub) {
        Account acc = c.account;
        if (sub.equals("guideline"))
            return ok(o("g", o("t", "Cash out lets you settle a bet early for the amount offered.", "u", Backend.base(c) + "help/cashout")));
        if (acc == null) return Backend.unauthorized();
        switch (sub) {
            case "unsettledbets": {
                List<Object> bets = withCashout(acc.openBets);
                String body = GSON.toJson(bets);
                String etag = Integer.toHexString(body.hashCode());
                if (etag.equals(c.raw.getHeader("X-If-None-Match"))) return new Answer(304, "").header("X-ETag", etag);
                if ("true".equals(c.q("noamount"))) for (Object bt : bets) ((Map<String, Object>) bt).remove("c");
                return ok(o("b", bets, "e", null, "cpi", 5000)).header("X-ETag", etag);
            }
            case "settledbets":
                return ok(o("b", new ArrayList<Object>(acc.settledBets), "e", null, "cpi", 0));
            case "status":
            case "": {
                JsonObject body = c.json();
                String betId = sub.isEmpty() ? str(body, "betId") : c.q("betId");
                double amount = parse(sub.isEmpty() ? str(body, "amount") : c.q("amount"));
                Map<String, Object> bet = null;
                for (Map<String, Object> bt : acc.openBets) if (bt.get("i").equals(betId)) bet = bt;
                if (bet == null) return ok(o("a", 0, "id", betId, "st", "Cancelled", "e", list(o("i", betId, "d", "This bet can no longer be cashed out."))));
                double offer = cashoutValue(bet);
                if (offer <= 0 || Math.abs(offer - amount) >= 0.005)
                    return envelope(422, o("a", offer, "id", betId, "st", "Cancelled",
                            "e", list(o("i", betId, "d", "The cash out amount changed to " + offer + ".", "ma", (float) offer, "amo", (float) amount))),
                            null, null, null, null);
                boolean live = false;
                for (Object part : (List<?>) bet.get("p")) live |= Boolean.TRUE.equals(((Map<?, ?>) part).get("l"));
                if (live && sub.isEmpty()) return ok(o("a", offer, "id", betId, "st", "Pending", "e", list()));
                acc.openBets.remove(bet);
                acc.balance = round(acc.balance + offer);
                bet.put("st", "Cashout");
                bet.put("fw", offer);
                bet.put("ca", false);
                bet.remove("po_odds");
                acc.settledBets.add(0, bet);
                return ok(o("a", offer, "id", betId, "st", "Accepted", "e", list()));
            }
            default:
                return null;
        }
    }

    /** Settles the parts holding a selection; a bet is lost with a lost part and won when all parts are won. */
    void settle(String selectionId, boolean won) {
        for (Account acc : b.accounts.values())
            for (Map<String, Object> bet : acc.openBets) {
                boolean hit = false, allWon = true;
                for (Object part : (List<?>) bet.get("p")) {
                    Map<String, Object> pt = (Map<String, Object>) part;
                    if (pt.get("i").equals(selectionId)) {
                        pt.put("st", won ? "won" : "lost");
                        hit = true;
                    }
                    allWon &= "won".equals(pt.get("st"));
                }
                if (!hit || (won && !allWon)) continue;
                acc.openBets.remove(bet);
                double pay = won ? ((Number) bet.get("r")).doubleValue() : 0;
                acc.balance = round(acc.balance + pay);
                bet.put("st", won ? "Win" : "Lose");
                bet.put("fw", pay);
                bet.put("ca", false);
                bet.remove("po_odds");
                acc.settledBets.add(0, bet);
            }
        for (JsonObject[] s : b.sports.selections.values())
            if (s[2].get("i").getAsString().equals(selectionId)) eventChanged(s[0].get("i").getAsString(), "A");
    }

    // Bet-updates WebSocket ---------------------------------------------------------------------

    WebSocketListener betUpdatesListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response r) {
                betSockets.put(ws, ConcurrentHashMap.newKeySet());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject in;
                try {
                    in = JsonParser.parseString(text).getAsJsonObject();
                } catch (Exception e) {
                    return;
                }
                String op = str(in, "op");
                if ("INIT_DATA".equals(op))
                    ws.send(GSON.toJson(o("msg_type", "S", "schema", o("P", o("cols", list("id", "ev_id", "price")),
                            "E", o("cols", list("ev_id", "status"))))));
                else if ("REGISTER".equals(op)) {
                    JsonObject msgs = in.has("msgs") && in.get("msgs").isJsonObject() ? in.getAsJsonObject("msgs") : new JsonObject();
                    for (JsonElement key : arr(msgs, "upds")) betSockets.getOrDefault(ws, new HashSet<>()).add(key.getAsString());
                    ws.send(GSON.toJson(o("msg_type", "R", "msgs", arr(msgs, "upds"))));
                    // What the keys stand for now follows (a change between the app's fetch of its bets and this
                    // registration would be lost otherwise): a suspended event's status, a market's prices.
                    for (JsonElement key : arr(msgs, "upds")) {
                        JsonObject ev = key.getAsString().startsWith("E") ? b.sports.event(key.getAsString().substring(1)) : null;
                        if (ev != null && Boolean.TRUE.equals(bool(ev, "s"))) ws.send(eventFrame(ev.get("i").getAsString(), "S"));
                        for (JsonObject[] s : b.sports.selections.values())
                            if (key.getAsString().equals("M" + s[1].get("i").getAsString() + "+")) ws.send(priceFrame(s));
                    }
                } else if ("UNREGISTER".equals(op)) {
                    for (JsonElement key : arr(in, "msgs")) betSockets.getOrDefault(ws, new HashSet<>()).remove(key.getAsString());
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                betSockets.remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response r) {
                betSockets.remove(ws);
            }
        };
    }

    /** Tells the bet-updates clients that registered the event that it changed ("S" suspended, "A" active). */
    void eventChanged(String eventId, String status) {
        String frame = eventFrame(eventId, status);
        betSockets.forEach((ws, keys) -> {
            if (keys.contains("E" + eventId)) ws.send(frame);
        });
    }

    /** Tells the bet-updates clients that registered the selection's market its new price (the "P" table). */
    void priceChanged(JsonObject[] s) {
        String frame = priceFrame(s);
        betSockets.forEach((ws, keys) -> {
            if (keys.contains("M" + s[1].get("i").getAsString() + "+")) ws.send(frame);
        });
    }

    private static String eventFrame(String eventId, String status) {
        return GSON.toJson(o("msg_type", "U", "updates", list(o("obj_type", "E", "data", list(list(0, eventId), list(1, status))))));
    }

    private static String priceFrame(JsonObject[] s) {
        return GSON.toJson(o("msg_type", "U", "updates", list(o("obj_type", "P",
                "data", list(list(0, s[2].get("i").getAsString()), list(1, s[0].get("i").getAsString()), list(2, price(s)))))));
    }

    void suspendEvent(String eventId, boolean suspended) {
        JsonObject ev = b.sports.event(eventId);
        if (ev == null) throw new IllegalArgumentException("No event " + eventId);
        ev.addProperty("s", suspended);
        eventChanged(eventId, suspended ? "S" : "A");
    }

    static Boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
