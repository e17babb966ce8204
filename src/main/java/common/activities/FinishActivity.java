/*
 * Ends the app: when resumed while navigating, it finishes every activity in its task affinity and
 * kills its own process.
 */
package common.activities;

public class FinishActivity extends BaseActivity {
    @Override
    protected void onResume() {
        setScreenName("Finish");
        super.onResume();
        if (isNavigating()) {

            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    /**
     * Redirects are ignored on this screen.
     */
    @Override
    public void onRedirect(String location, boolean isExternal) {

    }
}
