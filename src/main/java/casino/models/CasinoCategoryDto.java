/*
 * Holds a named category and the list of game view models it contains, with plain getters and
 * setters for both.
 */
package casino.models;

import casino.viewModels.GameViewModel;

import java.util.ArrayList;

public class CasinoCategoryDto
{
    private String n;
    private ArrayList<GameViewModel> g;

    public ArrayList<GameViewModel> getGames()
    {
        return g;
    }

    public String getName()
    {
        return n;
    }

    public void setGames(ArrayList<GameViewModel> games)
    {
        this.g = games;
    }

    public void setName(String name)
    {
        this.n = name;
    }
}
