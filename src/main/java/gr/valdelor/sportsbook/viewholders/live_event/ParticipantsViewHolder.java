/*
 * Binds a live-event list row that shows the participants and the name of the event's first
 * market. bind stores the item's event view model in the inherited field, renders participants
 * from the event, then shows or hides the market-name container depending on whether any markets
 * exist. Clicks on the view-more container go to this holder.
 */
package gr.valdelor.sportsbook.viewholders.live_event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import gr.valdelor.sportsbook.adapters.LiveEventsAdapter;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;

public class ParticipantsViewHolder extends LiveEventViewHolder {
    ViewGroup viewMoreContainer;

    public ParticipantsViewHolder(LiveEventsAdapter liveAdapter, ViewFactory viewFactory, LayoutInflater inflater, View itemView)  {
        super(liveAdapter, viewFactory, inflater, itemView);
        participantOne  = (TextView) itemView.findViewById(R.id.tv_participants);
        viewMoreContainer = (ViewGroup) itemView.findViewById(R.id.cfl_view_more);
        // Passing this compiles only because the holder type implements View.OnClickListener.
        viewMoreContainer.setOnClickListener(this);
    }

    @Override
    public void bind(LiveEventsAdapter.LiveListItem eventItem) {
        // A null item or one without a view model is skipped, leaving the row as the previous bind
        // left it.
        if (eventItem == null || eventItem.getEventViewModel() == null) {
            return;
        }
        LiveEventDto event = eventItem.getEvent();
        eventViewModel = eventItem.getEventViewModel();
        renderParticipants(event);
        if (eventViewModel.getMarkets() == null || eventViewModel.getMarkets().isEmpty()) {
            ((View)marketName.getParent()).setVisibility(View.GONE);
        } else {
            ((View)marketName.getParent()).setVisibility(View.VISIBLE);
            // Only the first market is shown, and it must be a MarketViewModel or the cast
            // throws.
            BaseMarketViewModel marketViewModel2 = eventViewModel.getMarkets().get(0);
            marketName.setText(marketViewModel2.getMarket().getName());
        }
    }
}
