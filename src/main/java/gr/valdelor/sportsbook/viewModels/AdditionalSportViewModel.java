/*
 * Wraps one additional-sport DTO for the view layer and returns it both as the generic base model
 * and as its concrete type, with nothing derived from it.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.AdditionalSportDto;

public class AdditionalSportViewModel extends BaseViewModel {
	
	private AdditionalSportDto additionalSport;
	
	public AdditionalSportViewModel(AdditionalSportDto additionalSport) {
		this.additionalSport = additionalSport;
	}

	@Override
	public BaseModelDto getModel() {
		return additionalSport;
	}
	
	public AdditionalSportDto getAdditionalSport() {return additionalSport;}
}
