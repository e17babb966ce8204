/*
 * Describes one cashout error: code and description strings, the selection ids it concerns, and
 * the requested and minimum cashout amounts. BetDto keeps a list of these, and BetDto's
 * initModelMap reaches each one through its list walk.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CashoutErrorDto extends BaseModelDto {

	String				i;
	String				d;
	/**
	 * The String elements are not BaseModelDto, so the list walk in initModelMap skips them.
	 */
	ArrayList<String>	sln;
	/**
	 * Both amounts are boxed Floats and may be null, so callers must check before unboxing.
	 */
	Float				amo;
	Float				ma;

	public String getErrorCode() {
		return i;
	}

	public String getErrorDescription() {
		return d;
	}

	public Float getMinimumCashoutAmount() {
		return ma;
	}

	public Float getRequestedCashoutAmount() {
		return amo;
	}

	public ArrayList<String> getSelectionIds() {
		return sln;
	}

	@Override
	public void initModelMap() {
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			Set<Map.Entry<String, Object>> set = mModelMap.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					for (Object child : (ArrayList<?>) entry.getValue()) {
						if (child instanceof BaseModelDto) {
							((BaseModelDto) child).initModelMap();
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Exceptions are logged and swallowed; the caller is not told.
			AppUtils.logException(e);
		}
	}

	public void setErrorCode(String errorCode) {
		this.i = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.d = errorDescription;
	}

	public void setMinimumCashoutAmount(Float minimumCashoutAmount) {
		this.ma = minimumCashoutAmount;
	}

	public void setRequestedCashoutAmount(Float requestedCashoutAmount) {
		this.amo = requestedCashoutAmount;
	}

	public void setSelectionIds(ArrayList<String> selectionIds) {
		this.sln = selectionIds;
	}
}
