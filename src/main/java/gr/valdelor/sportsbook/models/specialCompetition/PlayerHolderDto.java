/*
 * Holds a list of player DTOs in field p, exposed through the players getter and setter.
 */
package gr.valdelor.sportsbook.models.specialCompetition;

import java.util.ArrayList;

public class PlayerHolderDto {

    private ArrayList<PlayerDto> p;

    public ArrayList<PlayerDto> getPlayers() {
        return p;
    }

    public void setPlayers(ArrayList<PlayerDto> players) {
        this.p = players;
    }
}
