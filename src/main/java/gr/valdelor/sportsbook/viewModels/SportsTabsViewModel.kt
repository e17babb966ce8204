/*
 * Requests the sports tree for a sub-domain through the injected RemoteApi and publishes the
 * resulting tab list on one LiveData. The sub-domain is passed on each call rather than stored, so
 * no setup call is needed before fetchTabs.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.SportsTreeDto

class SportsTabsViewModel(private var networkServiceController: RemoteApi) : ViewModel() {

    private val tabsLiveData: MutableLiveData<List<SportsTreeDto>> by lazy { MutableLiveData<List<SportsTreeDto>>() }

    val tabsObservable: LiveData<List<SportsTreeDto>>
        get() {
            return tabsLiveData
        }

    // On failure observers receive an empty list instead of an error.
    private fun onTabsFetchedFail(error: VolleyError) {
        tabsLiveData.value = emptyList()
    }

    private fun onTabsFetchedSuccess(tabs: List<SportsTreeDto>) {
        tabsLiveData.value = tabs
    }

    /**
     * fromCacheIfExists is forwarded unchanged to RemoteApi and defaults to true.
     */
    fun fetchTabs(subDomain: String, fromCacheIfExists: Boolean = true) {
        networkServiceController.fetchSportsTree(subDomain, fromCacheIfExists, ::onTabsFetchedSuccess, ::onTabsFetchedFail)
    }
}
