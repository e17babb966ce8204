/*
 * Carries the watched stream sessions that Gson writes under the "sessions" key; the constructor
 * keeps the list reference it is given.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The watched video-stream sessions sent to api/v3/user-event/video-streaming.
 */
public class StreamSessionRequest {

  @SerializedName("sessions")
  private final List<StreamSession> sessions;

  public StreamSessionRequest(List<StreamSession> sessions) {
    this.sessions = sessions;
  }

  public List<StreamSession> getSessions() {
    return sessions;
  }
}
