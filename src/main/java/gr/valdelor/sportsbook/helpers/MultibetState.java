/*
 * Process-wide holder of three multibet flags, created eagerly and reached through getInstance.
 * The multibet and placement getters read the server configuration from SiteConfigManager on every
 * call and store the result, so a value written through their setters lasts only until the next
 * read. The live flag is changed only through setLiveEnabled and starts false.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SiteConfigManager;
import common.models.CommonSbCasinoConfiguration;

public class MultibetState
{
    private static MultibetState instance = new MultibetState();

    private boolean liveEnabled;
    private boolean multibetEnabled;
    private boolean placementEnabled;

    private MultibetState()
    {
    }

    public static MultibetState getInstance()
    {
        return instance;
    }

    public boolean isMultibetEnabled()
    {
        CommonSbCasinoConfiguration config = SiteConfigManager.getInstance().getServerConfig();
        // A missing server config or missing multibet configuration counts as disabled.
        setMultibetEnabled( config != null && config.getMultibetConfiguration() != null && config.getMultibetConfiguration().isMultibetEnabled() );
        return multibetEnabled;
    }

    public boolean isLiveEnabled()
    {
        return liveEnabled;
    }

    /**
     * Same rule as isMultibetEnabled, applied to the placement flag.
     */
    public boolean isMultibetPlacementEnabled()
    {
        CommonSbCasinoConfiguration config = SiteConfigManager.getInstance().getServerConfig();
        // Overwrites any value given earlier to setPlacementEnabled.
        setPlacementEnabled( config != null && config.getMultibetConfiguration() != null && config.getMultibetConfiguration().isMultibetPlacementEnabled() );
        return placementEnabled;
    }

    public void setMultibetEnabled( boolean multibetEnabled )
    {
        this.multibetEnabled = multibetEnabled;
    }

    public void setLiveEnabled( boolean liveEnabled )
    {
        this.liveEnabled = liveEnabled;
    }

    public void setPlacementEnabled( boolean placementEnabled )
    {
        this.placementEnabled = placementEnabled;
    }
}
