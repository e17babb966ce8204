/*
 * Describes one viewing session of a stream for sending to the server: the session and stream ids,
 * start and end times, seconds watched and resolution. In the shown code, the fields are filled
 * only through create.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.google.gson.annotations.SerializedName;

public class StreamSession {

  @SerializedName("sessionId")
  private String sessionId;

  @SerializedName("streamId")
  private String streamId;

  /**
   * Times stay as the caller's strings and are sent unchanged; nothing parses them or checks them
   * against endTime.
   */
  @SerializedName("startTime")
  private String startTime;

  @SerializedName("endTime")
  private String endTime;

  /**
   * Whole seconds watched, taken as given; nothing ties it to the gap between startTime and
   * endTime.
   */
  @SerializedName("watchSeconds")
  private long watchSeconds;

  @SerializedName("resolution")
  private String resolution;

  public static StreamSession create(
      String sessionId,
      String streamId,
      String startTime,
      String endTime,
      long watchSeconds,
      String resolution) {
    StreamSession stream = new StreamSession();
    stream.sessionId = sessionId;
    stream.streamId = streamId;
    stream.startTime = startTime;
    stream.endTime = endTime;
    stream.watchSeconds = watchSeconds;
    stream.resolution = resolution;

    return stream;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getResolution() {
    return resolution;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getStreamId() {
    return streamId;
  }

  public long getWatchSeconds() {
    return watchSeconds;
  }
}
