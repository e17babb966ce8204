/*
 * Deletes the app's cache directory and its whole contents, returning true only if everything was
 * removed.
 */
package gr.valdelor.sportsbook.helpers

import android.content.Context

class CacheHelper {
    companion object CacheHelperFactory {
        fun clearCacheDir(context: Context): Boolean {
            val cacheDir = context.cacheDir
            return cacheDir.deleteRecursively()
        }
    }
}
