/*
 * Stores a push configuration state as its API key and restores it through fromApiKey.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.syvavia.ekosdk.internal.data.model.EkoPushConfig;

public class EkoPushConfigStateConverter {

    /**
     * The state must not be null, since getApiKey is called on it directly.
     */
    public String ekoPushConfigStateToString(EkoPushConfig.State state) {
        return state.getApiKey();
    }

    public EkoPushConfig.State stringToEkoPushConfigState(String apiKey) {
        return EkoPushConfig.State.fromApiKey(apiKey);
    }
}
