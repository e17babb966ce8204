package gr.valdelor.sportsbook;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.kaizengaming.betano.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layouts of the start chain inflate under the app's theme and hold the views that SplashActivity
 * and MainActivity look up. A plain Application hosts it: BetApplication still waits in src/pending/java.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartLayoutsTest {
    private View inflate(int layout) {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(themed).inflate(layout, null);
    }

    @Test
    public void splashAndMainLayoutsHoldTheViewsTheActivitiesRead() {
        View splash = inflate(R.layout.activity_splash);
        for (int id : new int[] {R.id.btn_enable_location, R.id.fl_earth_holder, R.id.iv_logo}) {
            assertNotNull(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), splash.findViewById(id));
        }
        View main = inflate(R.layout.activity_main);
        for (int id : new int[] {R.id.toolbar, R.id.fl_fragment_holder, R.id.fl_betslip_button_container, R.id.bottom_navigation_bar_container}) {
            assertNotNull(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), main.findViewById(id));
        }
    }
}
