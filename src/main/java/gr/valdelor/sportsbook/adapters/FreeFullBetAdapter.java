/*
 * Shows a list of bet credit rows, each styled as a full bet when the item's tab index is 1 and as
 * a free bet otherwise, and reports taps on a row to an optional listener. setItems swaps the list
 * and redraws every row. Each holder keeps the item it last bound, so its click handler reports
 * that item's count along with the row's x position and the amount label's measured size. A tap
 * within 200 ms of the previous tap on the same row is dropped.
 */
package gr.valdelor.sportsbook.adapters;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;

import gr.valdelor.sportsbook.viewModels.BaseBetViewModel;

import java.util.ArrayList;

public class FreeFullBetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped item's count, the row's x offset within its parent, and the amount
     * label's measured width and height.
     */
    public interface OnAmountClickListener {
        void onItemClick(int count, int amountX, int amountWidth, int amountHeight);
    }

    private ArrayList<BaseBetViewModel> items;
    private OnAmountClickListener amountClickListener;

    public FreeFullBetAdapter(ArrayList<BaseBetViewModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreeFullBetViewHolder itemHolder = (FreeFullBetViewHolder) holder;

        itemHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_freefullbet, parent, false);
        return new FreeFullBetViewHolder(view);
    }

    /**
     * Replaces the list reference and refreshes all rows. Passing null shows an empty list, since
     * getItemCount treats null as zero.
     */
    public void setItems(ArrayList<BaseBetViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAmountClickListener(OnAmountClickListener onAmountClickListener) {
        this.amountClickListener = onAmountClickListener;
    }

    class FreeFullBetViewHolder extends RecyclerView.ViewHolder {

        private View mainView;
        private TextView amountText;
        private TextView typeText;
        private BaseBetViewModel item;

        FreeFullBetViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.ll_main_view);
            amountText = itemView.findViewById(R.id.tv_amount);
            typeText = itemView.findViewById(R.id.tv_type);

            mainView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With no listener set, taps do nothing. item is whichever model this holder
                    // bound most recently.
                    if (amountClickListener != null) {
                        amountClickListener.onItemClick(item.getCount(), (int) itemView.getX(), amountText.getMeasuredWidth(), amountText.getMeasuredHeight());
                    }
                }
            });
        }

        void bind(BaseBetViewModel item) {
            this.item = item;
            // A tab index of 1 picks the full-bet background, label, amount background and text
            // colour; any other index picks the free-bet ones.
            mainView.setBackground(item.getTabIndex() == 1 ? AppUtils.getDrawable(R.drawable.bg_flb_list) : AppUtils.getDrawable(R.drawable.bg_frb_list));
            amountText.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(this.item.getAmount()));
            typeText.setText(AppUtils.getString(item.getTabIndex() == 1 ? R.string.betslip___fullbet : R.string.betslip___freebet));
            amountText.setBackground(item.getTabIndex() == 1 ? AppUtils.getDrawable(R.drawable.bg_fullbet_amount) : AppUtils.getDrawable(R.drawable.bg_freebet_amount));
            typeText.setTextColor(item.getTabIndex() == 1 ? AppUtils.getColor(R.color.jupiter) : AppUtils.getColor(R.color.hermes));
        }

        /**
         * Debounces clicks per row. A click within 200 ms of the previous click reaching this
         * listener is swallowed.
         */
        abstract class DebouncedClickListener implements View.OnClickListener {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long currentClickTime = SystemClock.uptimeMillis();
                long clickElapsedTime = currentClickTime - lastClickTime;
                // The time is stored even for swallowed clicks. Taps at 1000, 1150 and 1300 ms run
                // only the first, because each gap is 150 ms. lastClickTime starts at 0, so a
                // first tap passes unless it comes within 200 ms of uptime start.
                lastClickTime = currentClickTime;
                if (clickElapsedTime <= 200) {
                    return;
                }
                onSingleClick(v);
            }

            public abstract void onSingleClick(View v);
        }
    }
}
