/*
 * Backs a spinner that lets the user choose a stats provider from a StatsDto. setStats copies the
 * DTO's stat list, puts a placeholder entry with provider 0 at index 0, drops entries that
 * StatsFilterHelper.isPrimaryStat rejects, and refreshes the views. getCount, getItem and both
 * view methods read that filtered list by position. A touched flag is cleared each time a
 * drop-down row is drawn and set again when a row gets ACTION_DOWN, so isTouched tells callers
 * whether the selection came from a user touch.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.helpers.StatsFilterHelper;
import gr.valdelor.sportsbook.models.StatDto;
import gr.valdelor.sportsbook.models.StatsDto;

import java.util.ArrayList;

public class StatsProviderAdapter extends BaseAdapter {

	Context context;
	ArrayList<StatDto> statItems;

    StatsDto stats;
	private boolean touched = false;

    public StatsProviderAdapter(Context context, StatsDto statsDto) {
        this.context = context;
        this.setStats(statsDto);
    }

	@Override
	public StatDto getItem(int position) {
		StatDto statDto = statItems.get(position);
        if(StatsFilterHelper.isPrimaryStat(statDto))
            return statDto;
        return null;
	}

	@Override
	public long getItemId(int location) {
		// Every row reports id 0.
		return 0;
	}

	public boolean isTouched() {
		return touched;
	}

    /**
     * A null DTO or null stat list changes nothing, and the previous list stays in place.
     */
    public void setStats(StatsDto statsDto) {
        if (statsDto != null && statsDto.getStats() != null) {

            // Skip the update when the same stats object is set again and it already has a url
            boolean statsHasUrl = false;
            // The skip applies only when the identical instance is passed again; a different
            // instance is always rebuilt.
            if (statsDto == stats && stats.getStats() != null) {
                for (StatDto statEventDto : stats.getStats()) {
                    if (statEventDto != null) {
                        String url = statEventDto.getUrl();
                        if (AppUtils.isNonEmptyString(url)) {
                            statsHasUrl = true;
                            break;
                        }
                    }
                }
            }

            if (!statsHasUrl) {
                this.stats = statsDto;
                statItems = new ArrayList<>();
                statItems.addAll(this.stats.getStats());
                // For stats [A(provider 2), B(provider 1)], the list becomes [placeholder(0), A,
                // B] before filtering.
                StatDto statDtoNoField = new StatDto();
                statDtoNoField.setProvider(0);
                statItems.add(0, statDtoNoField);
                // Removes from the end so that removing an entry does not shift the indices still
                // to be checked.
                for (int i = statItems.size() - 1; i >= 0; i--) {
                    if (!StatsFilterHelper.isPrimaryStat(statItems.get(i)))
                        statItems.remove(i);
                }
                notifyDataSetChanged();
            }
        }
    }

	public StatsProviderAdapter setTouched(boolean touched) {
		this.touched = touched;
		return this;
	}

	@Override
	public int getCount() {
        // Counts again with the same filter used when the list was built.
        int count = 0;
        if(statItems != null){
            for(StatDto statDto : statItems){
                if(StatsFilterHelper.isPrimaryStat(statDto))
                    count++;
            }
        }
		return count;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_spinner_item_stats_provider_dropdown, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text1);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_field);
		String name = null;
		int res = R.drawable.no_field;
		if (statItems != null) {
			// Provider codes 1, 3, 5 and 6 get the gipedo_3d icon and 3D label, 2 and 4 get the
			// gipedo icon and normal label, and any other code, including the provider-0
			// placeholder, gets no_field.
			switch (statItems.get(position).getProvider()) {
				case 1:
				case 3:
				case 5:
				case 6:
					res = R.drawable.gipedo_3d;
					name = AppUtils.getString(R.string.live_event___3d_field_button);
					break;
				case 2:
				case 4:
					res = R.drawable.gipedo;
					name = AppUtils.getString(R.string.live_event___normal_field_button);
					break;
				default:
					name = AppUtils.getString(R.string.live_event___no_field_button);
					res = R.drawable.no_field;
			}
		} else {
			name = AppUtils.getString(R.string.live_event___no_field_button);
		}

		icon.setImageResource(res);
		textView.setText(name);
		// Drawing a drop-down row clears the flag, so only a touch made after the rows are shown
		// sets it.
		touched = false;
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touched = true;
				}
				// Returning false lets the touch reach the default handling, so the row can still
				// be selected.
				return false;
			}
		});
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_spinner_item_stats_provider, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_field);
		// With no list the icon is no_field; otherwise provider 0 shows the unselected incidents
		// icon and any other provider shows the selected one.
		icon.setImageResource((statItems != null) ? (statItems.get(position).getProvider() == 0) ? R.drawable.ic_live_event_incidents_unselected : R.drawable.ic_live_event_incidents_selected : R.drawable.no_field);
		return convertView;
	}
}
