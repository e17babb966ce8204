/*
 * Top level of a reaction query response, with the reactions and users under "results" and the
 * token for the next page under "paging".
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoReactionQueryToken;
import com.google.gson.annotations.SerializedName;

public class EkoReactionQueryResultDto {

    @SerializedName("results")
    private EkoReactionAndUserListDto results;
    /**
     * Has no default, so the token is null when the response has no "paging" key.
     */
    @SerializedName("paging")
    private EkoReactionQueryToken token;

    public EkoReactionAndUserListDto getResults() {
        return results;
    }

    public EkoReactionQueryToken getToken() {
        return token;
    }

    public void setResults(EkoReactionAndUserListDto results) {
        this.results = results;
    }

    public void setToken(EkoReactionQueryToken token) {
        this.token = token;
    }
}
