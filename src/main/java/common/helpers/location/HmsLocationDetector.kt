/*
 * Finds the country using Huawei Mobile Services location and the platform Geocoder.
 * navigateWithCallback must run first, because it fills the lateinit clients and the geocoder from
 * a weakly held activity and then starts requestLocation on a background thread. requestLocation
 * checks the location settings, asks for high-accuracy updates when the check succeeds, and
 * reverse-geocodes the first result into countryCode; failures along the way fall back to "XX".
 * The publishCountry override then stops the updates and drops the activity reference. navigateTo
 * is a separate path that only checks the settings and may show the resolution prompt.
 */
package common.helpers.location

import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse
import com.huawei.hms.location.SettingsClient
import android.content.IntentSender
import android.location.Geocoder
import android.os.Looper
import common.activities.BaseActivity
import common.helpers.LocationHelper
import common.interfaces.ActivityNavigator
import java.io.IOException
import java.lang.ref.WeakReference

class HmsLocationDetector : CountryResolver(), ActivityNavigator {

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var settingsClient: SettingsClient
    private lateinit var geocoder: Geocoder
    private lateinit var activityRef: WeakReference<BaseActivity>

    override fun navigateWithCallback(activity: BaseActivity, onComplete: Runnable) {
        // An earlier activity that is still alive is kept, and the activity passed in is ignored
        // in that case; navigateTo, by contrast, always replaces the reference.
        if (!::activityRef.isInitialized || activityRef.get() == null) {
            activityRef = WeakReference(activity)
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activityRef.get())
        settingsClient = LocationServices.getSettingsClient(activityRef.get())

        geocoder = Geocoder(activityRef.get())

        detectInBackground(onComplete)
    }

    override fun navigateTo(activity: BaseActivity) {
        activityRef = WeakReference(activity)

        activityRef.get()?.let {
            // Describes only the wanted accuracy for the settings check; no updates are requested
            // on this path.
            val locationManager = LocationRequest().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(locationManager)

            LocationServices.getSettingsClient(it)
                .checkLocationSettings(builder.build())
                .addOnCompleteListener { task -> handleSettingsResult(activity, task) }
        }
    }

    override fun publishCountry(onComplete: Runnable) {
        super.publishCountry(onComplete)
        // The guards let publishing happen before these fields were assigned. Once a country is
        // published, the client is asked to stop delivering updates to the callback.
        if (::fusedLocationClient.isInitialized && ::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        if (::activityRef.isInitialized) {
            // Clearing the weak reference means the next navigateWithCallback always stores its
            // new activity.
            activityRef.clear()
        }
    }

    private fun handleSettingsResult(activity: BaseActivity, task: Task<LocationSettingsResponse>) {
        try {
            // Reading result throws when the settings check failed. Only a ResolvableApiException
            // cause is handled; any other failure returns silently.
            task.result
        } catch (exception: Exception) {
            val resolvableApiException = exception.cause as? ResolvableApiException ?: return

            // Only status code 6 starts the resolution flow, with request code 0, and errors while
            // launching it are ignored.
            if (resolvableApiException.statusCode == 6) {
                try {
                    resolvableApiException.startResolutionForResult(
                        activity,
                        0
                    )
                } catch (startIntentSenderException: IntentSender.SendIntentException) {
                } catch (classCastException: ClassCastException) {
                }
            }
        }
    }


    override fun requestLocation(onComplete: Runnable) {
        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // Each call replaces the callback, and that replacement is the one publishCountry later
        // unregisters.
        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability?) {
                // If location becomes unavailable, the fallback is published at once, without
                // waiting for a result.
                if (availability == null || !availability.isLocationAvailable) {
                    applyFallbackCountry(onComplete)
                }
            }

            override fun onLocationResult(locationResult: LocationResult?) {
                LocationHelper.getInstance().saveRecentLocationTime()

                val currentLocation = locationResult?.lastLocation ?: run {
                    applyFallbackCountry(onComplete)
                    return
                }

                // Asks for at most one address; an IOException from the geocoder ends in the
                // fallback.
                val addresses = try {
                    geocoder.getFromLocation(
                        currentLocation.latitude,
                        currentLocation.longitude,
                        1
                    )
                } catch (ioException: IOException) {
                    applyFallbackCountry(onComplete)
                    return
                }

                // A null or empty list, or a null first entry, falls through to the fallback
                // below. An address without a country code publishes "XX" directly.
                if (addresses?.isNotEmpty() == true && addresses[0] != null) {
                    val address = addresses[0]

                    if(address.countryCode?.isNotEmpty() == true) {
                        countryCode = address.countryCode
                    } else {
                        countryCode = "XX"
                    }
                    publishCountry(onComplete)
                    return
                }
                applyFallbackCountry(onComplete)
            }
        }

        // A failed settings check publishes the fallback without requesting any updates.
        settingsClient.checkLocationSettings(
            LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build()
        ).addOnSuccessListener {
            // Updates are delivered to locationCallback on the looper of the thread that runs this
            // success listener.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
        }.addOnFailureListener { exception ->
            applyFallbackCountry(onComplete)
        }
    }
}
