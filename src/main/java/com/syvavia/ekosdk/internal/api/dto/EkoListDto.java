package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * {@code EkoListDto} is used to map backend response that wraps the result inside an array with the
 * key name {@code 'results'}
 *
 * @param <T> A type of an object to be mapped.
 */
public class EkoListDto<T> {

  /**
   * This stays an empty list, not null, when "results" is missing.
   */
  @SerializedName("results")
  List<T> results = Collections.emptyList();

  public List<T> getResults() {
    return results;
  }
}
