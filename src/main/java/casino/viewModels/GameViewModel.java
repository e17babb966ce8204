/*
 * Flattens either a CasinoGameDto or a GameDto into one display object holding a game code, id,
 * title, picture URL, provider, table id, dealer details, bet limits, jackpot and flags. Both
 * constructors copy their DTO through the same setters, so the shared rules apply to both sources:
 * the newer picture URL is preferred, and money values are stored as BigDecimal rounded half-even
 * to two decimals. The two sources differ in field names and in a few defaults, noted at each
 * constructor.
 */
package casino.viewModels;

import casino.models.CasinoGameDto;
import casino.models.GameDto;

import common.helpers.AppUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class GameViewModel {

    private String gameCode;
    private String gameId;
    private boolean live;
    private String pictureUrl;
    private String title;
    private int tableId;
    private int provider;
    private String dealerImage;
    private String dealerName;
    private BigDecimal minBet;
    private BigDecimal maxBet;
    private BigDecimal jackpotPrice;
    private String jackpotCurrency;
    private String currencySymbol;
    private String flagIconUrl;
    private boolean supportsPortraitSplitScreen;
    private String subPath;

    /**
     * Maps a CasinoGameDto. dealerImage and subPath are never set on this path and stay null.
     */
    public GameViewModel(CasinoGameDto casinoGameDto) {

        setProvider(casinoGameDto.getProvider());
        setLive(casinoGameDto.isLive());
        setCategoriesIncluded(casinoGameDto.getCategoriesIncluded());
        setGameId(casinoGameDto.getId());
        setGameCode(casinoGameDto.getGameCode());

        setPictureUrl(casinoGameDto.getPictureUrl(), casinoGameDto.getNewPictureUrl());
        setTitle(casinoGameDto.getTitle());
        setOriginalCategory(casinoGameDto.getOriginalCategory());
        setInfoUrl(casinoGameDto.getInfoUrl());
        setFavorite(casinoGameDto.isFavorite());
        setJackpotPrice(casinoGameDto.getJackpotPrice());

        setJackpotCurrency(casinoGameDto.getJackpotCurrency());
        setCurrencySymbol(casinoGameDto.getCurrencySymbol());

        setDealerName(casinoGameDto.getDealerName());

        setMinBet(casinoGameDto.getMinBet());
        setMaxBet(casinoGameDto.getMaxBet());

        setSlots(casinoGameDto.getSlots());
        // -1 replaces a null table id because the field is a primitive int. Unboxing null would
        // throw a NullPointerException.
        setTableId(casinoGameDto.getTableId() != null ? casinoGameDto.getTableId() : -1);

        setFeatureFlag(false);
        setFlagIconUrl(casinoGameDto.getFlagIconUrl());
        setSupportsPortraitSplitScreen(casinoGameDto.supportsPortraitSplitScreen());
    }

    /**
     * Stores newPictureUrl whenever AppUtils.isNonEmptyString accepts it, otherwise pictureUrl,
     * which may itself be null. Example: ("a.png", "b.png") stores "b.png", and ("a.png", null)
     * stores "a.png".
     */
    private void setPictureUrl(String pictureUrl, String newPictureUrl) {
        if(AppUtils.isNonEmptyString(newPictureUrl)) {
            this.pictureUrl = newPictureUrl;
        } else {
            this.pictureUrl = pictureUrl;
        }
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public void setSlots(String slots) {
    }

    private void setOriginalCategory(String originalCategory) {
    }

    private void setCategoriesIncluded(HashMap<String, Integer> categoriesIncluded) {
    }

    private void setInfoUrl(String infoUrl) {
    }

    public void setFavorite(boolean favorite) {
    }

    public void setFeatureFlag(boolean newFeatureFlag) {
    }

    /**
     * Maps a GameDto, whose names differ: image and imageNew give the picture, description gives
     * the title, jackpot gives the jackpot price, and flagImage gives the flag icon. Unlike the
     * other constructor, this one also copies dealerImage and subPath and passes getTableId()
     * straight through.
     */
    public GameViewModel(GameDto gameDto){

        setProvider(gameDto.getProvider());
        setLive(gameDto.isLive());
        setGameId(gameDto.getId());
        setGameCode(gameDto.getGameCode());

        setPictureUrl(gameDto.getImage(), gameDto.getImageNew());
        setTitle(gameDto.getDescription());
        setOriginalCategory(gameDto.getOriginalCategory());
        setInfoUrl(gameDto.getInfoUrl());
        setFavorite(gameDto.isFavourite());
        setJackpotPrice(gameDto.getJackpot());

        // On this path, both jackpotCurrency and currencySymbol come from getCurrencySymbol(), so
        // the two getters return the same value.
        setJackpotCurrency(gameDto.getCurrencySymbol());
        setCurrencySymbol(gameDto.getCurrencySymbol());

        setDealerName(gameDto.getDealerName());

        // The bets are narrowed to float before becoming BigDecimal. A value the float cannot hold
        // exactly is therefore rounded twice: first to float precision, then to two decimals in
        // setMinBet and setMaxBet.
        setMinBet((float) gameDto.getMinBet());
        setMaxBet((float) gameDto.getMaxBet());

        setSlots(gameDto.getSlots());
        setTableId(gameDto.getTableId());

        setFeatureFlag(false);
        setFlagIconUrl(gameDto.getFlagImage());
        setDealerImage(gameDto.getDealerImage());
        setSupportsPortraitSplitScreen(gameDto.getSupportsPortraitSplitScreen());
        setSubPath((gameDto.getSubPath()));
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getDealerImage() {
        return dealerImage;
    }

    public void setDealerImage(String dealerImage) {
        this.dealerImage = dealerImage;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * -1 when the source CasinoGameDto had no table id.
     */
    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public BigDecimal getMinBet() {
        return minBet;
    }

    /**
     * new BigDecimal(float) keeps the float's exact binary value, so setScale(2, HALF_EVEN)
     * decides the stored amount. 0.125f becomes 0.12 (a tie, and 2 is even), 0.375f becomes 0.38,
     * and 1.1f, really 1.10000002..., becomes 1.10. NaN or infinity makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    public void setMinBet(float minBet) {
        this.minBet = new BigDecimal(minBet).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public BigDecimal getMaxBet() {
        return maxBet;
    }

    /**
     * Same conversion and half-even rounding to two decimals as setMinBet.
     */
    public void setMaxBet(float maxBet) {
        this.maxBet = new BigDecimal(maxBet).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public BigDecimal getJackpotPrice() {
        return jackpotPrice;
    }

    /**
     * Rounds like setMinBet, but from a double. Example: 2.675 is stored in binary as
     * 2.67499999..., so it becomes 2.67, not 2.68. NaN or infinity throws NumberFormatException.
     */
    public void setJackpotPrice(double jackpotPrice) {
        this.jackpotPrice = new BigDecimal(jackpotPrice).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    public String getJackpotCurrency() {
        return jackpotCurrency;
    }

    public void setJackpotCurrency(String jackpotCurrency) {
        this.jackpotCurrency = jackpotCurrency;
    }

    public String getTitle() {
        return title;
    }

    public String getFlagIconUrl() {
        return flagIconUrl;
    }

    public void setFlagIconUrl(String flagIconUrl) {
        this.flagIconUrl = flagIconUrl;
    }

    public boolean isSupportsPortraitSplitScreen() {
        return supportsPortraitSplitScreen;
    }

    public void setSupportsPortraitSplitScreen(boolean supportsPortraitSplitScreen) {
        this.supportsPortraitSplitScreen = supportsPortraitSplitScreen;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }
}
