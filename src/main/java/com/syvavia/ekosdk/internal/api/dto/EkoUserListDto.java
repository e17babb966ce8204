/*
 * Adds the paging token for the next page to the users and files of EkoUserQueryDto; a missing
 * "paging" key leaves a freshly built token.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.UserQueryTokenEntity;
import com.google.gson.annotations.SerializedName;

public class EkoUserListDto extends EkoUserQueryDto {

    @SerializedName("paging")
    UserQueryTokenEntity token = new UserQueryTokenEntity();

    public UserQueryTokenEntity getToken() {
        return token;
    }
}
