/*
 * Gson target for the device-registration reply, carrying the access and refresh tokens plus the
 * user and file records sent with them.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.syvavia.ekosdk.internal.api.dto.EkoFileDto;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class RegisterDeviceResponse {

  /**
   * These defaults survive only when the JSON omits the key; an explicit JSON null replaces them.
   * The list defaults are immutable, so callers must copy them before adding.
   */
  @SerializedName("refreshToken")
  String refreshToken = "";

  @SerializedName("accessToken")
  String accessToken = "";

  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();

  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public String getAccessToken() {
    return accessToken;
  }

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
