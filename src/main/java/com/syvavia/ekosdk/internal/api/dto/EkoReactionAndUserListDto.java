/*
 * Pairs a list of reaction records with a list of users, forming the results block of a reaction
 * query; both lists start empty, so an omitted key never leaves null.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoReactionAndUserListDto {

    @SerializedName("reactions")
    private List<EkoReactionDto> reactions = Collections.emptyList();
    @SerializedName("users")
    private List<EkoUserDto> users = Collections.emptyList();

    public List<EkoReactionDto> getReactions() {
        return reactions;
    }

    public List<EkoUserDto> getUsers() {
        return users;
    }

    public void setReactions(List<EkoReactionDto> reactions) {
        this.reactions = reactions;
    }

    public void setUsers(List<EkoUserDto> users) {
        this.users = users;
    }
}
