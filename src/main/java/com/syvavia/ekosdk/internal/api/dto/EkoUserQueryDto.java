/*
 * Users and files returned by a user query, each starting as an empty list so that an omitted key
 * reads as no entries; the setters let callers replace either list.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoUserQueryDto {

    @SerializedName("users")
    List<EkoUserDto> users = Collections.emptyList();
    @SerializedName("files")
    List<EkoFileDto> files = Collections.emptyList();

    public List<EkoFileDto> getFiles() {
        return files;
    }

    public List<EkoUserDto> getUsers() {
        return users;
    }

    public void setFiles(List<EkoFileDto> files) {
        this.files = files;
    }

    public void setUsers(List<EkoUserDto> users) {
        this.users = users;
    }
}
