package casino.models;

/**
 * Answer of casino/api/games/webcasinolink: the address the casino opens at in an external browser.
 */
public class CasinoInBrowserDto
{
    private String url;

    public String getUrl()
    {
        return url;
    }
}
