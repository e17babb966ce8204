package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error reporting settings of an ident: the DSN reports go to.
 */
public class IDnowSentryData implements Serializable {

    @SerializedName("dsn")
    public String dsn;

    public String getDsn() {
        return dsn;
    }
}
