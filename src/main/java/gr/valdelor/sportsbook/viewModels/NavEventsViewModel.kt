/*
 * Keeps a copy of the navigation items and builds event view models for the item at the selected
 * index. It rebuilds them at construction and on every index change. Each event gets displayType
 * as its display count and, when push notifications are enabled, its subscription state from the
 * push helper.
 */
package gr.valdelor.sportsbook.viewModels

import common.helpers.AppConfigStore
import gr.valdelor.sportsbook.helpers.PushNotificationHelper
import gr.valdelor.sportsbook.models.NavItemDto

class NavEventsViewModel(val displayType: Int, navItems: List<NavItemDto>?) {

  private val navItems: MutableList<NavItemDto> = mutableListOf()
  private var selectedIndex: Int = 0
  var eventItems: List<EventViewModel> = emptyList()
    private set

  init {
    navItems?.let { this.navItems.addAll(it) }
    updateEvents()
  }

  private fun updateEvents() {
    // An index out of range, or an item whose events are null, gives an empty list instead of an
    // exception.
    eventItems = navItems
      .getOrNull(selectedIndex)
      ?.events
      ?.map { event ->
        EventViewModel(event).apply {
          this.displayCount = this@NavEventsViewModel.displayType
          refreshPushState(this)
        }
      }.orEmpty()
  }

  private fun refreshPushState(event: EventViewModel) {
    // Subscription state is only written for non-outright events of sports the push helper
    // supports; other events keep the state they were built with.
    if (AppConfigStore.getInstance().isPushNotificationsEnabled() &&
      PushNotificationHelper.getInstance().isSportAvailable(event.event.sportId) &&
      !event.event.isOutrightEvent) {
      event.event.isSubscribed = PushNotificationHelper.getInstance().hasEventSubscription(event.event.eventId)
      event.setSubscribed(
        PushNotificationHelper.getInstance().hasEventSubscription(event.event.eventId))
    }
  }

  fun getSelectedIndex(): Int { return selectedIndex}

  /**
   * Returns a new list, so callers cannot change the backing list through it.
   */
  fun getNavItems(): List<NavItemDto> { return navItems.toList() }

  fun setSelectedIndex(index: Int) {
    selectedIndex = index
    updateEvents()
  }

  fun refreshAllSubscriptions() {
    if (AppConfigStore.getInstance().isPushNotificationsEnabled()) {
      eventItems.forEach(::refreshPushState)
    }
  }
}
