package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the analytics of an ident go: the app key and the server URL. Tracking is off unless both
 * are set.
 */
public class IDnowCustomLogData implements Serializable {

    @SerializedName("appKey")
    public String appKey;

    @SerializedName("serverURL")
    public String serverURL;

    public String getAppKey() {
        return appKey;
    }

    public String getServerURL() {
        return serverURL;
    }
}
