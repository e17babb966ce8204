/*
 * Fills a reusable table-card row from a GameViewModel, showing a background picture, the dealer's
 * photo and name, the game title and the allowed bet range. The view lookups happen once in the
 * constructor, which also makes the holder the row's click listener. bind keeps the item for later
 * clicks and refreshes each view, and onClick forwards that item to the OnCardClickListener.
 */
package casino.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import casino.viewModels.GameViewModel;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.image_processing.ImageLoader;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class TableCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Stays null until bind is first called, so a tap before then reaches no listener.
     */
    private GameViewModel item = null;
    private final ImageView dealerBackground;
    private final ImageView dealerImage;
    private final TextView gameTitle;
    private final OnCardClickListener listener;
    private final TextView currentDealer;
    private final TextView dealerName;
    private final TextView betInfo;
    private final ImageLoader imageLoader;
    public TableCardViewHolder(View itemView, ImageLoader imageLoader, OnCardClickListener listener){
        super(itemView);
        this.imageLoader = imageLoader;
        this.listener = listener;
        dealerBackground = itemView.findViewById(R.id.iv_bg);
        dealerImage = itemView.findViewById(R.id.iv_dealer);
        gameTitle = itemView.findViewById(R.id.tv_game_title);
        currentDealer = itemView.findViewById(R.id.tv_current_dealer);
        dealerName = itemView.findViewById(R.id.tv_dealer_name);
        betInfo = itemView.findViewById(R.id.tv_bet_info);
        itemView.setOnClickListener(this);
    }
    /**
     * Uses the default locale with zero to two fraction digits: 7.10 becomes "7.1", 0.999 becomes
     * "1" and 25000 becomes "25,000" in an English locale.
     */
    private String formatAmount(BigDecimal amount) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());

        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);

        return formatter.format(amount);
    }

    private void loadBackground(String imageUrl) {
        imageLoader.loadUrlDefault(dealerImage.getContext(), imageUrl, dealerBackground);
    }

    private void loadDealerImage(String imageUrl) {
        // A null or empty URL first clears whatever image the recycled view still shows, and the
        // loader is then called with the same URL.
        if (!AppUtils.isNonEmptyString(imageUrl)) dealerImage.setImageDrawable(null);
        imageLoader.loadUrlDefault(dealerImage.getContext(), imageUrl, dealerImage);
    }
    /**
     * The "current dealer" label and the name appear together for a non-empty name and are both
     * removed from layout (GONE) otherwise.
     */
    private void showDealerName(String name){
        if (AppUtils.isNonEmptyString(name)){
            currentDealer.setVisibility(View.VISIBLE);
            dealerName.setVisibility(View.VISIBLE);
            dealerName.setText(name);
        } else {
            currentDealer.setVisibility(View.GONE);
            dealerName.setVisibility(View.GONE);
        }
    }
    private void setGameTitle(String title) {
        gameTitle.setText(title);
    }
    /**
     * Writes the range only when both bounds are non-null and not equal to zero by compareTo. For
     * example, min 1 and max 500 give the two CurrencyFormatter results joined with " - ", while
     * min 0 or a null max leaves the text empty.
     */
    private void showBetInfo(TextView betInfo ,BigDecimal min ,BigDecimal max, String currency){
        String minMaxBetStr = "";
        if (min != null && min.compareTo(new BigDecimal(0)) != 0 && max != null && max.compareTo(new BigDecimal(0)) != 0 && min.compareTo(new BigDecimal(0)) != 0 && max.compareTo(new BigDecimal(0)) != 0) {
            minMaxBetStr = String.format(
                    "%s - %s",
                    CurrencyFormatter.INSTANCE.formatBalance(formatAmount(min), currency),
                    CurrencyFormatter.INSTANCE.formatBalance(formatAmount(max), currency)
            );
        }
        betInfo.setText(minMaxBetStr);
    }
    /**
     * Because showDealerName tests for emptiness but the check below tests only for null, a row
     * with an empty dealer name shows no name labels but still shows its bet range.
     */
    public void bind(GameViewModel item) {
        this.item = item;
        loadDealerImage(item.getDealerImage());
        showDealerName(item.getDealerName());
        setGameTitle(item.getTitle());
        loadBackground(item.getPictureUrl());
        // The bet range is shown only when the dealer name is non-null; otherwise it is cleared.
        if (item.getDealerName() != null){
            showDealerName(item.getDealerName());
            showBetInfo(betInfo,item.getMinBet(),item.getMaxBet(),item.getCurrencySymbol());
        } else {
            betInfo.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap when no listener was supplied or no item has been bound.
        if (listener != null && item != null) {
            listener.onItemClick(item);
        }
    }
    public interface OnCardClickListener {
        void onItemClick(GameViewModel item);
    }
}
