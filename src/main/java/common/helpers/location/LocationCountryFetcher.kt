/*
 * Resolves the user's country from device location. navigateTo checks the location settings and
 * may prompt the user to change them. navigateWithCallback sets up the shared disposables and
 * RxLocation client that requestLocation then uses. requestLocation subscribes to location updates
 * on the io scheduler and reverse geocodes each one; GeocodeObserver then writes the address's
 * country code into countryCode and calls publishCountry, which also disposes every subscription
 * held in disposables. Timeouts and stream termination go to applyFallbackCountry, and errors go
 * to resolveCountry with or without a location, so more than one of these inherited paths can run
 * for one request.
 */
package common.helpers.location

import android.annotation.SuppressLint
import android.content.IntentSender
import android.location.Address
import android.location.Location

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Task
import com.patloew.rxlocation.RxLocation

import common.activities.BaseActivity
import common.helpers.AppUtils
import common.helpers.LocationHelper
import common.interfaces.ActivityNavigator

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Fetches the user's country based upon GPS coordinates.
 */
class LocationCountryFetcher : CountryResolver(), ActivityNavigator {
    /**
     * Holds the location and geocoding subscriptions so publishCountry can cancel them together; a
     * new one is created on each navigateWithCallback call.
     */
    private lateinit var disposables: CompositeDisposable
    private lateinit var locationClient: RxLocation
    private var activityRef: WeakReference<BaseActivity>? = null

    /**
     * Must run before requestLocation, since it is the only place that initialises the two
     * lateinit fields requestLocation reads.
     */
    override fun navigateWithCallback(activity: BaseActivity, runnable: Runnable) {
        disposables = CompositeDisposable()
        locationClient = RxLocation(activity)

        detectInBackground(runnable)
    }

    override fun navigateTo(activity: BaseActivity) {
        activityRef = WeakReference(activity)

        activityRef?.get()?.let {
            val locationRequest = LocationRequest.create()
            locationRequest.setPriority(100)

            val settingsRequestBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)

            val settingsClient = LocationServices.getSettingsClient(it).checkLocationSettings(settingsRequestBuilder.build())
            // The listener receives the finished settings check, and checkResolution decides
            // whether to show a prompt.
            settingsClient.addOnCompleteListener { task -> checkResolution(activity, task) }
        }
    }

    override fun requestLocation(runnable: Runnable) {
        try {
            // Asks for at most five updates, requested every 2000 ms.
            val locationRequest = LocationRequest.create()
                .setNumUpdates(5)
                .setInterval(2000)
                .setPriority(100)

            // retry(5) resubscribes up to five times after an error, so doOnError and onError see
            // only the error left after the last retry; doFinally then runs applyFallbackCountry
            // whether the stream completes, fails or is disposed.
            locationClient.location()
                .updates(locationRequest)
                .timeout(10, TimeUnit.SECONDS) { onTimeout(runnable) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retry(5)
                .doOnError { logError(it) }
                .doFinally { runAfterLocation(runnable) }
                .subscribe(object : Observer<Location> {
                    @SuppressLint("CheckResult")
                    override fun onNext(location: Location) {
                        // Each update that arrives before the subscriptions are disposed starts
                        // its own geocoding request.
                        LocationHelper.getInstance().saveRecentLocationTime()

                        // The operators below are chained onto the geocoding source before
                        // it is subscribed.
                        val geocoding = locationClient.geocoding()
                            .fromLocation(location)
                            .toObservable()
                            .timeout(10, TimeUnit.SECONDS) { onTimeout(runnable) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .doOnError { onGeocodeError(location, runnable, it) }
                            .doFinally { onGeocodeFinally(runnable) }
                        // GeocodeObserver adds its subscription to disposables, so the next
                        // publishCountry cancels it too.
                        geocoding.subscribe(GeocodeObserver(this@LocationCountryFetcher, runnable, location))
                    }

                    override fun onError(e: Throwable) {
                        // Reached only once the retries are used up; no location is known here, so
                        // null is passed.
                        resolveCountry(null, runnable)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Shadows the outer onTimeout; both go to applyFallbackCountry.
                    private fun onTimeout(runnable: Runnable) {
                        applyFallbackCountry(runnable)
                    }

                    private fun onGeocodeError(location: Location, runnable: Runnable, e: Throwable) {
                        resolveCountry(location, runnable)
                    }

                    private fun onGeocodeFinally(runnable: Runnable) {
                        applyFallbackCountry(runnable)
                    }
                })
        } catch (e: UndeliverableException) {
            // An UndeliverableException still falls back through resolveCountry with no location,
            // while a SecurityException or any other exception is only logged.
            AppUtils.logException(e)
            resolveCountry(null, runnable)
        } catch (e: SecurityException) {
            AppUtils.logException(e)
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    override fun publishCountry(runnable: Runnable) {
        // GeocodeObserver calls this from its onNext. super runs first, so the country goes out
        // before disposables.dispose().
        super.publishCountry(runnable)
        disposables.dispose()
    }

    private fun checkResolution(activity: BaseActivity, task: Task<*>) {
        try {
            // getResult rethrows the task's failure as ApiException when the settings check did
            // not succeed.
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            // Only status code 6 leads to a prompt: the exception is cast to
            // ResolvableApiException and its resolution started with request code 5, which the
            // activity's result handler receives. Any other status is dropped.
            if (exception.statusCode == 6) {
                try {
                    (exception as ResolvableApiException).startResolutionForResult(activity, 5)
                } catch (e: IntentSender.SendIntentException) {
                    // Ignore the error.
                } catch (cce: ClassCastException) {
                    // Ignore the error.
                }
            }
        }
    }

    private fun onTimeout(runnable: Runnable) {
        applyFallbackCountry(runnable)
    }

    private fun logError(e: Throwable) {
        AppUtils.logException(e)
    }

    private fun runAfterLocation(runnable: Runnable) {
        applyFallbackCountry(runnable)
    }

    class GeocodeObserver(
        private val fetcher: LocationCountryFetcher,
        private val runnable: Runnable,
        private val location: Location
    ) : Observer<Any> {
        override fun onComplete() {
        }

        override fun onSubscribe(disposable: Disposable) {
            fetcher.disposables.add(disposable)
        }

        /**
         * The value is cast to Address; a null or empty country code is stored as "XX", and either
         * way publishCountry runs.
         */
        override fun onNext(value: Any) {
            val address = value as Address
            val countryCode: String? = address.countryCode

            if (!countryCode.isNullOrEmpty()) {
                fetcher.countryCode = countryCode
                fetcher.publishCountry(runnable)
            } else {
                fetcher.countryCode = "XX"
                fetcher.publishCountry(runnable)
            }
        }

        override fun onError(e: Throwable) {
            // Geocoding failed, so resolveCountry gets the location that could not be geocoded.
            fetcher.resolveCountry(location, runnable)
        }
    }
}
