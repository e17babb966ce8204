/*
 * Gives ViewModelProvider a TeamsViewModel built on the RemoteApi that the factory holds.
 */
package gr.valdelor.sportsbook.viewModels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.viewModels.TeamsViewModel

class TeamsViewModelFactory(private val networkServiceController: RemoteApi) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, and each call returns a new instance through an unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TeamsViewModel(networkServiceController) as T
    }
}
