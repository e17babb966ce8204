/*
 * Declares how to read and set whether version info has been shown.
 */
package common.views.minsdk.interfaces

interface VersionInfoDataSource {

    fun isVersionInfoShown(): Boolean

    fun markVersionInfoShown()

}
