package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 *  Request class which contains all properties which passes as request payload of [SocketRequest]
 *  for NetworkQuery Users
 */
internal data class UserQueryRequest @JvmOverloads constructor(
     @SerializedName("keyword")
     val keyword: String? = null,
           var sortBy: String? = null,
           var options: UserQueryOptions = UserQueryOptions()
) : SocketRequest {
    /**
     * Property names are the wire keys; keyword is pinned by its annotation, so renaming sortBy or
     * options changes the payload.
     */
    override fun method(): String = "v3/user.query"

    /**
     * Every field defaults to null, so UserQueryOptions() sets no skip, limit or token.
     */
    data class UserQueryOptions(val skip : Int? = null, var limit: Int?= null, var token: String?= null)
}
