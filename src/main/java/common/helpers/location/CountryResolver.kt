/*
 * Base for finding the device's country and publishing it to AppManager. Subclasses implement
 * requestLocation, and detectInBackground runs it on a new thread. The resolve and fallback paths
 * substitute "XX" for an empty code and end in publishCountry, which saves countryCode and then
 * runs the callback. resolveCountry reverse-geocodes coordinates over HTTP and retries on errors.
 */
package common.helpers.location

import android.location.Location
import common.helpers.AppManager
import common.helpers.AppUtils
import org.json.JSONObject
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

abstract class CountryResolver {

    /**
     * State shared between the resolve steps and publishCountry. An empty value means nothing has
     * been found yet, and no method here clears it between runs.
     */
    protected var countryCode: String = ""

    abstract fun requestLocation(onComplete: Runnable)

    /**
     * Stores the resolved country code and then runs the callback.
     */
    protected open fun publishCountry(onComplete: Runnable) {
        AppManager.getInstance().saveCountryCode(countryCode)
        onComplete.run()
    }

    /**
     * Keeps a code that was already found and substitutes "XX" only when it is empty, so this path
     * never publishes an empty code.
     */
    protected fun applyFallbackCountry(onComplete: Runnable) {
        if (countryCode.isEmpty()) {
            countryCode = "XX"
        }

        publishCountry(onComplete)
    }

    /**
     * Looks up the country code of the coordinates with the Google Maps geocoding API,
     * retrying after a short pause when the request fails.
     */
    private fun geocodeCountry(
        latitude: Double,
        longitude: Double,
        retryCount: Int,
        onComplete: Runnable
    ): String {
        // Stays empty unless a country component is found; exception records a failed attempt for
        // the retry check below.
        var detectedCountry = ""
        var exception: Exception? = null

        // Locale.US keeps a decimal point in the coordinates, so 48.85 is written as 48.850000
        // rather than 48,850000 under a comma locale.
        val url = String.format(
            Locale.US,
            "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1\$f,%2\$f&sensor=false&language=${Locale.US.language}",
            latitude,
            longitude
        )

        val buffer = StringBuilder()
        var connection: HttpURLConnection? = null

        try {
            connection = URL(url).openConnection() as HttpURLConnection
            // Reads the whole response into buffer in 1024-char chunks; use closes the reader even
            // when reading throws.
            InputStreamReader(connection.getInputStream()).use { reader ->
                val bufferChars = CharArray(1024)
                var bytesRead: Int

                while (reader.read(bufferChars).also { bytesRead = it } != -1) {
                    buffer.append(bufferChars, 0, bytesRead)
                }
            }

            val json = JSONObject(buffer.toString())

            // A status other than OK, or an empty results array, leaves detectedCountry empty
            // without raising an error, so that case is not retried.
            if ("OK".equals(json.getString("status"), ignoreCase = true)) {
                var addressComponentIndex = 0

                val results = json.getJSONArray("results")
                if (results.length() > 0) {
                    val addressComponents = results.getJSONObject(0).getJSONArray("address_components")

                    if (addressComponents.length() > 0) {
                        // Only the first result is scanned, component by component, stopping at
                        // the first component whose types include "country"; its short_name
                        // becomes the code.
                        while (detectedCountry.isEmpty() && addressComponentIndex < addressComponents.length()) {
                            val component = addressComponents.getJSONObject(addressComponentIndex++)
                            val types = component.getJSONArray("types")

                            var type = 0
                            while (type < types.length() && detectedCountry.isEmpty()) {
                                if (types.getString(type++) == "country") {
                                    detectedCountry = component.getString("short_name")
                                }
                            }
                        }
                    }
                }
            }
        } catch (error: Exception) {
            exception = error
        } finally {
            connection?.disconnect()
        }

        // Any exception, from the connection or from JSON parsing, triggers a retry after 500 ms.
        // With retryCount 3 there are up to four attempts before the last exception is logged and
        // an empty code is returned.
        if (exception != null) {
            if (retryCount > 0) {
                try {
                    Thread.sleep(500)
                } catch (sleepError: InterruptedException) {
                    sleepError.printStackTrace()
                }

                return geocodeCountry(latitude, longitude, retryCount - 1, onComplete)
            }

            AppUtils.logException(exception)
        }

        return detectedCountry
    }

    /**
     * Resolves the country from the given location, falling back to "XX" when none is found.
     */
    protected fun resolveCountry(location: Location?, onComplete: Runnable) {
        // With a null location the lookup is skipped, and whatever countryCode already held is
        // kept.
        location?.let {
            countryCode = geocodeCountry(it.latitude, it.longitude, 3, onComplete)
        }

        if (countryCode.isEmpty()) {
            countryCode = "XX"
        }

        publishCountry(onComplete)
    }

    /**
     * Starts a new thread for requestLocation and returns at once; onComplete later runs on
     * whichever thread reaches publishCountry.
     */
    protected fun detectInBackground(onComplete: Runnable) {
        Thread { requestLocation(onComplete) }.start()
    }
}
