/*
 * Describes one betting market: id, type, notes, name, handicap, three selection lists, rows with
 * column titles, layout hints, suspension and close time. Two fields, ie and showOnTop, hold UI
 * state next to the data fields. initModelMap rebuilds the field map and initializes list elements
 * that are BaseModelDto. getRender is the only getter here that substitutes a default.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketDto extends BaseModelDto {
  ArrayList<MarketRowsTitleDto> columnTitles;
  String i;
  String n;
  ArrayList<SelectionDto> sl;
  ArrayList<SelectionDto> esl;
  ArrayList<SelectionDto> ssl;
  String render;
  String t;
  String d;

  ArrayList<MarketRowDto> rows;

  int maxColumns;
  /**
   * A float that reads 0.0 until assigned, so a zero handicap and an unset one look the same.
   */
  float h;
  int r;
  /**
   * Boxed Boolean, so isSuspended can return null when it was never set, and unboxing that null
   * into a boolean throws a NullPointerException.
   */
  Boolean s;
  boolean mce;

  long cl;
  boolean zr;

  // ===== Field used to know if the market is expanded or not on UI ======
  boolean ie;
  // ====== Field used to mark the market to be always on top of the list
  boolean showOnTop;

  public ArrayList<MarketRowsTitleDto> getColumnTitles() {
    return columnTitles;
  }

  public ArrayList<SelectionDto> getExactScoreSelections() {
    return esl;
  }

  public float getHandicap() {
    return h;
  }

  public String getId() {
    return i;
  }

  public long getMarketCloseTimeMillis() {
    return cl;
  }

  public int getMaxColumns() {
    return maxColumns;
  }

  /**
   * Returns d, not n; n is what getNotes returns.
   */
  public String getName() {
    return d;
  }

  public String getNotes() {
    return n;
  }

  public String getRender() {
    // Falls back to "normal" when render is null, so setRender(null) followed by getRender()
    // yields "normal"; an empty string is returned as it is.
    return render != null ? render : "normal";
  }

  public int getRenderingLayout() {
    return r;
  }

  public ArrayList<MarketRowDto> getRows() {
    return rows;
  }

  public ArrayList<SelectionDto> getScorerSelections() {
    return ssl;
  }

  public ArrayList<SelectionDto> getSelections() {
    return sl;
  }

  public String getType() {
    return t;
  }

  public boolean hasZeroRake() {
    return zr;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(MarketDto.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

        if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
          ((BaseModelDto) entry.getValue()).initModelMap();
        } else if(entry.getValue() instanceof ArrayList && entry.getValue() != null){
          // Each non-null ArrayList value in the map, such as the selection lists, is walked here,
          // and elements that are not BaseModelDto are skipped.
          for (Object listObject : (ArrayList<BaseModelDto>) entry.getValue()) {
            if (listObject instanceof  BaseModelDto) {
              ((BaseModelDto) listObject).initModelMap();
            }
          }
        }

      }
    } catch (Exception e){
      AppUtils.logException(e);
    }
  }

  public boolean isExpanded() {
    return ie;
  }

  public boolean isMatchComboExcluded() {
    return mce;
  }

  public boolean isShowOnTop() {
    return showOnTop;
  }

  public Boolean isSuspended() {
    return s;
  }

  public void setColumnTitles(ArrayList<MarketRowsTitleDto> columnTitles) {
    this.columnTitles = columnTitles;
  }

  public void setExactScoreSelections(ArrayList<SelectionDto> exactScoreSelections) {
    this.esl = exactScoreSelections;
  }

  public void setExpanded(boolean expanded) {
    this.ie = expanded;
  }

  public void setHandicap(float handicap) {
    this.h = handicap;
  }

  public void setId(String id) {
    this.i = id;
  }

  /**
   * The setter name differs from the getter isSuspended, but both use s.
   */
  public void setIsSuspended(Boolean suspended) {
    this.s = suspended;
  }

  public void setMarketCloseTimeMillis(long marketCloseTimeMillis) {
    this.cl = marketCloseTimeMillis;
  }

  public void setMatchComboExcluded(boolean matchComboExcluded) {
    this.mce = matchComboExcluded;
  }

  public void setMaxColumns(int maxColumns) {
    this.maxColumns = maxColumns;
  }

  public void setName(String name) {
    this.d = name;
  }

  public void setNotes(String notes) {
    this.n = notes;
  }

  public void setRender(String render) {
    this.render = render;
  }

  public void setRenderingLayout(int renderingLayout) {
    this.r = renderingLayout;
  }

  public void setRows(ArrayList<MarketRowDto> rows) {
    this.rows = rows;
  }

  public void setScorerSelections(ArrayList<SelectionDto> scorerSelections) {
    this.ssl = scorerSelections;
  }

  public void setSelections(ArrayList<SelectionDto> selections) {
    this.sl = selections;
  }

  public void setShowOnTop(boolean showOnTop) {
    this.showOnTop = showOnTop;
  }

  public void setType(String type) {
    this.t = type;
  }

  public void setZeroRake(boolean zeroRake) {
    this.zr = zeroRake;
  }
}
