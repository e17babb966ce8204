package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents an Additional Sport DTO (Data transfer object).
 * 
 */
public class AdditionalSportDto extends BaseModelDto {

	private String s;

	private String d;

	/**
	 * Each LeagueDto in this list has its map built by initModelMap.
	 */
	private ArrayList<LeagueDto> l;

	public AdditionalSportDto() {

	}


	public ArrayList<LeagueDto> getLeagues() {
		return l;
	}

	/**
	 * Retrieves the name of the Sport
	 * 
	 * @return the name of the Sport
	 */
	public String getName() {
		return d;
	}

	/**
	 * Returns the ID of the sport
	 * 
	 * @return the ID of the sport
	 */
	public String getSportId() {
		return s;
	}

	@Override
	public void initModelMap() {
		// The empty map keeps mModelMap non-null if toFieldMap throws below.
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}

		try {
			this.mModelMap = AppUtils.toFieldMap(this);
			// Only BaseModelDto values and ArrayList elements are walked; null entries fail
			// instanceof and are skipped. Errors are only logged.
			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto model = (BaseModelDto) entry.getValue();
					model.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					for (Object obj : (ArrayList<?>) entry.getValue()) {
						if (obj instanceof BaseModelDto) {
							((BaseModelDto) obj).initModelMap();
						}
					}
				}
			}
		} catch (Exception exc) {
			AppUtils.logException(exc);
		}
	}

	public void setLeagues(ArrayList<LeagueDto> leagues) {
		this.l = leagues;
	}

	public void setName(String name) {
		this.d = name;
	}

	public void setSportId(String sportId) {
		this.s = sportId;
	}

}
