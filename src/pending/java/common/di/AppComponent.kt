package common.di

import android.content.Context
import casino.activities.CasinoBaseActivity
import common.activities.BaseActivity
import common.di.subcomponents.UiSubcomponent
import gr.valdelor.sportsbook.BetApplication
import gr.valdelor.sportsbook.activities.SportsbookBaseActivity

/**
 * The root component. Activities are injected here, and screen-level injection goes through the UI
 * subcomponent.
 */
open interface AppComponent {
    fun createUiSubcomponent(): UiSubcomponent.SubcomponentFactory

    fun injectApplication(betApplication: BetApplication)

    fun injectCasinoActivity(activity: CasinoBaseActivity)

    fun injectCommonActivity(activity: BaseActivity)

    fun injectSportsbookActivity(activity: SportsbookBaseActivity)

    open interface Factory {
        // The context may be null.
        fun create(context: Context?): AppComponent
    }
}
