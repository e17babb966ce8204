/*
 * Base for response objects that carry creation and last-update timestamps, which Gson reads from
 * the "createdAt" and "updatedAt" JSON keys.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class EkoObjectDto {

    @SerializedName("createdAt")
    private DateTime createdAt;

    @SerializedName("updatedAt")
    private DateTime updatedAt;

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }
}
