/*
 * Holds the reply to a socket call as Gson fills it in. data starts as an empty object, and
 * getData(Class) parses it into any model through the shared EkoGson instance.
 */
package com.elvivik.socialcloud.sdk.socket.model;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The acknowledgement of a socket call: {"success": bool, "code": int, "message": string,
 * "data": object}.
 */
public class SocketResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * A reply without a data key leaves this empty object in place.
     */
    @SerializedName("data")
    private JsonObject data = new JsonObject();

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }

    public <T> T getData(Class<T> clazz) {
        return EkoGson.get().fromJson(data, clazz);
    }
}
