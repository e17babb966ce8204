/*
 * Groups two live-event settings for personalisation, one for highlights in hle and one for
 * upcoming events in ule. Both share the nested type, which holds an enabled flag, a popularity
 * flag, a retry count and a period interval. The values are stored as given, with no check or
 * default beyond Java's zero and false.
 */
package common.models.sportsbook;

public class SportsbookPersonalisationConfigDto {
    private PersonalisationLiveEventsConfigDto hle;
    private PersonalisationLiveEventsConfigDto ule;

    public PersonalisationLiveEventsConfigDto getHighlightsLiveEventConfig() {
        return hle;
    }

    public PersonalisationLiveEventsConfigDto getUpcomingLiveEventsConfig() {
        return ule;
    }

    public void setHighlightsLiveEventConfig(PersonalisationLiveEventsConfigDto highlightsLiveEventConfig) {
        this.hle = highlightsLiveEventConfig;
    }

    public void setUpcomingLiveEventsConfig(PersonalisationLiveEventsConfigDto upcomingLiveEventsConfig) {
        this.ule = upcomingLiveEventsConfig;
    }

    /**
     * Static, so it can be created without an outer instance and reused for both hle and ule.
     */
    public static class PersonalisationLiveEventsConfigDto {
        private boolean e;
        private boolean p;
        /**
         * Retry count as set; nothing here limits its range.
         */
        private int r;
        /**
         * Held as a long and returned unchanged; no unit is applied in this class.
         */
        private long pi;

        public long getPeriodInterval() {
            return pi;
        }

        public int getRetries() {
            return r;
        }

        public boolean isEnabled() {
            return e;
        }

        public boolean isPopularityEnabled() {
            return p;
        }

        public void setEnabled(boolean enabled) {
            this.e = enabled;
        }

        public void setPeriodInterval(long periodInterval) {
            this.pi = periodInterval;
        }

        public void setPopularityEnabled(boolean popularityEnabled) {
            this.p = popularityEnabled;
        }

        public void setRetries(int retries) {
            this.r = retries;
        }
    }

}
