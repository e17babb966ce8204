package gr.valdelor.sportsbook.models.events;

/**
 * Answer of api/personalization/EventTopMarkets: the event with its top markets under "e".
 */
public class TopMarketsForEventDto {
    EventDto e;

    public EventDto getEvent() {
        return e;
    }

    public void setEvent(EventDto event) {
        this.e = event;
    }
}
