/*
 * Builds the view models for one league block's events, plus the block's display flags. The
 * constructor walks the events in order, refreshes their push subscription state, sets each
 * event's collapsed and favorite state by whether the block is an outright, and records a top
 * market. The view later toggles visibility, expansion and selection through the setters.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.LeagueBlockDto;
import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;

public class LeagueBlockViewModel extends BaseViewModel {

	ArrayList<EventViewModel> items;
	boolean hasLiveEvent;
	boolean expanded;
	boolean visible;
	boolean selected;
	boolean regular;
	private MarketViewModel market;

	LeagueBlockDto leagueBlock;

	public LeagueBlockViewModel(LeagueBlockDto leagueBlock) {
		regular = !leagueBlock.isOutright();
		this.leagueBlock = leagueBlock;
		items = new ArrayList<>();
		expanded = !this.leagueBlock.isCollapsed();
		visible = true;
		if (this.leagueBlock.getEvents() != null) {
			for (int i = 0; i < this.leagueBlock.getEvents().size(); i++) {

				EventDto eventDto = this.leagueBlock.getEvents().get(i);

				// Subscription state is refreshed only for logged-in users, sports
				// PushNotificationHelper reports as available, and non-outright events; otherwise
				// the DTO keeps its own value.
				if (SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().isSportAvailable(eventDto.getSportId()) && !eventDto.isOutrightEvent()) {
					eventDto.setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(eventDto.getEventId()));
				}

				EventViewModel evm = new EventViewModel(eventDto);

				if (regular) {
					evm.setCollapsed(true);
					evm.getBasketPerPlayerData().handlePerPlayerMarketLogic(eventDto, false);
				} else {
					evm.setCollapsed(false);
					// In an outright block every event is a favorite when the block id is empty;
					// otherwise only the first event is.
					evm.setFavorite( ! AppUtils.isNonEmptyString(leagueBlock.getId()) || i == 0);
				}

				// Later events overwrite earlier ones, so market ends up as the top market of the
				// last event that has one.
				if (evm.getTopMarket() != null) {
					market = evm.getTopMarket();
				}
				items.add(evm);
				// Becomes true once any event has a non-empty market list and is never reset.
				if (AppUtils.isNotEmpty(evm.getMarkets())) {
					hasLiveEvent = true;
				}
			}
		}
	}

	@Override
	public BaseModelDto getModel() {
		return leagueBlock;
	}

	public ArrayList<EventViewModel> getItems() {
		return items;
	}

	public MarketViewModel getMarket() {
		return market;
	}

	public LeagueBlockDto getLeagueBlock() {
		return leagueBlock;
	}

	public boolean isLiveEvent() {
		return hasLiveEvent;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isRegular() {
		return regular;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
