/*
 * Gson fills the three lists of a stream reply; a key missing from the JSON leaves its field as
 * the initial empty list, so callers can loop over the lists without a null check in that case.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * A stream reply: the streams with their users and files.
 */
public class EkoStreamListDto {

    @SerializedName("streams")
    private List<EkoStreamDto> streams = Collections.emptyList();
    @SerializedName("users")
    private List<EkoUserDto> users = Collections.emptyList();
    @SerializedName("files")
    private List<EkoFileDto> files = Collections.emptyList();

    /**
     * Returns the field itself, so a caller works on the very list Gson built.
     */
    public List<EkoStreamDto> getStreams() {
        return streams;
    }

    public List<EkoUserDto> getUsers() {
        return users;
    }

    public List<EkoFileDto> getFiles() {
        return files;
    }
}
