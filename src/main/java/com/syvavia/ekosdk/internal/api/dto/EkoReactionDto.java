/*
 * Groups the reactors of one referenced item, which is identified by a reference id and type, as
 * read from a reaction query response.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoReactionDto {

    @SerializedName("referenceId")
    private String referenceId;
    @SerializedName("referenceType")
    private String referenceType;
    /**
     * Starts as an empty list, so an omitted key gives no reactors rather than null; setReactors
     * can still replace it with any list, including null.
     */
    @SerializedName("reactors")
    private List<EkoReactorDto> reactors = Collections.emptyList();

    public List<EkoReactorDto> getReactors() {
        return reactors;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public void setReactors(List<EkoReactorDto> reactors) {
        this.reactors = reactors;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }
}
