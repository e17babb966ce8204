/*
 * Binds a GameViewModel to a list row that shows the game picture, with an optional jackpot amount
 * over a gradient. bind stores the item, loads the picture through the shared ImageLoader and
 * shows or hides the prize. A tap on the row passes the stored item to the OnPrizeClickListener.
 */
package casino.viewholders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import casino.viewModels.GameViewModel;

import com.kaizengaming.betano.R;

import common.helpers.CurrencyFormatter;
import common.image_processing.ImageLoader;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class PrizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Stays null until the first bind, and onClick ignores taps until then.
     */
    private GameViewModel item;
    private final AppCompatImageView gameImage;
    private final ImageView gradientBackground;
    private final TextView prizeText;
    private final OnPrizeClickListener listener;
    private final ImageLoader imageLoader;
    @SuppressLint("ClickableViewAccessibility")
    public PrizeViewHolder(View itemView, ImageLoader imageLoader, OnPrizeClickListener listener) {
        super(itemView);
        this.imageLoader = imageLoader;
        this.listener = listener;
        gameImage = itemView.findViewById(R.id.iv_game);
        prizeText = itemView.findViewById(R.id.tv_game_prize);
        gradientBackground = itemView.findViewById(R.id.iv_bg_gradient);

        itemView.setOnClickListener(this);
    }
    /**
     * Locale-formats with zero to two fraction digits, so 2500.75 gives "2,500.75" and 10.00 gives
     * "10" in an English locale.
     */
    private String formatAmount(BigDecimal amount) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());

        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);

        return formatter.format(amount);
    }

    private void loadGameImage(String imageUrl) {
        imageLoader.loadUrlDefault(gameImage.getContext(), imageUrl, gameImage);
    }

    /**
     * The prize amount must be non-null because compareTo is called on it directly. A zero jackpot
     * at any scale, such as 0.00, hides both the text and the gradient. Any other value shows
     * both, with the amount locale-formatted and then passed with the currency to
     * CurrencyFormatter.
     */
    private void showPrize(BigDecimal prizeAmount, String currency) {
        if (prizeAmount.compareTo(new BigDecimal(0)) == 0){
            prizeText.setVisibility(View.GONE);
            gradientBackground.setVisibility(View.GONE);
        } else {
            prizeText.setVisibility(View.VISIBLE);
            prizeText.setText(CurrencyFormatter.INSTANCE.formatBalance(formatAmount(prizeAmount), currency));
            gradientBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call sets the prize views' visibility in both directions, so a recycled row never keeps
     * the jackpot of its previous item.
     */
    public void bind(GameViewModel item) {
        this.item = item;
        loadGameImage(item.getPictureUrl());
        showPrize(item.getJackpotPrice(), item.getJackpotCurrency());
    }

    @Override
    public void onClick(View v) {
        // Drops taps made before the first bind, or when no listener was given.
        if (listener != null && item != null) {
            listener.onItemClick(item);
        }
    }
    public interface OnPrizeClickListener {
        void onItemClick(GameViewModel item);
    }
}
