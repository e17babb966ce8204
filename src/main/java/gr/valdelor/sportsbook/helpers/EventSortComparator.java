/*
 * Orders live-list items by one of four sort types, held in a static field shared by the single
 * instance. forSortType stores the type and returns that instance, so the order in use is
 * whichever type was set last, and it must be set before sorting. Items without an event compare
 * as equal.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.adapters.LiveEventsAdapter;
import gr.valdelor.sportsbook.models.events.SetsEvrDto;
import gr.valdelor.sportsbook.models.events.TennisEvrDto;
import gr.valdelor.sportsbook.models.events.VolleyTableTennisEvrDto;

import java.util.Comparator;

public class EventSortComparator implements Comparator<LiveEventsAdapter.LiveListItem> {

    private EventSortComparator(){}

    private static final EventSortComparator instance = new EventSortComparator();

    private static int sortType;

    public static EventSortComparator forSortType(int type){
        sortType = type;
        return instance;
    }

    @Override
    public int compare(final LiveEventsAdapter.LiveListItem ev1, final LiveEventsAdapter.LiveListItem ev2) {
        if (ev1.getEvent() == null || ev2.getEvent() == null) {
            return 0;
        }

        // 0 and 1 sort by event name in opposite orders, 2 and 3 by time or game progress in opposite orders
        switch (sortType) {
            case 0:
                // compareToIgnoreCase makes "arsenal" and "Arsenal" tie.
                return ev1.getEvent().getEventName().compareToIgnoreCase(ev2.getEvent().getEventName());
            case 1:
                return ev2.getEvent().getEventName().compareToIgnoreCase(ev1.getEvent().getEventName());
            case 2:
                // In type 2 the sport of ev1 alone picks the rule. Football sorts by clock seconds
                // in descending order, so 1200 comes before 600. Other non-racquet sports sort by
                // start time in ascending order, earliest first.
                if (!SportIcons.getInstance().isRacquetSport(ev1.getEvent().getSportId())) {
                    if (ev1.getEvent().getSportId().equals("FOOT")) {
                        return Long.valueOf(ev2.getEvent().getClock().getSeconds()).compareTo(Long.valueOf(ev1.getEvent().getClock().getSeconds()));
                    }

                    return Long.valueOf(ev1.getEvent().getStartTime()).compareTo(Long.valueOf(ev2.getEvent().getStartTime()));
                }
                // For BCHV, TABL and VOLL the higher current set number comes first; for TENN the
                // higher current game comes first.
                switch (ev1.getEvent().getSportId()) {
                    case "BCHV":
                    case "TABL":
                    case "VOLL": {
                        SetsEvrDto evr1 = (VolleyTableTennisEvrDto) ev1.getEvent().getEvr();
                        SetsEvrDto evr2 = (VolleyTableTennisEvrDto) ev2.getEvent().getEvr();

                        return Integer.valueOf(evr2.getCurrentSetNumber()).compareTo(Integer.valueOf(evr1.getCurrentSetNumber()));
                    }
                    case "TENN": {
                        TennisEvrDto evr1 = (TennisEvrDto) ev1.getEvent().getEvr();
                        TennisEvrDto evr2 = (TennisEvrDto) ev2.getEvent().getEvr();

                        return Integer.valueOf(evr2.getCurrentGame()).compareTo(Integer.valueOf(evr1.getCurrentGame()));
                    }
                }
                // Other racquet sports continue with the next sort type
            case 3:
                // Type 3 applies the same rules reversed: football clock ascending, start time
                // latest first, and sets and games ascending.
                if (!SportIcons.getInstance().isRacquetSport(ev1.getEvent().getSportId())) {
                    if (ev1.getEvent().getSportId().equals("FOOT")) {
                        return Long.valueOf(ev1.getEvent().getClock().getSeconds()).compareTo(Long.valueOf(ev2.getEvent().getClock().getSeconds()));
                    }

                    return Long.valueOf(ev2.getEvent().getStartTime()).compareTo(Long.valueOf(ev1.getEvent().getStartTime()));
                }
                // A racquet sport missing from these cases, whether reached directly or by falling
                // through from type 2, matches nothing and ends at the final return 0.
                switch (ev1.getEvent().getSportId()) {
                    case "BCHV":
                    case "TABL":
                    case "VOLL": {
                        SetsEvrDto evr1 = (VolleyTableTennisEvrDto) ev1.getEvent().getEvr();
                        SetsEvrDto evr2 = (VolleyTableTennisEvrDto) ev2.getEvent().getEvr();

                        return Integer.valueOf(evr1.getCurrentSetNumber()).compareTo(Integer.valueOf(evr2.getCurrentSetNumber()));
                    }
                    case "TENN": {
                        TennisEvrDto evr1 = (TennisEvrDto) ev1.getEvent().getEvr();
                        TennisEvrDto evr2 = (TennisEvrDto) ev2.getEvent().getEvr();

                        return Integer.valueOf(evr1.getCurrentGame()).compareTo(Integer.valueOf(evr2.getCurrentGame()));
                    }
                }
        }

        // Also the result for any sort type other than 0 to 3.
        return 0;
    }
}
