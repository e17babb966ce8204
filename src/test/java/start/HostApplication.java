package start;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;

import gr.valdelor.sportsbook.BetApplication;
import org.robolectric.Robolectric;

/**
 * The host's parts that Robolectric leaves out: the device's ANDROID_ID, key store and spinner selection, and Android creates the manifest's content providers (the Firebase and
 * social-SDK initialisers) before Application.onCreate, highest initOrder first. robolectric.properties names this
 * class so that every test and the start command get the app as a device would start it.
 */
public class HostApplication extends BetApplication {
    @Override
    public void onCreate() {
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        // A device has the AndroidKeyStore provider; Robolectric has none (stubs/java/keystore).
        keystore.AndroidKeyStoreStandIn.install();
        // A device's spinner tells its listener of a new selection only, after layout; Robolectric's shadow calls it at
        // once on every setSelection unless told to use the real spinner (a reset to the selected row looped forever).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
