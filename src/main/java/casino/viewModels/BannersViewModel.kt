/*
 * Loads promotional top banners for a product and hands them to a banner adapter, reporting
 * through a Boolean LiveData whether banners were delivered. The adapter and login status should
 * be set before loadBanners, because the success callback reads both. Before the adapter sees
 * them, banners are filtered by whether the current session is logged in.
 */
package casino.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import common.adapters.BannerAdapter
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.SbTopBannersDto
import gr.valdelor.sportsbook.controllers.SportsbookApi

class BannersViewModel : ViewModel() {
    /**
     * Set to true only when a response's banners reach the adapter. It is set to false on an empty
     * or missing response, a missing adapter or a network error, and nothing here sets it while a
     * request is in flight.
     */
    private val loading = MutableLiveData<Boolean>()
    private val count = MutableLiveData<Int>()
    private var adapter: BannerAdapter? = null
    /**
     * Passed to the adapter on each successful load, but filtering does not read it; it asks the
     * session manager instead.
     */
    private var loginStatus = 0
    fun getLoading(): LiveData<Boolean> = loading
    fun getLoadingMutable(): MutableLiveData<Boolean> = loading

    fun getAdapter(): BannerAdapter? {
        return adapter
    }

    fun getLoginStatus(): Int {
        return loginStatus
    }


    fun getCount(): LiveData<Int> {
        return count
    }

    fun setAdapter(adapter: BannerAdapter?) {
        this.adapter = adapter
    }

    fun setLoginStatus(loginStatus: Int) {
        this.loginStatus = loginStatus
    }

    /**
     * Assigns value directly, so it must run on the main thread, as LiveData's setValue requires.
     */
    fun setCount(i: Int) {
        count.value = i
    }


    fun loadBanners(currentProduct: String) {
        SportsbookApi<SbTopBannersDto>().getPromoBanners(currentProduct, object : SuccessCallback<BaseResponse<SbTopBannersDto>?>(){
            override fun accept(response: BaseResponse<SbTopBannersDto>?) {
                // All three checks must pass before the adapter is touched; if any fails, the
                // adapter keeps its current banners.
                if (response != null && response.data != null && AppUtils.isNotEmpty(
                        response.data.sbTopBanners
                    )
                ) {
                    val adapter = adapter
                    if (adapter != null) {
                        adapter.setLoginStatus(loginStatus)
                        adapter.setBanners(filterByLoginStatus(response.data.sbTopBanners))
                        getLoadingMutable().value = true
                    } else
                        getLoadingMutable().value = false
                } else
                    getLoadingMutable().value = false
            }
        }, object : SuccessCallback<VolleyError>(){
            override fun accept(volleyError: VolleyError) {
                getLoadingMutable().value = false
            }

        })
    }

    /**
     * Keeps, in input order, banners whose loginStatus is 0, which match any session, or equals
     * currentLoginStatus. For example, statuses 0, 1, 2 with current status 2 keep the first and
     * third.
     */
    private fun addMatchingBanners(
        banners: ArrayList<SbTopBannersDto.SbTopBannerDto>,
        filteredBanners: ArrayList<SbTopBannersDto.SbTopBannerDto>,
        currentLoginStatus: Int
    ) {
        for (banner in banners) {
            if (banner.loginStatus == 0 || banner.loginStatus == currentLoginStatus) {
                filteredBanners.add(banner)
            }
        }
    }

    private fun filterByLoginStatus(
        banners: java.util.ArrayList<SbTopBannersDto.SbTopBannerDto>
    ): java.util.ArrayList<SbTopBannersDto.SbTopBannerDto> {
        val filteredBanners = java.util.ArrayList<SbTopBannersDto.SbTopBannerDto>()
        // 1 for a logged-in session, 2 otherwise
        addMatchingBanners(
            banners,
            filteredBanners,
            if (SessionManager.getInstance().isLoggedIn()) 1 else 2
        )
        return filteredBanners
    }

}
