package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

/**
 * Common base; getModel returns the DTO that each view model wraps.
 */
public abstract class BaseViewModel {

	public abstract BaseModelDto getModel();

	/**
	 * Told when the view showing this model closes its popup and resets; models with state to
	 * restore override it, the others have nothing to do.
	 */
	public void onStateChanged(boolean stateChanged) {
	}
}
