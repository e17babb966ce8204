package common.models.sportsbook;

import common.models.BaseModelDto;

/**
 * Configuration (config field pushc) of the bet-updates socket: u socket URL, v protocol version
 * sent on subscribe, ct delay in ms before bet updates are requested again, fr period in ms of
 * the full reload of the unsettled bets.
 */
public class PushCashoutConfigurationDto extends BaseModelDto {
    private String u;
    private String v;
    private int ct;
    private long fr;

    public String getUrl() {
        return u;
    }

    public String getVersion() {
        return v;
    }

    public int getCacheTimeFromProvider() {
        return ct;
    }

    public long getFullReloadUnsettledTimer() {
        return fr;
    }
}
