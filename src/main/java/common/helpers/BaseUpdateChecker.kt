/*
 * Abstract update checker that shares read access to the server configuration. Subclasses
 * implement ActionCallbacks and read update data through these helpers.
 */
package common.helpers

import com.jaltalin.common.interfaces.ActionCallbacks
import common.models.BuildInfoDto
import common.models.CommonSbCasinoConfiguration

abstract class BaseUpdateChecker (val localConfiguration: SiteConfigManager):
    ActionCallbacks {
    protected fun getMinimumMandatoryVersion(): Int {
        val remoteConfig: CommonSbCasinoConfiguration? = getConfiguration()
        val buildInfo: BuildInfoDto? =  remoteConfig?.buildInfo
        // Yields 0 when the configuration, its build info or the minimum value is absent.
        return buildInfo?.minimumMandatory ?: 0
    }

    protected fun getConfiguration(): CommonSbCasinoConfiguration? {
        val remoteConfig = localConfiguration.serverConfig
        return if (remoteConfig is CommonSbCasinoConfiguration) {
            remoteConfig
        } else {
            null
        }
    }
}
