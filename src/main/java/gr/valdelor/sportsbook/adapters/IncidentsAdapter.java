/*
 * Shows a list of match incidents, one row per IncidentDto, each with an optional icon, a time and
 * a description. RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to
 * fill it through bindIncident. The adapter only reads the list it is given. showEmptyTimes
 * decides whether a row without a time keeps a blank time view on screen or drops it.
 */
package gr.valdelor.sportsbook.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.models.IncidentDto;

import java.util.ArrayList;
import java.util.Locale;

public class IncidentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given; a null list makes getItemCount return 0, so no row is ever
     * bound.
     */
    private ArrayList<IncidentDto> incidents;
    private boolean showEmptyTimes;


    public IncidentsAdapter(ArrayList<IncidentDto> incidents, boolean showEmptyTimes) {
        this.incidents = incidents;
        this.showEmptyTimes = showEmptyTimes;

    }

    @Override
    public int getItemCount() {
        if (incidents != null)
            return incidents.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IncidentViewHolder) holder).bindIncident(incidents.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_dialog_incident, parent, false);
        return new IncidentViewHolder(view);
    }

    class IncidentViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private ImageView icon;
        private TextView descriptionView;

        public IncidentViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.iv_incident);
            timeView = (TextView) itemView.findViewById(R.id.tv_incident_time);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_incident);
        }

        /**
         * A null time becomes an empty string; any other time is shown as given. With
         * showEmptyTimes true the time view stays VISIBLE even when blank; with it false a null or
         * empty time sets it GONE.
         */
        void bindIncident(IncidentDto incidentDto) {
            // set icon
            int incidentIcon = SportIcons.getInstance().getIncidentIcon(incidentDto.getTypeOfIncident());
            // A lookup result of -1 means this incident type has no icon. The drawable is cleared
            // and the view set GONE, so no empty icon space stays in the row.
            icon.setImageDrawable(incidentIcon != -1 ? AppUtils.getDrawable(incidentIcon) : null);
            icon.setVisibility((incidentIcon != -1) ? View.VISIBLE : View.GONE);
            // set time
            this.timeView.setText(String.format(Locale.getDefault(), "%s", incidentDto.getTimeOfIncident() != null && (!incidentDto.getTimeOfIncident().isEmpty() || !showEmptyTimes) ? incidentDto.getTimeOfIncident() : ""));
            // hide time if it's empty
            this.timeView.setVisibility(AppUtils.isNonEmptyString(this.timeView.getText().toString()) || showEmptyTimes ? View.VISIBLE : View.GONE);
            //set description
            this.descriptionView.setText(incidentDto.getDescription());
        }
    }

}
