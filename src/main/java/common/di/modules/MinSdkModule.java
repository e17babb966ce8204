/*
 * Dagger module for the minimum-version check. It wraps the default SharedPreferences in a
 * VersionInfoPreferences data source, then feeds that source into a MinSdkChecker, so the chain
 * runs from preferences to data source to checker.
 */
package common.di.modules;

import android.content.SharedPreferences;

import common.views.minsdk.helpers.MinSdkChecker;
import common.views.minsdk.helpers.VersionInfoPreferences;
import common.views.minsdk.interfaces.VersionInfoDataSource;

import dagger.Module;
import dagger.Provides;

@Module
public class MinSdkModule {
    @Provides
    static VersionInfoDataSource provideMinSdkPreferences(SharedPreferences preferences) {
        return new VersionInfoPreferences(preferences);
    }

    @Provides
    static MinSdkChecker provideMinSdkHelper(VersionInfoDataSource preferences) {
        return new MinSdkChecker(preferences);
    }

}
