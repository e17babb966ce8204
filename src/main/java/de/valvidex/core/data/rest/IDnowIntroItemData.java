package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One intro screen: its title and text keys and an animation name.
 */
public class IDnowIntroItemData implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("animation")
    public String animation;
}
