/*
 * Flattens a unified offer DTO into display fields and picks out up to three actions for the view.
 * The constructor and setUnifiedOffer both run bindOffer, which resets every field and then copies
 * values from the DTO. As a result the getters reflect the latest offer, and a null offer leaves
 * empty strings and no actions.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;

import java.util.List;

public class BetAdUnifiedOfferViewModel extends BaseViewModel {
  private BetAdUnifiedOfferDto unifiedOffer;
  private String offerId;
  private String imageUrl;
  private String title;
  private String subTitle;
  private UnifiedOfferActionDto mainButtonAction;
  private UnifiedOfferActionDto primaryAction;
  private UnifiedOfferActionDto secondaryAction;
  private boolean hideGradient = false;

  public BetAdUnifiedOfferViewModel(BetAdUnifiedOfferDto unifiedOffer) {
    this.unifiedOffer = unifiedOffer;
    bindOffer(unifiedOffer);
  }

  @Override
  public BaseModelDto getModel() {
    return unifiedOffer;
  }

  /**
   * Scans actions in list order. The first action flagged as main button becomes mainButtonAction
   * whether it is visible or not, and the first two visible actions fill primary and then
   * secondary; later visible ones are ignored. E.g. [hidden main, visible A, visible B, visible C]
   * gives main = hidden main, primary = A, secondary = B. The three fields are cleared first so a
   * rebind with fewer actions leaves none from the previous offer.
   */
  private void updateActions(List<UnifiedOfferActionDto> actions) {
    mainButtonAction = null;
    primaryAction = null;
    secondaryAction = null;

    if (!AppUtils.isNotEmpty(actions)) {
      return;
    }

    for (UnifiedOfferActionDto action : actions) {
      if (action.isMainButton() && mainButtonAction == null) {
        mainButtonAction = action;
      }
      if (!action.isVisible()) {
        continue;
      }
      if (primaryAction == null) {
        primaryAction = action;
      } else if (secondaryAction == null) {
        secondaryAction = action;
      }
    }
  }

  /**
   * Defaults are set before the null check so that rebinding to null clears everything left by the
   * previous offer.
   */
  private void bindOffer(BetAdUnifiedOfferDto model) {
    offerId = "";
    imageUrl = "";
    title = "";
    subTitle = "";
    hideGradient = false;

    if (model == null) {
      updateActions(null);
      return;
    }

    offerId = model.getOfferId();
    imageUrl = model.getImageURL();
    title = model.getTitle();
    subTitle = model.getSubTitle();
    hideGradient = model.getHideGradient();
    updateActions(model.getActions());
  }

  public UnifiedOfferActionDto getPrimaryAction() {
    return primaryAction;
  }

  public UnifiedOfferActionDto getSecondaryAction() {
    return secondaryAction;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public UnifiedOfferActionDto getMainButtonAction() {
    return mainButtonAction;
  }

  public BetAdUnifiedOfferDto getUnifiedOffer() {
    return unifiedOffer;
  }

  public String getOfferId() {
    return offerId;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  public void setUnifiedOffer(BaseModelDto model) {
    this.unifiedOffer = (BetAdUnifiedOfferDto) model;
    bindOffer(unifiedOffer);
  }

  public boolean isHideGradient() {
    return hideGradient;
  }
}
