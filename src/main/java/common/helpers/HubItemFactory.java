/*
 * Builds the hub's tiles from string, drawable and colour resources. The create...Item methods
 * return SpecialGame tiles made of position, label and icon. The create...Banner methods return
 * OtherGame banners made of name, image, background colour and position, each with false as the
 * last argument. Position passes through unchanged, so the caller decides the order, and each call
 * resolves its resources again and returns a new object.
 */
package common.helpers;

import android.graphics.drawable.Drawable;

import com.kaizengaming.betano.R;

import common.helperModels.OtherGame;
import common.helperModels.SpecialGame;

public class HubItemFactory {

    public static SpecialGame createBettingJackpotItem(int position) {
        return new SpecialGame(position,
                AppUtils.getString(R.string.hub___betting_jackpot),
                AppUtils.getDrawable(R.drawable.betting_jackpot));
    }

    public static SpecialGame createWinnersItem(int position) {
        return new SpecialGame(position,
                AppUtils.getString(R.string.hub___winners),
                AppUtils.getDrawable(R.drawable.ic_hub_competition_winners));
    }

    public static SpecialGame createCouponItem(int position) {
        return new SpecialGame(position,
                AppUtils.getString(R.string.hub___coupon),
                AppUtils.getDrawable(R.drawable.ic_hub_coupon));
    }

    public static OtherGame createFantasyBanner(int position) {
        String name = AppUtils.getString(R.string.drawer___fantasy);
        int bgColor = AppUtils.getColor(R.color.hub_fantasy_banner_bg);
        Drawable temp = AppUtils.getDrawable(R.drawable.fantasy);

        // The argument order differs from SpecialGame: name and image come first and position is
        // fourth.
        return new OtherGame(name, temp, bgColor, position, false);
    }

    public static OtherGame createLottoBanner(int position) {
        String name = AppUtils.getString(R.string.app_sections___lotto);
        int bgColor = AppUtils.getColor(R.color.moon);
        Drawable temp = AppUtils.getDrawable(R.drawable.ic_lotto);

        return new OtherGame(name, temp, bgColor, position, false);
    }

    public static OtherGame createPlayerBetsBanner(int position) {
        String name = AppUtils.getString(R.string.drawer___player_bets);
        int bgColor = AppUtils.getColor(R.color.hub_player_bets_banner_bg);
        Drawable temp = AppUtils.getDrawable(R.drawable.fantasy_jersey);

        return new OtherGame(name, temp, bgColor, position, false);
    }

    public static SpecialGame createSpecialsItem(int position) {
        return new SpecialGame(position,
                AppUtils.getString(R.string.hub___specials),
                AppUtils.getDrawable(R.drawable.ic_hub_specials));
    }

    public static OtherGame createSportsCallerBanner(int position) {
        String name = AppUtils.getString(R.string.drawer___sports_caller);
        int bgColor = AppUtils.getColor(R.color.hub_master_banner_bg);
        // Brazil, matched on the saved territory's country code regardless of case, gets its own
        // artwork; every other territory gets the default image.
        Drawable temp = AppManager.getInstance().getSavedTerritory().getCountry().equalsIgnoreCase("BR") ?
                AppUtils.getDrawable(R.drawable.masterbr) : AppUtils.getDrawable(R.drawable.master);

        return new OtherGame(name, temp, bgColor, position, false);
    }

    public static OtherGame createVirtualsBanner(int position) {
        String name = AppUtils.getString(R.string.app_sections___virtuals);
        int bgColor = AppUtils.getColor(R.color.hermes);
        Drawable temp = AppUtils.getDrawable(R.drawable.virtuals);

        return new OtherGame(name, temp, bgColor, position, false);
    }
}
