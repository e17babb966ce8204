/*
 * Gson model of the resources a client loads, each under its own JSON key: customization, message
 * and animation maps, intro screen items, a font list and a license map. Keys absent from the JSON
 * leave their fields null. The getters hand back the stored references, so changes a caller makes
 * to a returned map or list show up in this object.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IDnowResources {

  @SerializedName("customizations")
  public Map<String, String> customizations;

  @SerializedName("messages")
  public Map<String, String> messages;

  @SerializedName("intro_screen")
  public ArrayList<IDnowIntroItemData> introItemDatas;

  @SerializedName("animations")
  public Map<String, String> animations;

  @SerializedName("fonts")
  public List<String> fonts;

  @SerializedName("ft_license")
  public Map<String, String> facetecLicense;

  /**
   * Stores the given references as they are, with no copying and no null checks, so any field may
   * be null.
   */
  public IDnowResources(
      Map<String, String> customizations,
      Map<String, String> messages,
      ArrayList<IDnowIntroItemData> introItemDatas,
      Map<String, String> animations,
      List<String> fonts,
      Map<String, String> facetecLicense) {
    this.customizations = customizations;
    this.messages = messages;
    this.introItemDatas = introItemDatas;
    this.animations = animations;
    this.fonts = fonts;
    this.facetecLicense = facetecLicense;
  }

  public Map<String, String> getAnimations() {
    return animations;
  }

  public Map<String, String> getCustomizations() {
    return customizations;
  }

  public Map<String, String> getFacetecLicense() {
    return facetecLicense;
  }

  public List<String> getFonts() {
    return fonts;
  }

  public ArrayList<IDnowIntroItemData> getIntroItemDatas() {
    return introItemDatas;
  }

  public Map<String, String> getMessages() {
    return messages;
  }
}
