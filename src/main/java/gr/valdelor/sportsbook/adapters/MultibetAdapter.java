/*
 * Shows suggested bet selections as a count subheader followed by one card per selection, or as a
 * single error row when the data reports no selections. setMultibetData rebuilds the list and
 * marks each card selected when the betslip manager already contains its selection id.
 * updateSelectionStates later re-syncs those flags by matching list index to DTO index. Card
 * buttons and the refresh button report back through MultibetListener. rejectSelection and
 * replaceSelection answer a change request by redrawing or swapping one card, which also ends that
 * card's loading shimmer. Analytics events carrying an error_code value are logged on the error
 * paths.
 */
package gr.valdelor.sportsbook.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.kaizengaming.betano.R;

import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;

import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.models.MultibetDto;
import gr.valdelor.sportsbook.models.MultibetSelectionDto;
import gr.valdelor.sportsbook.viewModels.MultibetSelectionState;

import java.util.ArrayList;
import java.util.Locale;

public class MultibetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Optional for most paths. It must be set before a refresh click, because onRefreshClick calls
	 * it directly.
	 */
	private MultibetListener listener;
	/**
	 * Index 0 holds the subheader or the error row. Cards follow at 1 to n, in the same order as
	 * the DTO's selections.
	 */
	private ArrayList<SuggestionItem> items = new ArrayList<>();

	/* Listeners & Callbacks */

	public interface MultibetListener {
		void onSelectionToggled(String selectionId, boolean selected);
		void onChangeSelectionClicked(String encodedPayload, int position);
		void onRefreshClicked();
		void showMessage(String message);
	}

	public void setListener(MultibetListener listener) {
		this.listener = listener;
	}

	/* Methods */

	public void setMultibetData(@Nullable MultibetDto multibetData) {
		// Null data leaves the current list and display untouched.
		if (items == null || multibetData == null) return;

		items.clear();
		// The branch and the subheader count come from getNumberOfSelections, not from the size of
		// the selections list.
		if (multibetData.getNumberOfSelections() > 0) {
			items.add(new SuggestionItem(multibetData.getNumberOfSelections()));

			for (MultibetSelectionDto selection : multibetData.getSelections()) {
				final MultibetSelectionState item = new MultibetSelectionState();
				item.setSelection(selection);

				// Seeds each card's state from the betslip manager and copies it onto the DTO, so
				// both start out equal.
				item.setSelected(BetslipManager2.getInstance().containsSelection(selection.getSelectionId()));
				selection.setSelected(item.isSelected());
				items.add(new SuggestionItem(item));
			}

			// The out-of-range message is logged and shown only when a listener is set.
			if (AppUtils.isNonEmptyString(multibetData.getOutOfRangeMessage()) && listener != null)
			{
				AnalyticsLogger.logEvent("bet_mentor", AppUtils.putString(new Bundle(), "error_code", "out_of_range_provided_amount"));
				listener.showMessage(multibetData.getOutOfRangeMessage());
			}
		} else {
			// The error code is the DTO's error text, or "generic_error" when that is empty. The
			// SuggestionItem(String) constructor then logs a second event with "generic_error".
			AnalyticsLogger.logEvent("bet_mentor", AppUtils.putString(new Bundle(), "error_code", AppUtils.isNonEmptyString(multibetData.getError()) ? multibetData.getError() : "generic_error"));
			items.add(new SuggestionItem(multibetData.getError()));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() { return items != null ? items.size() : 0; }

	@Override
	public int getItemViewType(int position) {
		// The view type is the item's own type: 0 for a card, 1 for the subheader, 2 for an error.
		return items.get(position).getType();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Each type casts to the holder that onCreateViewHolder built for it. Any other type binds
		// nothing.
		switch (items.get(position).getType()) {
			case 0:
				((SuggestionViewHolder) holder).bind(items.get(position).getSelection());
				break;
			case 1:
				((SubheaderViewHolder) holder).bindEventsCount(items.get(position).getCount());
				break;
			case 2:
				((ErrorViewHolder) holder).bindError(items.get(position).getMessage());
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1:
				final View subheader = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multibet_subheader, parent, false);
				return new SubheaderViewHolder(subheader);
			case 2:
				final View error = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multibet_error, parent, false);
				return new ErrorViewHolder(error);
			case 0:
			// Types other than 1 and 2 fall back to the card layout.
			default:
				final View suggestion = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multibet_suggestion, parent, false);
				return new SuggestionViewHolder(suggestion);
		}
	}

	/* Update logic */

	public void updateSelectionStates(MultibetDto newData) {
		if (items == null || newData == null) return;

		for (int i = 0; i < items.size(); i++) {
			// Skips the subheader and error rows, which carry no selection.
			if (items.get(i).selection == null) continue;

			final boolean currentSelectionState = items.get(i).selection.isSelected();
			// Card i maps to newData selection i - 1 because index 0 is the subheader. newData
			// must therefore list selections in the same order and have at least as many as there
			// are cards. Example: card 3 reads selection 2.
			final boolean newState = BetslipManager2.getInstance().containsSelection(
					newData.getSelections().get(i - 1).getSelectionId());

			// Only cards whose state actually changed are redrawn.
			if (currentSelectionState != newState) {
				items.get(i).selection.setSelected(BetslipManager2.getInstance().containsSelection(
						newData.getSelections().get(i - 1).getSelectionId()));

				// Update underlying selection DTO
				items.get(i).selection.getSelection().setSelected(items.get(i).selection.isSelected());

				notifyItemChanged(i);
			}
		}
	}

	public void rejectSelection(int position, String error) {
		// An out-of-range position falls back to a full redraw. Example: with 4 items, valid
		// positions are 0 to 3, so 4 redraws everything.
		if (position < 0 || position > getItemCount() - 1) { notifyDataSetChanged(); return; }

		// Rebinding calls setLoading(false), which restores the card content hidden by the
		// change-button shimmer.
		notifyItemChanged(position);

		AnalyticsLogger.logEvent("bet_mentor", AppUtils.putString(new Bundle(), "error_code", "no_more_selections"));

		if (AppUtils.isNonEmptyString(error) && listener != null) listener.showMessage(error);
	}

	public void replaceSelection(MultibetSelectionState newSelection, String error, int position) {
		if (position < 0 || position > getItemCount() - 1) { notifyDataSetChanged(); return; }

		// With no replacement, the old card is rebound, which only ends its loading state.
		if (newSelection == null) {
			notifyItemChanged(position);
			return;
		}

		// Swaps in place and keeps the item count, so a change notification is enough.
		items.remove(position);
		items.add(position, new SuggestionItem(newSelection));
		notifyItemChanged(position);

		// Logs the same error code as rejectSelection.
		AnalyticsLogger.logEvent("bet_mentor", AppUtils.putString(new Bundle(), "error_code", "no_more_selections"));

		if (AppUtils.isNonEmptyString(error) && listener != null) {
			listener.showMessage(error);
		}
	}

    class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        View contentView;
        TextView regionView;
        ShimmerFrameLayout shimmerContainer;
        TextView eventNameView;
        TextView stakeView;
        TextView selectionNameView;
        TextView reasoningView;
        TextView marketNameView;
        TextView dateView;
        AppCompatImageButton changeSelectionButton;
        AppCompatImageButton addSelectionButton;
        /**
         * The state from the last bind. The click handlers read and mutate it.
         */
        MultibetSelectionState item;

        SuggestionViewHolder(View itemView)
        {
            super(itemView);

            contentView = itemView.findViewById(R.id.cv_suggestion_content);
            regionView = itemView.findViewById(R.id.tv_league_region);
            shimmerContainer = itemView.findViewById(R.id.shimmer_view_container);
            eventNameView = itemView.findViewById(R.id.tv_event_name);
            stakeView = itemView.findViewById(R.id.tv_stake_value);
            selectionNameView = itemView.findViewById(R.id.tv_selection_name);
            reasoningView = itemView.findViewById(R.id.tv_suggestion_reason);
            marketNameView = itemView.findViewById(R.id.tv_market_name);
            dateView = itemView.findViewById(R.id.tv_event_date);
            changeSelectionButton = itemView.findViewById(R.id.btn_change_selection);
            addSelectionButton = itemView.findViewById(R.id.btn_add_selection);
            
            changeSelectionButton.setOnClickListener(this);
            addSelectionButton.setOnClickListener(this);
        }

        /**
         * Shows either the shimmer or the content, and starts or stops the shimmer animation to
         * match.
         */
        private void setLoading(boolean isLoading) {
			shimmerContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        	if (isLoading) shimmerContainer.startShimmer();
        	else shimmerContainer.stopShimmer();
		}

        void bind(MultibetSelectionState selectionState)
        {
            // A null state returns early, so the row keeps its previous content and loading state.
            if (selectionState == null) return;
            setLoading(false);
            item = selectionState;

            eventNameView.setText(selectionState.getSelection().getEventName());
            marketNameView.setText(selectionState.getSelection().getMarketName());
            selectionNameView.setText(selectionState.getSelection().getName());

            // The region line appears only when both region and league descriptions are non-empty,
            // joined as "region - league".
            if (AppUtils.isNonEmptyString(selectionState.getSelection().getRegionDescription())
                    && AppUtils.isNonEmptyString(selectionState.getSelection().getLeagueDescription()))
            {
                regionView.setVisibility(View.VISIBLE);
                regionView.setText(String.format("%s - %s",
                        selectionState.getSelection().getRegionDescription(),
                        selectionState.getSelection().getLeagueDescription()));
            }
            else regionView.setVisibility(View.GONE);

            dateView.setText(AppUtils.formatTimestamp(selectionState.getSelection().getStartTime(),
                    "dd/MM/yyyy - HH:mm"));

            stakeView.setText(AppUtils.formatDecimal(
                    selectionState.getSelection().getPrice(), 2, 2, Locale.US));

            reasoningView.setText(selectionState.getSelection().getReasoning());

            // The icon reflects the bound selected state: remove when selected, add otherwise.
            addSelectionButton.setImageResource(item.isSelected()
					? R.drawable.ic_remove_suggestion_v3 : R.drawable.ic_add_suggestion_v3);
        }

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_change_selection:
					if (listener != null) {
						// The card stays in shimmer until rejectSelection or replaceSelection
						// notifies this position and it is rebound.
						setLoading(true);
						listener.onChangeSelectionClicked(
								item.getSelection().getEncodedPayloadReplacement(), getAdapterPosition());
					}
					break;
				case R.id.btn_add_selection:
				default: {
					if (listener != null) {
						// The state and the DTO flip at once, before the animation starts, so a
						// rebind during the animation already shows the new state.
						item.setSelected(!item.isSelected());
						item.getSelection().setSelected(item.isSelected());

						// Shrink the button, swap its icon, grow it back, then notify the listener
						addSelectionButton.animate().scaleX(0).scaleY(0).setDuration(50).withEndAction(new Runnable() {
							@Override
							public void run()
							{
								// The icon swap happens while the button is scaled to 0. Each half
								// of the animation lasts 50 ms.
								addSelectionButton.setImageResource(item.isSelected() ? R.drawable.ic_remove_suggestion_v3 : R.drawable.ic_add_suggestion_v3);
								addSelectionButton.animate().scaleY(1).scaleX(1).setDuration(50).withEndAction(new Runnable() {
									@Override
									public void run()
									{
										// Newly selected sends the bet ref with false. Deselected
										// sends the selection id with true, because the flag
										// passed is the negation of the new state.
										listener.onSelectionToggled(item.isSelected() ?
												item.getSelection().getBetRef() : item.getSelection().getSelectionId()
												,!item.isSelected());
									}
								}).start();
							}
						}).start();
					}
					break;
				}
			}


		}
    }

	class SubheaderViewHolder extends RecyclerView.ViewHolder
	{
		private final TextView eventsCountView;
		private final ImageButton refreshButton;

		public SubheaderViewHolder(View itemView)
		{
			super(itemView);
			eventsCountView = itemView.findViewById(R.id.tv_events_count);
			refreshButton = itemView.findViewById(R.id.ib_refresh);
			refreshButton.setOnClickListener(view -> onRefreshClick(view));
		}

		private void onRefreshClick(View view) {
			listener.onRefreshClicked();
		}

		void bindEventsCount(int eventsCount)
		{
			// Non-positive counts show "-". Normal style is applied from just after the first
			// colon to the end; without a colon, indexOf gives -1, so the span covers the whole
			// text.
			String fullText = String.format(AppUtils.getString(R.string.multibet___events_count), (
					eventsCount > 0 ? String.valueOf(eventsCount) : "-"));
			SpannableString spannableString = new SpannableString(fullText);
			spannableString.setSpan(new StyleSpan(Typeface.NORMAL), fullText.indexOf(':') + 1, fullText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			eventsCountView.setText(spannableString);
		}
	}

	class ErrorViewHolder extends RecyclerView.ViewHolder
	{
		private final TextView errorTextView;

		public ErrorViewHolder(View itemView)
		{
			super(itemView);
			errorTextView = itemView.findViewById(R.id.tv_error_title);
		}

		void bindError(String errorMessage) {
			errorTextView.setText(errorMessage);
		}
	}

	/**
	 * One list row. type 0 carries a selection, 1 a count and 2 a message, and only the field for
	 * that type is set.
	 */
	class SuggestionItem
	{
		private String message;
		private MultibetSelectionState selection;
		private int count;
		private int type;

		public SuggestionItem(MultibetSelectionState selection)
		{
			this.selection = selection;
			this.type = 0;
		}

		public String getMessage()
		{
			return message;
		}

		public MultibetSelectionState getSelection()
		{
			return selection;
		}

		public int getCount()
		{
			return count;
		}

		public int getType()
		{
			return type;
		}

		public SuggestionItem(int count)
		{
			this.count = count;
			this.type = 1;
		}

		public SuggestionItem(String message)
		{
			// Every error row created logs a "generic_error" event, in addition to any event its
			// caller logs.
			AnalyticsLogger.logEvent("bet_mentor", AppUtils.putString(new Bundle(), "error_code", "generic_error"));
			this.message = message;
			this.type = 2;
		}
	}
}
