package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The reply of the poll calls: the polls and their users.
 */
public class EkoPollQueryDto {

    @SerializedName("polls")
    private List<EkoPollDto> polls = Collections.emptyList();
    @SerializedName("users")
    private List<EkoUserDto> users = Collections.emptyList();

    public List<EkoPollDto> getPolls() {
        return polls;
    }

    public List<EkoUserDto> getUsers() {
        return users;
    }
}
