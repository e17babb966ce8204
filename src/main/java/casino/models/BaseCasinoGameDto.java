package casino.models;

import java.util.HashMap;

/**
 * Fields a casino game entry shares with the lobby's GameDto: provider (p), live flag (l),
 * categories it is included in with their order (ci), the older (au) and newer (aui) image URLs
 * and whether the game can run in portrait split screen (spss).
 */
public class BaseCasinoGameDto
{
    private int p = -1;
    private boolean l;
    private HashMap<String, Integer> ci;
    private String au;
    private String aui;
    private boolean spss;

    public int getProvider()
    {
        return p;
    }

    public boolean isLive()
    {
        return l;
    }

    public HashMap<String, Integer> getCategoriesIncluded()
    {
        return ci;
    }

    public String getPictureUrl()
    {
        return au;
    }

    public String getNewPictureUrl()
    {
        return aui;
    }

    public boolean supportsPortraitSplitScreen()
    {
        return spss;
    }
}
