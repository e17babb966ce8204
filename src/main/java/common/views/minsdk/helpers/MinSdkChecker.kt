/*
 * Gates a one-time version-info message on a flag held by the data source, and adds two integer
 * comparison helpers.
 */
package common.views.minsdk.helpers

import common.views.minsdk.interfaces.VersionInfoDataSource

class MinSdkChecker(
    private val dataSource: VersionInfoDataSource
) {

    private fun isVersionInfoShown(): Boolean {
        return dataSource.isVersionInfoShown()
    }

    private fun markShown() {
        dataSource.markVersionInfoShown()
    }

    /**
     * Returns true only while the flag is unset, and sets it in the same call so later calls
     * return false.
     */
    fun tryShowVersionInfo(): Boolean {
        if (isVersionInfoShown()) return false

        markShown()
        return true
    }

    fun rangesOverlap(rangeStart1: Int, rangeEnd1: Int, rangeStart2: Int, rangeEnd2: Int): Boolean {
        return rangeStart1 < rangeEnd2 && rangeEnd1 < rangeStart2
    }

    fun isBefore(version1: Int, version2: Int): Boolean {
        return version1 < version2
    }
}
