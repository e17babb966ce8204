package gr.valdelor.sportsbook;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S15 (Sport Caller) from the launcher by taps. */
public class SportCallerJobTest extends SportsbookJobs {
    /**
     * S15: the hub's Sports caller tile opens the Sport Caller game page (api/sportcaller/games: the configured
     * default game's page in the app's web page). The harmless mistake: the tile tapped while logged out, which asks
     * for a login first.
     */
    @Test
    public void s15_sportCaller() {
        User u = User.launch();
        u.tap("Explore");
        u.waitFor("Sports caller");
        u.tap("Sports caller");
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 5000);
        u.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        u.until(() -> u.sees("250.00€"), 20000);
        u.waitFor("How likely are you to recommend us to a friend?"); // the server's survey after a log-in: closed
        u.tap(R.id.delightedCloseButton);

        u.tap("Explore");
        u.waitFor("Sports caller");
        u.tap("Sports caller");
        u.until(() -> web(u.activity().getWindow().getDecorView()) != null, 10000);
        String page = web(u.activity().getWindow().getDecorView()).getUrl();
        assertTrue(page, page.endsWith("/sportcaller/daily"));
    }

    private static WebView web(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
