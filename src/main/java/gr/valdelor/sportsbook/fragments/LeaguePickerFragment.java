/*
 * Lets the user pick leagues either for one fixed sport or, in favourites mode, across sports
 * chosen from a tab strip. onCreate reads the arguments from createInstance, onCreateView builds
 * the views and the ItemType adapter, and onViewCreated starts the first loadSports; each tab
 * selection then loads another sport into the same adapter. The adapter reports selection changes,
 * which replace preselectedLeagues and set the save and trash buttons. submitLeagues hands that
 * list to the LeaguePickerListener, which also hears about cancel, sport clicks and view
 * destruction.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.SuccessCallback;
import common.helpers.hubfragment.SportsbookHubEvents;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.adapters.ItemType;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.models.SportsIdDto;
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LeaguePickerFragment extends SportsbookBaseFragment {
    private String sportId;
    private String sport;
    private boolean showOutrights;
    private boolean showSportPicker;
    /**
     * Decides whether closing cancels or submits, and keeps the save button enabled even when
     * nothing is selected.
     */
    private boolean isFavouritesList = false;
    /**
     * Starts as the PRESELECTED_LEAGUES argument, which is null from newInstance, and is replaced
     * by each onSelectionChanged list. submitLeagues reports whatever it holds at that moment.
     */
    private List<String> preselectedLeagues;

    private RecyclerView leaguesList;
    private ItemType adapter;

    private BadgeTabLayout sportTabs;
    private FrameLayout loader;
    private ImageButton closeButton;
    private LeaguePickerListener pickerListener;

    private TextView titleView;
    private ImageView sportIcon;
    private TextView saveButton;
    private ImageView trashButton;

    @Inject ParamsCallback appHelper;

    public interface LeaguePickerListener {
        void onPickerCancelled();
        void onLeaguesSaved(List<String> leagues);
        void onLeagueSelected(String sportName, ArrayList<String> leagues);
        void onPickerClosed();
    }

    private void setTrashEnabled(boolean enabled) {
        trashButton.setEnabled(enabled);
        // A disabled trash button is dimmed to 0.34 alpha; an enabled one is fully opaque.
        trashButton.setAlpha(enabled ? 1.0f : 0.34f);
    }

    private void onSaveClick(View v) {
        this.submitLeagues();
    }

    private void onTrashClick(View v) {
        this.clearSelection();
    }

    private void onCloseClick(View v) {
        // In favourites mode, or before the adapter is initialized, closing cancels. Otherwise the
        // selection is emptied and submitted, so the listener gets onLeaguesSaved with an empty
        // list.
        if (isFavouritesList || !adapter.isInitialized()) {
            notifyCancelled();
        } else {
            preselectedLeagues.clear();
            submitLeagues();
        }
    }

    public static LeaguePickerFragment newInstance(String sport, String sportId) {
        // Single-sport picker: outrights shown, no sport tabs, not favourites, and nothing
        // preselected.
        LeaguePickerFragment leaguePickerFragment =
                LeaguePickerFragment.createInstance(null, sport, sportId, true, false, false);
        return leaguePickerFragment;
    }

    public static LeaguePickerFragment newFavouritesInstance(ArrayList<String> preselectedLeagues) {
        // Favourites picker: no sport name or id, sport tabs shown and outrights hidden; onCreate
        // replaces the null sport and id with defaults.
        LeaguePickerFragment leaguePickerFragment =
                LeaguePickerFragment.createInstance(preselectedLeagues, null, null, false, true, true);
        return leaguePickerFragment;
    }

    public static LeaguePickerFragment createInstance(ArrayList<String> preselectedLeagues, String sport, String sportId, boolean showOutrights, boolean showSportPicker, boolean isFavouritesList) {
        LeaguePickerFragment fragment = new LeaguePickerFragment();
        Bundle args = new Bundle();
        args.putString("SPORTID", sportId);
        args.putString("SPORT", sport);
        args.putBoolean("SHOW_OUTRIGHTS", showOutrights);
        args.putBoolean("SHOW_SPORT_PICKER", showSportPicker);
        args.putBoolean("IS_FAVOURITES_LIST", isFavouritesList);
        args.putStringArrayList("PRESELECTED_LEAGUES", preselectedLeagues);
        fragment.setArguments(args);

        return fragment;
    }

    public void setPickerListener(LeaguePickerListener listener){
        pickerListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity())
                    .getSubcomponent()
                    .injectLeaguePickerFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getString with a default also returns the default when the stored value is null.
        // A favourites instance therefore ends up with sportId FOOT and an empty sport, so the
        // icon falls back to the star and the title to the favourite leagues string.
        if (getArguments() != null) {
            sportId = getArguments().getString("SPORTID", "FOOT");
            sport = getArguments().getString("SPORT", "");
            showOutrights = getArguments().getBoolean("SHOW_OUTRIGHTS", false);
            showSportPicker = getArguments().getBoolean("SHOW_SPORT_PICKER", false);
            isFavouritesList = getArguments().getBoolean("IS_FAVOURITES_LIST", false);
            preselectedLeagues = getArguments().getStringArrayList("PRESELECTED_LEAGUES");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_league_picker, container, false);
        leaguesList = rootView.findViewById(R.id.rv_leagues);
        sportTabs = rootView.findViewById(R.id.tl_sport_picker);

        saveButton = rootView.findViewById(R.id.cfl_bottom_button);
        // Until the adapter reports a selection change, save is enabled only in favourites mode.
        saveButton.setEnabled(isFavouritesList);
        trashButton = rootView.findViewById(R.id.ib_trash_button);

        titleView = rootView.findViewById(R.id.tv_league_picker_title);
        sportIcon = rootView.findViewById(R.id.iv_league_picker_sport_icon);
        // A non-empty sport name picks the icon by sportId; otherwise the yellow star is shown.
        sportIcon.setImageResource(AppUtils.isNonEmptyString(sport) ? SportIcons.getInstance().getSportIcon(sportId) : R.drawable.ic_star_yellow);

        if (showSportPicker) {
            sportTabs.setVisibility(View.VISIBLE);

            sportTabs.populateSportsTree(SportsDataManager.getInstance().getSportsTree(), false, null, null);
            saveButton.setText(R.string.generic___save_button_caps);

            sportTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only tabs tagged with a String are treated as sport ids, and selecting one
                    // reloads the list for that sport.
                    if (tab.getTag() instanceof String) {
                        LeaguePickerFragment.this.loadSports((String) tab.getTag());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        } else {
            sportTabs.setVisibility(View.GONE);
        }

        loader = rootView.findViewById(R.id.loader);
        // The adapter receives the outrights flag and the initial preselected list when it is
        // built.
        this.adapter = new ItemType(getContext(), showOutrights, preselectedLeagues, appHelper);
        closeButton = rootView.findViewById(R.id.ib_close_button);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        leaguesList.setLayoutManager(mLayoutManager);
        leaguesList.setItemAnimator(new ChangeAnimationsItemAnimator(false));

        this.adapter.setListener(new ItemType.LeaguePickerListener() {
            @Override
            public void onEmptyStateChanged(final boolean show) {
                // The no-results view is toggled through post, so the change runs later from the
                // view's message queue rather than inside the adapter callback.
                rootView.post(() -> setNoResultsVisibility(rootView, show));
            }

            @Override
            public void onSelectionChanged(List<String> leagues) {
                // Stored as the list to submit. Save stays enabled in favourites mode even when
                // the list is empty, and trash is enabled only when at least one league is
                // selected.
                LeaguePickerFragment.this.preselectedLeagues = leagues;
                boolean hasLeagues = AppUtils.isNotEmpty(leagues);
                saveButton.setEnabled(isFavouritesList || hasLeagues);
                setTrashEnabled(leagues != null && !leagues.isEmpty());
            }

            @Override
            public void onSportClicked(String sportId, ArrayList<String> preselectedLeagues) {
                // Forwarded unchanged; the sport id arrives in the listener's sportName parameter.
                pickerListener.onLeagueSelected(sportId, preselectedLeagues);
            }
        });

        saveButton.setOnClickListener(this::onSaveClick);
        trashButton.setOnClickListener(this::onTrashClick);

        titleView.setText(AppUtils.isNonEmptyString(sport) ? sport : AppUtils.getString(R.string.hot___favourite_leagues_title));
        closeButton.setOnClickListener(this::onCloseClick);

        leaguesList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reported on every view destruction, whether or not the picker was cancelled or saved
        // first.
        if (this.pickerListener != null) {
            this.pickerListener.onPickerClosed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses the sportId from the arguments, which is FOOT when none was given;
        // later loads come from tab selections.
        loadSports(sportId);
    }

    private static void setNoResultsVisibility(View rootView, boolean show){
        rootView.findViewById(R.id.no_results).setVisibility(show? View.VISIBLE: View.GONE);
    }

    public void submitLeagues(){
        if (this.pickerListener != null) {
            this.pickerListener.onLeaguesSaved(preselectedLeagues);
        }
    }

    public void clearSelection() {
        // Trash is disabled first, then the hub event is sent through appHelper, and only then
        // does the adapter reset its data.
        setTrashEnabled(false);
        appHelper.accept(SportsbookHubEvents.SportsbookHubFactory.removeFavouriteTrash());
        adapter.initializeData();
    }

    public void notifyCancelled(){
        if (this.pickerListener != null){
            this.pickerListener.onPickerCancelled();
        }
    }

    public void loadSports(String sportId) {
        // While the request runs, the list is hidden and the loader shown. On success the response
        // goes to the adapter and the list reappears; on error only the loader is hidden, so the
        // list stays hidden.
        leaguesList.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        new SportsbookApi<SportsIdDto>().getSportById(sportId, getClass().getSimpleName(), new SuccessCallback<BaseResponse<SportsIdDto>>() {
            @Override
            public void accept(BaseResponse<SportsIdDto> response) {
                SportsIdDto myResponse = response.getData();
                adapter.setSport(myResponse);
                loader.setVisibility(View.GONE);
                leaguesList.setVisibility(View.VISIBLE);
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
                loader.setVisibility(View.GONE);
            }
        });
    }
}
