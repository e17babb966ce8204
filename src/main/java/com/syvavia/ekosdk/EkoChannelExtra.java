package com.syvavia.ekosdk;

/**
 * What the device keeps about a channel beside the server's data (table channel_extra): whether
 * the user is reading it now, and the highest message segment read locally.
 */
public class EkoChannelExtra extends EkoObject {

  private String channelId;
  private EkoChannelReadStatus readStatus = EkoChannelReadStatus.NOT_READING;
  private long localReadToSegment;

  public EkoChannelExtra() {
  }

  public EkoChannelExtra(String channelId) {
    this.channelId = channelId;
  }

  @Override
  public String getId() {
    return channelId;
  }

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public EkoChannelReadStatus getReadStatus() {
    return readStatus;
  }

  public void setReadStatus(EkoChannelReadStatus readStatus) {
    this.readStatus = readStatus;
  }

  public long getLocalReadToSegment() {
    return localReadToSegment;
  }

  public void setLocalReadToSegment(long localReadToSegment) {
    this.localReadToSegment = localReadToSegment;
  }
}
