/*
 * Gson model of the client settings: insights log data, sentry data and an auto-ident flag.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IDnowClientInfoSetting implements Serializable {

  @SerializedName("insights")
  public IDnowCustomLogData customLog;

  @SerializedName("isautoident")
  public Boolean isAutoIdent;

  @SerializedName("sentry")
  public IDnowSentryData sentryData;

  public IDnowCustomLogData getCustomLog() {
    return customLog;
  }

  public IDnowSentryData getSentryData() {
    return sentryData;
  }

  /**
   * A missing "isautoident" key leaves the field null, and this getter reports that as false.
   */
  public Boolean isAutoIdent() {
    return isAutoIdent == null ? false : isAutoIdent;
  }
}
