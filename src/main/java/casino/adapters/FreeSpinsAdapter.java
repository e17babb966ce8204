/*
 * Builds a flat RecyclerView list from a free spins reminder. Each offer becomes a header row
 * followed by one row per casino game it covers, taken in the order free spins, golden chips, free
 * games. Each row carries a view type (1 for header, 2 for game) that picks the layout and holder.
 * Header rows also carry a spin type (0, 1 or 3) that sets the header label and decides whether
 * the remaining count shows. Tapping a game's play button reports that game to the listener set
 * through setOnGameSelectedListener.
 */
package casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import casino.models.GameDto;
import casino.viewModels.GameViewModel;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.models.FreeSpinDto;
import common.models.FreeSpinsReminderDto;

import java.util.ArrayList;

public class FreeSpinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first non-empty group is added, so a reminder with no groups leaves it null
     * and getItemCount reports 0.
     */
    private ArrayList<FreeSpinItem> items;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnGameSelectedListener gameClickListener;

    public FreeSpinsAdapter(FreeSpinsReminderDto freeSpinsReminder) {
        // A group is added only when it is present and its list is non-empty. The number passed
        // with it becomes the spin type on its header rows. Spin type 2 is never produced here.
        if (freeSpinsReminder.getCustomerFreeSpins() != null && AppUtils.isNotEmpty(freeSpinsReminder.getCustomerFreeSpins().getFreeSpins())) {
            addFreeSpins(freeSpinsReminder.getCustomerFreeSpins().getFreeSpins(), 0);
        }

        if (freeSpinsReminder.getCustomerGoldenChips() != null && AppUtils.isNotEmpty(freeSpinsReminder.getCustomerGoldenChips().getFreeSpins())) {
            addFreeSpins(freeSpinsReminder.getCustomerGoldenChips().getFreeSpins(), 1);
        }

        if (freeSpinsReminder.getCustomerFreeGames() != null && AppUtils.isNotEmpty(freeSpinsReminder.getCustomerFreeGames().getFreeSpins())) {
            addFreeSpins(freeSpinsReminder.getCustomerFreeGames().getFreeSpins(), 3);
        }
    }

    /**
     * Appends in order. For an offer with games A and B, the rows are header, A, B, and then the
     * next offer's header. Each game is wrapped in a new GameViewModel.
     */
    private void addFreeSpins(ArrayList<FreeSpinDto> freeSpins, int type) {
        if (items== null)
            items = new ArrayList<FreeSpinItem>();

        for(FreeSpinDto freeSpin : freeSpins) {
            items.add(new FreeSpinItem(freeSpin, type));

            for(GameDto game : freeSpin.getCasinoGames()) {
                GameViewModel g = new GameViewModel(game);
                items.add(new FreeSpinItem(g, type));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row kind, not the spin type: 1 for a header and 2 for a game, matching the
        // cases in onCreateViewHolder and onBindViewHolder.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this same view type, so each cast matches the row kind.
        switch (getItemViewType(position)) {
            case 1:
                FreeSpinHeaderViewHolder headerViewHolder = (FreeSpinHeaderViewHolder) holder;
                headerViewHolder.bind(items.get(position));
                break;

            case 2:
                FreeSpinGameViewHolder gameViewHolder = (FreeSpinGameViewHolder) holder;
                // Game rows bind only their GameViewModel. Headers get the whole item because they
                // also need the spin type and the offer.
                gameViewHolder.bind(items.get(position).game);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_freespin_header, parent, false);
                return new FreeSpinHeaderViewHolder(headerView);

            case 2:
                View gameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_freespin_game, parent, false);
                return new FreeSpinGameViewHolder(gameView);
        }

        return null;
    }

    public void setOnGameSelectedListener(OnGameSelectedListener gameSelectedListener) {
        this.gameClickListener = gameSelectedListener;
    }

    public interface OnGameSelectedListener {
        void onGameSelected(GameViewModel game);
    }

    /**
     * One list row. A header row sets freeSpin and spinType; a game row sets only game.
     */
    private class FreeSpinItem {
        FreeSpinDto freeSpin;
        GameViewModel game;
        int viewType;
        int spinType;

        FreeSpinItem(FreeSpinDto freeSpin, int spinType) {
            this.freeSpin = freeSpin;
            viewType = 1;
            this.spinType = spinType;
        }

        FreeSpinItem(GameViewModel game, int spinType) {
            this.game = game;
            viewType = 2;
        }
    }

    private class FreeSpinHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView expireDateText;
        TextView untilTitleText;
        TextView countText;
        TextView countTitleText;

        FreeSpinHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            expireDateText = itemView.findViewById(R.id.tv_expire_date);
            untilTitleText = itemView.findViewById(R.id.tv_free_spin_until_title);
            countText = itemView.findViewById(R.id.tv_free_spin_count);
            countTitleText = itemView.findViewById(R.id.tv_free_spin_count_title);
        }

        /**
         * Spin types 0 and 1 show the remaining round count next to their label. Type 3 hides the
         * count. Any other type hides the count and also leaves the name empty.
         */
        void bind(FreeSpinItem freeSpinItem) {

            FreeSpinDto freeSpin = freeSpinItem.freeSpin;
            int type = freeSpinItem.spinType;
            String name = "";
            boolean showCount = true;
            switch (type) {
                case 0:
                    name = AppUtils.getString(R.string.casino___free_spins);
                    break;

                case 1:
                    name = AppUtils.getString(R.string.casino___golden_chips);
                    break;

                case 3:
                    showCount = false;
                    name = AppUtils.getString(R.string.casino___free_games);
                    break;

                default:
                    showCount = false;
                    break;
            }

            // The group name fills the placeholder of the list-header resource string. The expiry
            // millis are shown as a dd/MM/yyyy date.
            untilTitleText.setText(String.format(AppUtils.getString(R.string.casino___free_spins___list_header_until), name));
            expireDateText.setText(AppUtils.formatTimestamp(freeSpin.getExpirationMillis(), "dd/MM/yyyy"));

            // Visibility is set in both branches because holders are reused. A count hidden on a
            // recycled free-games row would otherwise stay hidden on a free-spins row.
            if (showCount) {
                countTitleText.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                countTitleText.setText(String.format("%s :", name));
                countText.setText(Integer.toString(freeSpin.getFreeRoundsLeft()));
            } else {
                countTitleText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }
        }
    }

    private class FreeSpinGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatButton playButton;
        TextView titleText;
        /**
         * Saved by bind so a tap reports the game currently shown in this reused holder.
         */
        GameViewModel game;

        FreeSpinGameViewHolder(@NonNull View itemView) {
            super(itemView);

            playButton = itemView.findViewById(R.id.btn_play_now);
            titleText = itemView.findViewById(R.id.tv_game_title);

            // The listener is attached once at creation; bind only swaps the game it reports.
            playButton.setOnClickListener(this);
        }

        void bind(GameViewModel game) {
            this.game = game;
            titleText.setText(game.getTitle());
        }

        @Override
        public void onClick(View v) {
            if (gameClickListener != null) {
                gameClickListener.onGameSelected(game);
            }
        }

    }
}
