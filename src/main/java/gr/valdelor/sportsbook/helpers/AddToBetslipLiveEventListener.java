/*
 * Keeps the marketing popup's event header current while the event is live: each change reported
 * through SignalRDataStore rebinds the stored header and score layouts.
 */
package gr.valdelor.sportsbook.helpers;

import android.widget.LinearLayout;

import gr.valdelor.sportsbook.models.actions.AddToBetslipAction;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

class AddToBetslipLiveEventListener implements SignalRDataStore.LiveEventListener
{
    final LinearLayout layout;
    final LinearLayout layout1;
    final AddToBetslipAction action;

    AddToBetslipLiveEventListener( LinearLayout layout, LinearLayout layout1, AddToBetslipAction action )
    {
        this.layout = layout;
        this.layout1 = layout1;
        this.action = action;
    }

    @Override
    public void onEventChanged( LiveEventDto event, boolean b, boolean b1 )
    {
        // The two boolean flags are ignored, so every change causes a full rebind. isLive is true,
        // which keeps the score row shown.
        MarketingPopupHelper.bindEventToLayouts( event, layout, layout1, action, true );
    }
}
