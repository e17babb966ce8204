package gr.valdelor.sportsbook.models;

/**
 * Road to Glory state of the customer: the info block under "i".
 */
public class RoadToGloryInfoHolderDto {
    RoadToGloryInfoDto i;

    public RoadToGloryInfoDto getInfo() {
        return i;
    }

    /**
     * "a" available, "o" opted in, "p" points, "u" the relative info page URL.
     */
    public static class RoadToGloryInfoDto {
        boolean a;
        boolean o;
        int p;
        String u;

        public boolean isAvailable() {
            return a;
        }

        public boolean isHasOptedIn() {
            return o;
        }

        public int getPoints() {
            return p;
        }

        public String getUrl() {
            return u;
        }
    }
}
