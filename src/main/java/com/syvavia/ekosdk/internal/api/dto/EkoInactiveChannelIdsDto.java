/*
 * Gson mapping of a list of channel ids with a since value and an exceed flag. since stays a plain
 * string, and exceed reads false when its key is absent.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EkoInactiveChannelIdsDto {
  @SerializedName("channelIds")
  private List<String> channelIds;
  @SerializedName("since")
  private String since;
  @SerializedName("exceed")
  private boolean exceed;

  public List<String> getChannelIds() {
    return channelIds;
  }

  public String getSince() {
    return since;
  }

  public boolean isExceed() {
    return exceed;
  }
}
