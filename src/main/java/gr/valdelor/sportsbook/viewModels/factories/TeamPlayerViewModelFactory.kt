/*
 * Gives ViewModelProvider a TeamPlayerViewModel built on the RemoteApi that the factory holds.
 */
package gr.valdelor.sportsbook.viewModels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.viewModels.TeamPlayerViewModel

class TeamPlayerViewModelFactory(private val networkServiceController: RemoteApi) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, and each call creates a new instance that is returned through an
     * unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TeamPlayerViewModel(networkServiceController) as T
    }
}
