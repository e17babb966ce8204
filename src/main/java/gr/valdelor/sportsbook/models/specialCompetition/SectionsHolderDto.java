/*
 * Wraps a list of SportsTreeDto sections in field s, exposed through the sections getter and
 * setter and stored as given.
 */
package gr.valdelor.sportsbook.models.specialCompetition;

import gr.valdelor.sportsbook.models.SportsTreeDto;

import java.util.ArrayList;

public class SectionsHolderDto {

    private ArrayList<SportsTreeDto> s;

    public ArrayList<SportsTreeDto> getSections() {

        return s;
    }

    public void setSections(ArrayList<SportsTreeDto> sections) {
        this.s = sections;
    }
}
