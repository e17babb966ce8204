/*
 * Backend stand-in (part of backend.Backend, started with Backend.start()): the site's pages that the app opens in its
 * web views, as small HTML pages computed from the stand-in's state: the account pages (myaccount/…: the deposit page
 * with the customer's balance, the verification page with the KYC state and the button whose bridge call starts an
 * ident, the limits page with the customer's limits and what is used of them, the contact page with the support
 * channels, the page a banned country is sent to, any other account page with the customer's name), the live chat
 * page, the help (FAQ) page, the footer's pages and the articles (api/article/index/{id}), and the maintenance status
 * page; the app's update for download. As a web server does, repeated slashes in a path count as one.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Answer;
import backend.Backend.Call;

import static backend.Backend.str;

class Pages {
    final Backend b;

    Pages(Backend b) {
        this.b = b;
    }

    /** A page of the site's own, or null. */
    Answer route(Call c, String p) {
        String lp = path(p);
        if (lp.equals("myaccount") || lp.startsWith("myaccount/")) return account(c, lp.length() > 9 ? lp.substring(10) : "");
        if (lp.equals("livechat")) {
            String who = c.q("user") == null ? "a guest" : c.q("user");
            return html("Live chat", "<p>Chatting with support as " + who + ".</p><form><input name=\"m\"><button>Send</button></form>");
        }
        if (lp.startsWith("api/article/index/")) return article(lp.substring(18));
        JsonObject pages = b.data.getAsJsonObject("pages");
        if (pages.has(lp)) return article(pages.get(lp).getAsString());
        return null;
    }

    /**
     * Pages served whatever mode the API is in (they live apart from it): the maintenance status page, whose script
     * asks the app to check the service (Android.downtimeMonitor), the page a banned country is sent to and the app's
     * update (the build the configuration names).
     */
    Answer outside(Call c, String p, boolean maintenance) {
        String lp = path(p);
        if (lp.equals("status"))
            return html("Service status", "<p>" + (maintenance ? "We are updating our services and will be back shortly."
                    : "All services are running.") + "</p><script>setInterval(function () { Android.downtimeMonitor(); }, 10000);</script>");
        if (lp.equals("download/app.apk"))
            return new Answer(200, "the app's build " + b.buildNumber()).header("Content-Type", "application/vnd.android.package-archive");
        if (lp.equals("myaccount/restricted"))
            return html("Not available in your country", "<p>Our services are not available in your location.</p>");
        return null;
    }

    private static String path(String p) {
        return p.replaceAll("/{2,}", "/").replaceAll("/+$", "").toLowerCase(Locale.ROOT);
    }

    private Answer account(Call c, String page) {
        Account a = c.account;
        if (page.equals("forgotpassword"))
            return html("Forgot password", "<form><label>E-mail <input name=\"email\"></label><button>Send reset link</button></form>");
        if (page.equals("register"))
            return html("Register", "<form><label>Username <input name=\"u\"></label><label>E-mail <input name=\"e\"></label>"
                    + "<button>Register</button></form>");
        if (a == null) return html("Log in", "<p>Please log in to see your account.</p><button onclick=\"Android.close()\">Close</button>");
        switch (page) {
            case "deposit":
                return html("Deposit", "<p>Balance: " + money(a.balance) + "</p><form><label>Amount <input name=\"amount\"></label>"
                        + "<button>Deposit</button></form>");
            case "verification": {
                long days = a.kycExpiry <= 0 ? 0 : (long) Math.ceil((a.kycExpiry - System.currentTimeMillis()) / (24 * 3600_000.0));
                String state = a.kycExpiry <= 0 ? "Your identity is verified." : "Your identity documents expire in " + days + " days.";
                return html("Verification", "<p>" + state + "</p><button onclick=\"Android.startIdentification('ID-" + a.id
                        + "')\">Verify your identity</button>");
            }
            case "limits":
                return html("My limits", limits(a));
            case "contact": {
                StringBuilder body = new StringBuilder("<ul>");
                for (Map.Entry<String, JsonElement> o : b.data.getAsJsonObject("chatOptions").entrySet())
                    if (!o.getValue().getAsString().isEmpty()) body.append("<li>").append(o.getKey()).append(": ").append(o.getValue().getAsString()).append("</li>");
                return html("Contact", body.append("</ul>").toString());
            }
            default:
                return html("My account", "<p>" + a.user + "</p><p>" + (page.isEmpty() ? "Account overview" : page) + "</p>");
        }
    }

    /** The customer's limits of the data file and what the customer has used of them. */
    private String limits(Account a) {
        JsonObject user = b.extras.userData(a);
        if (!user.has("limits")) return "<p>You have set no limits.</p>";
        JsonObject lim = user.getAsJsonObject("limits");
        StringBuilder out = new StringBuilder("<table>");
        if (lim.has("deposit"))
            out.append(row("Deposit limit", money(lim.get("deposit").getAsDouble()), "deposited " + money(user.has("deposited") ? user.get("deposited").getAsDouble() : 0)));
        if (lim.has("loss"))
            out.append(row("Loss limit", money(lim.get("loss").getAsDouble()), "lost " + money(user.has("lost") ? user.get("lost").getAsDouble() : 0)));
        if (lim.has("time"))
            out.append(row("Time limit", lim.get("time").getAsInt() + " minutes", ""));
        return out.append("</table>").toString();
    }

    private static String row(String name, String value, String used) {
        return "<tr><td>" + name + "</td><td>" + value + "</td><td>" + used + "</td></tr>";
    }

    private Answer article(String id) {
        JsonElement art = b.data.getAsJsonObject("articles").get(id);
        if (art == null) return new Answer(404, "<html><body><p>Article not found</p></body></html>").header("Content-Type", "text/html; charset=utf-8");
        return html(str(art.getAsJsonObject(), "t"), "<p>" + str(art.getAsJsonObject(), "b") + "</p>");
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f€", v);
    }

    static Answer html(String title, String body) {
        return new Answer(200, "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>")
                .header("Content-Type", "text/html; charset=utf-8");
    }
}
