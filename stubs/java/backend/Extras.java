/*
 * Backend stand-in for tests (part of backend.Backend, started with Backend.start()): missions (opt-in,
 * progress counted from the bets placed since), the jackpot (questions built from the next football events,
 * answers kept per customer), bet mentor (multibet built from upcoming prices), sport caller, bet friends,
 * instant games and special competitions (leagues of the data file).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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

    Extras(Backend b) {
        this.b = b;
    }

    Answer route(Call c, String p) {
        String lp = p.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        Account a = c.account;
        if (lp.startsWith("api/missions")) return missions(c, lp.substring(12));
        if (lp.startsWith("api/jackpot")) return jackpot(c, lp.substring(11));
        if (lp.startsWith("api/rtg/info")) return a == null ? Backend.unauthorized() : ok(o("l", 1, "p", 0, "r", list()));
        if (lp.startsWith("api/betforecast")) return betForecast(c, lp.substring(15));
        if (lp.startsWith("api/sportcaller/games")) return ok(o("ifu", Backend.base(c) + "sportcaller/game", "sc", true));
        if (lp.startsWith("api/betfriends/share")) {
            if (a == null) return Backend.unauthorized();
            JsonElement ids = c.jsonAny();
            return ok(o("s", ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0));
        }
        if (lp.startsWith("v3/api/virtuals/games")) return ok(lp.length() > 22 ? o("g", null) : o("g", list(), "ft", null));
        if (lp.startsWith("api/specialcompetition")) return special(c, lp);
        return null;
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
            List<Object> ms = new ArrayList<>();
            for (Integer id : mine.keySet()) ms.add(o("m", mission(a, id, true)));
            return ok(o("ep", !mine.isEmpty(), "ms", ms));
        }
        if (sub.startsWith("/v2/get") || sub.startsWith("/get")) {
            String id = c.q("id") != null ? c.q("id") : Sports.lastId(sub);
            Map<String, Object> m = id == null ? null : mission(a, Integer.parseInt(id), sub.startsWith("/v2"));
            return m == null ? error(404, "Mission not found") : ok(o("m", m));
        }
        List<Object> available = new ArrayList<>(), inProgress = new ArrayList<>();
        for (JsonElement e : arr(b.data, "missions")) {
            int id = e.getAsJsonObject().get("i").getAsInt();
            if (a != null && hidden.getOrDefault(a.user, new ConcurrentHashMap<>()).containsKey(id)) continue;
            (mine.containsKey(id) ? inProgress : available).add(mission(a, id, sub.startsWith("/v2")));
        }
        if (sub.startsWith("/v2/active")) return ok(o("pam", inProgress));
        if (sub.startsWith("/v2")) return ok(o("hdt", o("vil", "", "bil", "", "mdl", "", "tcl", ""), "avm", available, "pam", inProgress,
                "upm", list(), "him", list()));
        List<Object> all = new ArrayList<>(inProgress);
        all.addAll(available);
        return ok(o("m", all, "s", true, "d", null));
    }

    /** A mission with its progress: bets on its sport with at least its stake placed since opting in. */
    Map<String, Object> mission(Account a, int id, boolean v2) {
        for (JsonElement e : arr(b.data, "missions")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("i").getAsInt() != id) continue;
            Long since = a == null ? null : optIns.getOrDefault(a.user, new ConcurrentHashMap<>()).get(id);
            int target = m.get("target").getAsInt(), done = 0;
            if (since != null) {
                List<Map<String, Object>> bets = new ArrayList<>(a.openBets);
                bets.addAll(a.settledBets);
                for (Map<String, Object> bet : bets) {
                    Object first = ((List<?>) bet.get("p")).get(0);
                    if (str(m, "st").equals(((Map<?, ?>) first).get("si")) && ((Number) bet.get("a")).doubleValue() >= m.get("stake").getAsDouble()
                            && ((Number) bet.get("placedAt")).longValue() >= since) done++;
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
                    "of", now - 86400_000L, "at", b.startedAt + 7 * 86400_000L, "ops", o("os", since == null ? 0 : 1),
                    "prg", since == null ? null : o("pp", 100f * done / target, "mt", (float) target, "mp", (float) done, "mf", 1, "mpb", list()),
                    "ad", null, "ns", null);
        }
        return null;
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
        double stake = body.has("stake") ? body.get("stake").getAsDouble() : 1;
        double target = body.has("odds") ? body.get("odds").getAsDouble() : 5;
        List<Object> sel = new ArrayList<>();
        double total = 1;
        for (JsonObject ev : b.sports.filter(null, false)) {
            if (total >= target) break;
            JsonObject best = null;
            for (JsonElement s : arr(arr(ev, "o").get(0).getAsJsonObject(), "sl"))
                if (best == null || s.getAsJsonObject().get("r").getAsDouble() < best.get("r").getAsDouble()) best = s.getAsJsonObject();
            total *= best.get("r").getAsDouble();
            sel.add(o("e", ev.get("d").getAsString(), "gid", best.get("i").getAsString(), "ld", ev.get("ld").getAsString(),
                    "m", arr(ev, "o").get(0).getAsJsonObject().get("n").getAsString(), "rs", best.get("d").getAsString(),
                    "rd", String.valueOf(best.get("r").getAsFloat()), "eplr", best.get("rf").getAsString(), "selected", true, "tt", ev.get("tt").getAsLong()));
        }
        return ok(o("sel", sel, "nos", sel.size(), "to", (float) round(total), "tw", (float) round(total * stake), "st", (float) stake,
                "cs", "", "e", null, "ge", null, "eplp", "", "orm", "", "sc", true));
    }

    // Special competitions --------------------------------------------------------------------------

    private Answer special(Call c, String lp) {
        String id = c.q("id") != null ? c.q("id") : Sports.lastId(lp);
        JsonObject[] league = id == null ? null : b.sports.leagueById(id);
        if (league == null) league = b.sports.leagueById("1635");
        String lid = str(league[1], "i");
        List<Object> evs = new ArrayList<>();
        for (JsonObject ev : b.sports.events.values()) if (ev.get("li").getAsString().equals(lid)) evs.add(ev);
        Map<String, Object> block = o("i", lid, "d", str(league[1], "d"), "sd", str(league[0], "d"), "e", evs, "collapsed", false, "outright", false);
        if (lp.contains("team")) {
            List<Object> teams = new ArrayList<>();
            for (Object ev : evs)
                for (JsonElement pt : arr((JsonObject) ev, "pt")) teams.add(o("i", str(pt.getAsJsonObject(), "d"), "d", str(pt.getAsJsonObject(), "d")));
            return ok(o("t", teams, "b", list(block)));
        }
        if (lp.contains("offers")) return ok(o("o", list(), "e", list(), "rl", false));
        if (lp.contains("hot")) return ok(o("b", list(block), "cs", list()));
        if (lp.contains("sections")) return ok(list(o("i", lid, "d", str(league[1], "d"), "u", "")));
        return ok(o("s", o("i", str(league[0], "sport"), "d", b.sports.sportName(str(league[0], "sport"))), "b", list(block), "t", list()));
    }
}
