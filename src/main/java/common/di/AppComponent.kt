/*
 * Declares application-wide injection entry points for the application object and three activity
 * base types, plus access to the UI subcomponent factory; the nested Factory builds the component
 * from a possibly null Context.
 */
package common.di

import android.content.Context
import casino.activities.CasinoBaseActivity
import common.activities.BaseBettingActivity
import common.di.subcomponents.UiSubcomponent
import gr.valdelor.sportsbook.BetApplication
import gr.valdelor.sportsbook.activities.BaseActivity

open interface AppComponent {
    fun createUiSubcomponent(): UiSubcomponent.SubcomponentFactory

    fun injectApplication(betApplication: BetApplication)

    fun injectCasinoActivity(activity: CasinoBaseActivity)

    fun inject(activity: BaseBettingActivity)

    fun inject(activity: BaseActivity)

    open interface Factory {
        fun create(context: Context?): AppComponent
    }
}
