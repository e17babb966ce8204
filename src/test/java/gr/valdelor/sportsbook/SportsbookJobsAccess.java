package gr.valdelor.sportsbook;

import android.view.View;
import start.User;

/** scratch: not committed */
public abstract class SportsbookJobsAccess extends SportsbookJobs {
    public static View tutorial(User u) { return SportsbookJobs.tutorial(u); }
    public static User start() { return SportsbookJobs.start(); }
    public static void closeTutorial(User u, String t) { SportsbookJobs.closeTutorial(u, t); }
}
