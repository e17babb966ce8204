/*
 * Gson mapping of one file entry: its id, type string, URL and a raw JsonObject of attributes. The
 * getters return these unchanged, and any field missing from the JSON stays null.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class EkoFileDto extends EkoObjectDto {

  @SerializedName("fileId")
  private String fileId;
  @SerializedName("type")
  private String type;
  @SerializedName("attributes")
  private JsonObject attributes;
  @SerializedName("fileUrl")
  private String fileUrl;

  public JsonObject getAttributes() {
    return attributes;
  }

  public String getFileId() {
    return fileId;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getType() {
    return type;
  }
}
