package gr.valdelor.sportsbook.models;

import java.util.ArrayList;

/**
 * The sports that offer push notifications (GET api/pushnotifications/sports/): "s" lists the
 * sports, each with its id "i". Read by Gson directly.
 */
public class SportsWithNotificationsDto {
    private ArrayList<SportDto> s;

    /**
     * The ids of the listed sports; empty when the response lists none.
     */
    public ArrayList<String> getAvailableSport() {
        ArrayList<String> ids = new ArrayList<>();
        if (s != null) {
            for (SportDto sport : s) {
                ids.add(sport.getSportId());
            }
        }
        return ids;
    }
}
