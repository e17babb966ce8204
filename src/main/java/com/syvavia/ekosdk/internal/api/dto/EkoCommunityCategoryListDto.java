/*
 * Paged category response holding the categories, the files they reference and a paging token. All
 * three have defaults, so the getters return non-null values when their keys are absent.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoCommunityCategoryQueryToken;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoCommunityCategoryListDto {

  @SerializedName("paging")
  EkoCommunityCategoryQueryToken token = new EkoCommunityCategoryQueryToken();
  /**
   * The JSON key categories is exposed through getResults rather than a getter named after the
   * key.
   */
  @SerializedName("categories")
  List<EkoCommunityCategoryDto> results = Collections.emptyList();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public List<EkoCommunityCategoryDto> getResults() {
    return results;
  }

  public EkoCommunityCategoryQueryToken getToken() {
    return token;
  }
}
