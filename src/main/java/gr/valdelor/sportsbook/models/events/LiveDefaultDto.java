package gr.valdelor.sportsbook.models.events;

/**
 * This holds the pre-game or in play data for generic events
 *
 */
public class LiveDefaultDto extends LiveEventDto {

    LiveDataGenericDto livedata;

    /* (non-Javadoc)
     * @see gr.valdelor.sportsbook.models.events.LiveEventDto#getLiveData()
     */
    @Override
    public LiveDataGenericDto getLiveData() {
        return livedata;
    }

    /**
     * Returns null when there is no live data instead of throwing.
     */
    @Override
    public BaseEvrDto getEvr() {
        if (livedata != null) {
            return livedata.getEvr();
        }
        return null;
    }
}
