/*
 * Records a game session: the game code, the start time and the provider id. It has plain getters
 * and setters, and the numeric fields default to 0.
 */
package casino.models;

public class SessionDto
{
    private String gameCode;
    /**
     * Start time as a long, returned unchanged by getStartedOn.
     */
    private long startedOn;
    private int gameProviderId;

    public String getGameCode()
    {
        return gameCode;
    }

    public int getGameProviderId()
    {
        return gameProviderId;
    }

    public long getStartedOn()
    {
        return startedOn;
    }

    public void setGameCode(String gameCode)
    {
        this.gameCode = gameCode;
    }

    public void setGameProviderId(int gameProviderId)
    {
        this.gameProviderId = gameProviderId;
    }

    public void setStartedOn(long startedOn)
    {
        this.startedOn = startedOn;
    }
}
