package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every ident REST answer carries: the company's shortname.
 */
public class IDnowBaseResponse implements Serializable {

    @SerializedName("shortname")
    public String shortname;

    public String getShortname() {
        return shortname;
    }
}
