/*
 * Virtuals screen that hosts a VirtualsView built by the activity's view factory and drives it
 * through a VirtualsPresenter. Its arguments carry a section number and a subscription key:
 * onCreate reads them, and onCreateView picks the presenter's section from them. Each time the
 * fragment becomes visible it schedules a reload 600 ms later on the main thread. becomeHidden
 * cancels that reload, resets live state and detaches the listener. Selecting a game opens it only
 * for logged-in users and otherwise shows the login screen.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;
import common.models.CommonSbCasinoConfiguration;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.virtuals.VirtualsView;
import common.views.virtuals.VirtualsPresenter;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.VirtualSportsManager;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

public class VirtualsFragment extends SportsbookBaseFragment implements VirtualsView.Callback, SelfExclusionView.ActionListener {

    public static final String SUBSCRIPTION_KEY = "subscriptionKey";
    public static final String SELECTED_SECTION = "selectedSection";

    /**
     * Package-visible fields assigned only through the subcomponent injection in onAttach.
     */
    RemoteApi navigator;
    SiteConfigManager configProvider;
    SelfExclusionViewModel selfExclusionViewModel;
    ImageLoader imageLoader;

    VirtualsPresenter virtualsPresenter;
    private VirtualsView virtualsView;
    private int selectedSection;
    private String subscriptionKey;
    /**
     * Bound to the main looper, so the delayed reload always runs on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in becomeHidden cancels exactly what
     * becomeVisible posted.
     */
    private final Runnable refreshRunnable = this::refreshVirtuals;

    public VirtualsFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___virtuals));
    }

    private CommonSbCasinoConfiguration getCasinoConfiguration() {
        return configProvider.getServerConfig();
    }

    private void refreshVirtuals() {
        // When server config disables both instant games and virtuals, this navigates back and
        // loads nothing.
        if (!getCasinoConfiguration().isInstantGamesEnabled() && !getCasinoConfiguration().isVirtualsEnabled()) {
            getComponent().getSportsBookFlow().navigateBack();
            return;
        }

        if (virtualsPresenter != null)
            virtualsPresenter.loadVirtuals(subscriptionKey, getCasinoConfiguration());

        // Adds the fragment as a listener again, because becomeHidden removed it; onCreateView
        // adds it the first time.
        if (virtualsView != null)
            virtualsView.addListener(this);
    }

    public static VirtualsFragment newInstance(int selectedSection) {
        // Only section 2 is kept; any other value, for example 0 or 5, becomes 1. Both cases use
        // an empty subscription key.
        return createInstance(selectedSection != 2
                ? 1
                : 2, "");
    }

    private static VirtualsFragment createInstance(int selectedSection, String subscriptionKey) {
        VirtualsFragment fragment = new VirtualsFragment();

        Bundle args = new Bundle();
        // Stored as arguments so the values survive fragment recreation; onCreate reads them back.
        args.putInt(SELECTED_SECTION, selectedSection);
        args.putString(SUBSCRIPTION_KEY, subscriptionKey);
        fragment.setArguments(args);

        return fragment;
    }

    public static VirtualsFragment newSubscriptionInstance(String subscriptionKey) {
        // Subscription instances always open section 1, which onCreateView maps to VIRTUAL_SPORTS.
        return createInstance(1, subscriptionKey);
    }

    @Override
    public void onSelected(String url) {
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();

        // When not logged in, the login screen opens and the URL is not kept.
        if (loggedIn)
            virtualsPresenter.loadInstantGame(url);
        else
            ((BaseActivity) requireActivity()).openLoginScreen();
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();
        // If the fragment is hidden within 600 ms, becomeHidden removes this pending run before it
        // fires.
        refreshHandler.postDelayed(refreshRunnable, 600L);
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
        // Removed first, so a pending reload cannot add the listener back after it is removed
        // below.
        refreshHandler.removeCallbacks(refreshRunnable);

        if (virtualsPresenter != null)
            virtualsPresenter.resetLiveState();

        if (virtualsView != null)
            virtualsView.removeListener(this);
    }

    @Override
    public void onPairSelected(String url, String message) {
        ((MainActivity) getActivity()).openInstantGameUrl(url, message);
    }

    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).onRedirect("contact", true);
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection here requires the host to be a MainActivity; with any other host the injected
        // fields stay null.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to an empty key and section 1.
        subscriptionKey = getArguments() != null ? getArguments().getString(SUBSCRIPTION_KEY, "") : "";
        selectedSection = getArguments() != null ? getArguments().getInt(SELECTED_SECTION, 1) : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only here, so virtualsView is null until onCreateView runs; refreshVirtuals and
        // becomeHidden check for that.
        virtualsView = ((BaseBettingActivity) requireActivity()).getDependencyContainer()
                .getViewFactory().createVirtualsView(container, imageLoader, selfExclusionViewModel, this, this);
        virtualsView.addListener(this);
        View rootView = virtualsView.getRootView();

        virtualsPresenter = new VirtualsPresenter(virtualsView, new VirtualSportsManager(), navigator);
        // Section 1 maps to VIRTUAL_SPORTS, and any other value, such as 2, maps to INSTANT_GAMES.
        VirtualsPresenter.SectionType selectedSection = this.selectedSection == 1
                ? VirtualsPresenter.SectionType.VIRTUAL_SPORTS
                : VirtualsPresenter.SectionType.INSTANT_GAMES;
        // Sets the initial section with the same subscription key that the later delayed refresh
        // passes to loadVirtuals.
        virtualsPresenter.selectSection(subscriptionKey, selectedSection, getCasinoConfiguration());

        return rootView;
    }
}
