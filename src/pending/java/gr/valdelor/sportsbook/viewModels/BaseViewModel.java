package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

/**
 * Common base; getModel returns the DTO that each view model wraps.
 */
public abstract class BaseViewModel {

	public abstract BaseModelDto getModel();
}
