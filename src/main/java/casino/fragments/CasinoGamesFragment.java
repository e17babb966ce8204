/*
 * Builds a casino tab screen from banners, an offer carousel, a vertical list of provider
 * categories, a horizontal shortcut strip, swipe-to-refresh and a loading overlay. Dependencies
 * are injected in onAttach and the arguments are read in onCreate. onCreateView then builds each
 * section and, last of all, creates the presenter from presenterFactory with this fragment as its
 * view. The presenter answers through the OffersListView callbacks, and most of them return early
 * unless isViewReady holds. User actions go back to the presenter or out to the
 * CasinoGamesListener, and the banner position is shared with the activity through
 * BannersViewModel.
 */
package casino.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import casino.activities.CasinoBaseActivity;
import casino.activities.MainActivity;
import casino.adapters.CasinoProviderAdapter;
import casino.adapters.ImageShortcutAdapter;
import casino.helpers.CasinoTabs;
import casino.interfaces.OfferDetailsView;
import casino.interfaces.OffersListView;
import casino.presenters.CasinoProviderPresenter;
import casino.viewModels.BannersViewModel;
import casino.viewModels.CategoryViewModel;
import casino.viewModels.GameViewModel;
import casino.viewModels.TextViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.ExternalLinkHelper;
import common.image_processing.ImageLoader;
import common.operation.footer.FooterOperation;
import common.views.TopBannersView;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.widgets.Carousel;

import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is handed to the providers adapter twice, once in its constructor and once as
 * footer listener, and to the presenter factory as the callback view.
 */
public class CasinoGamesFragment extends BaseCasinoFragment implements OffersListView, FooterContract.LinkListener, SelfExclusionView.ActionListener {
    private View rootView;
    private AppBarLayout appBarLayout;
    private FrameLayout bannersContainer;
    private TopBannersView bannersView;
    private BannersViewModel viewModel;
    private RecyclerView providersRecycler;
    private RecyclerView shortcutsRecycler;
    private CasinoProviderAdapter providersAdapter;
    private ImageShortcutAdapter shortcutsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CasinoGamesListener listener;
    /**
     * Null until onCreateView runs; handleBack and onShortcutClicked test it, and a non-null value
     * makes handleBack consume the exit action.
     */
    private OfferDetailsView presenter;
    private Carousel carousel;
    /**
     * These four fields are filled through CasinoGamesFragmentInjector and must be set before
     * onCreateView, which hands them to the adapters, the carousel and the presenter factory.
     */
    CasinoProviderPresenter.CasinoProviderPresenterFactory presenterFactory;
    ViewFactory injector;
    SelfExclusionViewModel selfExclusionViewModel;
    ImageLoader imageLoader;
    private View loadingView;
    /**
     * Holds the last state setLoading applied and starts as true; onHiddenChanged reads it to put
     * the loading view back to GONE.
     */
    private boolean loadingVisible = true;
    /**
     * Read from the "tab_id" argument and given only to the presenter factory; the adapter and the
     * listener calls use the inherited tabId, which setTabId sets.
     */
    private int tabIdArg;


    public CasinoGamesFragment() {
        // The navigator runs this exit action; the base class's setResetHandler also calls
        // setExitAction.
        setExitAction(() -> handleBack());
    }

    /**
     * onCreate reads the "title" and "tab_id" keys back, so a fragment built here has both by the
     * time its view is created.
     */
    public static CasinoGamesFragment newInstance(String title, int tabId) {
        CasinoGamesFragment fragment = new CasinoGamesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("tab_id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Category taps open the category through the presenter, while game taps send both the game
     * and the category it belongs to.
     */
    private void renderProviders(List<CategoryViewModel> offers) {
        if (!isViewReady()) return;
        providersAdapter.setCategories(offers, new CasinoProviderAdapter.CategoryListener() {
            @Override
            public void onCategorySelected(CategoryViewModel category) {
                presenter.showOfferDetails(category);
            }

            @Override
            public void onGameClicked(GameViewModel game, CategoryViewModel category) {
                presenter.showOfferAction(game, category);
            }
        });
    }

    /**
     * Replacing the carousel offers also scrolls the provider list back to its first row.
     */
    private void renderOffers(List<BetAdUnifiedOfferDto> offers) {
        carousel.setOffers(offers, imageLoader);
        providersRecycler.scrollToPosition(0);
    }


    /**
     * Returns true whenever a presenter exists, after asking it to hide the offer, so every exit
     * is consumed once a view has been created; before that it returns false.
     */
    private boolean handleBack() {
        if (presenter != null) {
            presenter.hideOffer();
            return true;
        }
        return false;
    }

    /**
     * Landscape refreshes categories, and portrait or any other value refreshes rows; the method
     * returns early until setupProvidersList has made the adapter.
     */
    private void updateOrientation(int orientation) {
        if (providersAdapter == null) return;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            providersAdapter.refreshCategories();
        } else {
            providersAdapter.refreshRows();
        }
    }

    /**
     * Must run before setupViewModel, which sets the layout manager and adapter on bannersView; a
     * selected banner position is passed to onTabSelected.
     */
    private void setupBannersView() {
        bannersView = new TopBannersView(requireActivity(), getLayoutInflater(), bannersContainer);
        bannersView.addListener(position ->
                onTabSelected(position));
        bannersContainer.addView(bannersView.getRootView());
    }

    private void setupViewModel() {
        if (getActivity() == null) return;
        // Scoped to the activity, so the banner adapter, the loading flag and the count are shared
        // with that activity's other fragments and outlive this view.
        viewModel = new ViewModelProvider(getActivity()).get(BannersViewModel.class);
        bannersView.setLayoutManagerAndAdapter(
                new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false),
                new LinearSnapHelper(),
                viewModel.getAdapter()
        );
        // The loading LiveData is read as whether banners exist; onHasItemsChanged decides what to
        // show.
        viewModel.getLoading().observe(getViewLifecycleOwner(), hasItems ->
                onHasItemsChanged(hasItems)
        );
        viewModel.getCount().observe(getViewLifecycleOwner(), count ->
                scheduleBannerUpdate(count)
        );
    }

    /**
     * Only stores the position in the ViewModel and does not scroll bannersView itself; scrolling
     * happens when the count observer fires.
     */
    private void onTabSelected(int tab) {
        viewModel.setCount(tab);
    }

    /**
     * Banners show only when the flag is true and the ViewModel has an adapter, which is then told
     * that all its data changed; every other case hides them.
     */
    private void onHasItemsChanged(Boolean hasItems) {
        if (hasItems) {
            if (viewModel.getAdapter() != null) {
                bannersView.showBanners();
                viewModel.getAdapter().notifyDataSetChanged();
            } else {
                bannersView.hideBanners();
            }
        } else {
            bannersView.hideBanners();
        }
    }

    /**
     * Each count change posts its own runnable on rootView with the same 100 ms delay, so changes
     * apply in arrival order and each scrolls to the value it carried: counts 2 and then 5 scroll
     * to 2 and then to 5.
     */
    private void scheduleBannerUpdate(Integer tab) {
        rootView.postDelayed(() -> applyBannerPosition(tab), 100L);
    }


    private void applyBannerPosition(Integer position) {
        bannersView.scrollToPosition(position);
    }

    /**
     * Observes the view lifecycle, so the carousel is dropped with its view in onDestroyView. It
     * also receives the stop and start events sent from onHiddenChanged.
     */
    private void setupCarousel() {
        // Returns without registering anything when the layout has no carousel view.
        if (carousel == null) return;
        getViewLifecycleOwner().getLifecycle().addObserver(carousel);
        // Offer actions from the carousel go straight to presenter.handleOfferAction.
        carousel.setListener((offer, offerId) ->
                forwardOfferAction(offer, offerId));
    }

    private void setupProvidersList() {
        if (getActivity() == null) return;
        // isLiveTab is evaluated only once, here, with the inherited tabId, so a later setTabId
        // does not change an adapter that already exists.
        providersAdapter = new CasinoProviderAdapter(injector, new FooterOperation(new SportsbookApi<>()), imageLoader, selfExclusionViewModel, this, CasinoTabs.INSTANCE.isLiveTab(tabId));
        // Orientation is applied before the adapter is attached, so the first layout already uses
        // rows or categories.
        if (getContext() != null) updateOrientation(getContext().getResources().getConfiguration().orientation);
        LinearLayoutManager list = new LinearLayoutManager(getActivity());
        providersRecycler.setLayoutManager(list);
        providersRecycler.setItemAnimator(new ChangeAnimationsItemAnimator(false));
        providersRecycler.setAdapter(providersAdapter);
        providersRecycler.setNestedScrollingEnabled(true);
        providersAdapter.setFooterListener(this);
    }

    private void setupShortcutsList() {
        LinearLayoutManager list = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        shortcutsRecycler.setLayoutManager(list);
        shortcutsRecycler.setItemAnimator(new ChangeAnimationsItemAnimator(false));
        shortcutsRecycler.setNestedScrollingEnabled(true);
        // The pixel size is computed once and captured by the decoration, which adds it to the
        // right of every item, the last one included.
        int margin = getResources().getDimensionPixelSize(R.dimen.generic_margin_large);
        shortcutsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.right = margin;
            }
        });
        shortcutsAdapter = new ImageShortcutAdapter(imageLoader, shortcut ->
                onShortcutClicked(shortcut));
        shortcutsRecycler.setAdapter(shortcutsAdapter);
    }

    /**
     * Presenter callbacks can arrive while the fragment is detached or has no view. During
     * onCreateView getView() is still null, so the guarded callbacks are ignored until the view
     * has been returned.
     */
    private boolean isViewReady() {
        return isAdded() && getActivity() != null && getView() != null;
    }

    private void forwardOfferAction(UnifiedOfferActionDto offer, String offerId) {
        presenter.handleOfferAction(offer, offerId);
    }

    private void onShortcutClicked(TextViewModel shortcut) {
        if (presenter != null) presenter.showBonus(shortcut);
    }

    /**
     * Swipe-to-refresh sends setOfferVisible(true) to the presenter; stopLoading below sends
     * false, and loadNextPage, used as the search shortcut action, calls showOfferEmpty.
     */
    private void requestRefresh() {
        presenter.setOfferVisible(true);
    }

    private void stopLoading() {
        presenter.setOfferVisible(false);
    }

    private void loadNextPage() {
        presenter.showOfferEmpty();
    }

    /**
     * Visibility changes only when it differs from the request, and loadingVisible changes with
     * it; a request that matches the current visibility leaves loadingVisible as it was. For
     * example, a VISIBLE view given setLoading(false) becomes GONE and loadingVisible becomes
     * false.
     */
    private void setLoading(boolean active) {
        if (!isViewReady()) return;
        if (active && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingVisible = true;
        } else if (!active && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            loadingVisible = false;
        }
    }


    @Override
    public void showBonusList(List<? extends TextViewModel> bonuses) {
        if (!isViewReady()) return;
        shortcutsAdapter.setShortcuts(bonuses);
    }

    /**
     * Uses requireActivity, so it throws when the fragment is not attached, and passes "contact"
     * to MainActivity's openAccountPage.
     */
    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).openAccountPage("contact");
    }


    @Override
    public void showOfferAction(UnifiedOfferActionDto offer, String offerId) {
        // Dropped without reaching the listener when the view is not ready, whereas the next two
        // callbacks forward whatever the view's state.
        if (!isViewReady()) return;
        if (listener != null) listener.onOfferAction(offer, offerId);
    }

    @Override
    public void onOfferDismissed() {
        if (listener != null) listener.onDataRefreshed();
    }

    @Override
    public void addPlayerOffer(GameViewModel game) {
        if (listener != null) listener.onGameSelected(game);
    }

    @Override
    public void openAccountPage(String s) {
        // Goes through CasinoBaseActivity and does nothing when the fragment is detached.
        if (getActivity() != null)
            ((CasinoBaseActivity) getActivity()).openAccountPage(s);
    }

    @Override
    public void showOfferTitle(String title) {
        if (!isViewReady()) return;
        // An empty title clears the adapter's search query; any other title, such as "slots",
        // becomes the query.
        if (title.isEmpty()) providersAdapter.clearSearchQuery();
        else providersAdapter.setSearchQuery(title);
    }

    @Override
    public void showPlayerOffers(List<? extends GameViewModel> games) {
        if (!isViewReady()) return;
        // A null list becomes an empty one, so the adapter always gets a list. Loaded games make
        // the presenter close, and a selected game is sent with no category.
        providersAdapter.setGames(games == null ? new ArrayList<>() : games, new CasinoProviderAdapter.AllGamesListener() {
            @Override
            public void onGamesLoaded(List<? extends GameViewModel> games) {
                presenter.onClose();
            }

            @Override
            public void onGameSelected(GameViewModel game) {
                presenter.showOfferAction(game, null);
            }
        });
    }

    @Override
    public void openLink(String url) {
        // Footer links open in the host activity's web view.
        if (getActivity() != null)
            ((CasinoBaseActivity) getActivity()).openWebView((CasinoBaseActivity) getActivity(), url, null, true);
    }

    @Override
    public void onCancel() {
        // Submits a period of 1 to the self-exclusion view model.
        selfExclusionViewModel.submitPeriod(1);
    }

    @Override
    public void showOffersLoading() {
        // Loading requests leave this view untouched and go to the listener's onRetry.
        if (listener != null) listener.onRetry();
    }

    @Override
    public void hideOffersLoading() {
        if (!isViewReady()) return;
        // Clears the carousel by passing null offers.
        carousel.setOffers(null, imageLoader);
    }

    @Override
    public void onOffersRefresh() {
        // Shows an app toast with the participation error text.
        AppUtils.showToastForApp(AppUtils.getString(R.string.unified_offers___participation_error));
    }

    @Override
    public void setOffersEnabled(boolean value) {
        if (!isViewReady()) return;
        // A value of true installs loadNextPage as the adapter's search shortcut action, and false
        // removes it.
        if (value) providersAdapter.setSearchShortcutListener(this::loadNextPage);
        else providersAdapter.clearSearchShortcut();
    }

    @Override
    public void showBetAdOffer(String id, BetAdUnifiedOfferDto offer) {
        if (!isViewReady()) return;
        // Updates only the carousel offer that has this id.
        carousel.updateOffer(id, offer);
    }

    @Override
    public void openExternalLink(String url) {
        // Needs a Context but no view.
        if (getContext() == null) return;
        ExternalLinkHelper.open(getContext(), url);
    }

    @Override
    public void showDetailOffers(List<CategoryViewModel> categories) {
        if (!isViewReady()) return;
        renderProviders(categories);
    }

    @Override
    public void setOffersVisible(boolean value) {
        if (!isViewReady()) return;
        // One flag drives both the loading overlay and the swipe spinner, so they show and hide
        // together.
        setLoading(value);
        swipeRefreshLayout.setRefreshing(value);
    }

    @Override
    public void showBetAdOffers(List<BetAdUnifiedOfferDto> offers) {
        if (!isViewReady()) return;
        renderOffers(offers);
    }

    @Override
    public void showPlayerList(List<? extends GameViewModel> games) {
        // The wildcard list is cast to List<GameViewModel> with no runtime check on its elements;
        // the listener gets the tab id, the all-games title and an empty slug.
        if (listener != null) listener.onOpenGamesList(tabId, (List<GameViewModel>) games, AppUtils.getString(R.string.casino___all_games), "");
    }

    @Override
    public void showOffersEmpty() {
        if (!isViewReady()) return;
        // Scrolls the provider list to its top and expands the app bar with animation.
        if (providersRecycler != null) providersRecycler.smoothScrollToPosition(0);
        if (appBarLayout != null) appBarLayout.setExpanded(true, true);
    }

    @Override
    public void hideOffersEmpty() {
        if (listener != null) listener.onCloseRequested();
    }

    @Override
    public void showOfferDetail(CategoryViewModel category) {
        // Opens a games list for one category, passing its games, title and slug.
        if (listener != null)
            listener.onOpenGamesList(tabId, category.getGames(), category.getTitle(), category.getSlug());
    }

    /**
     * May be null; every listener call in this class checks for that first.
     */
    public void setListener(CasinoGamesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host injects the fields this fragment needs before onCreateView.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).getSubcomponent().injectCasinoFragment8(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switches the providers list between rows and categories to match the new orientation.
        updateOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the inherited title and tabIdArg; without arguments both keep their current
        // values.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            tabIdArg = getArguments().getInt("tab_id");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_casino, container, false);
        loadingView = rootView.findViewById(R.id.view_loading);
        appBarLayout = rootView.findViewById(R.id.casino_app_bar_layout);

        bannersContainer = rootView.findViewById(R.id.fl_casino_provider_banners);
        // The banner view is created before setupViewModel because that method configures it.
        setupBannersView();
        setupViewModel();

        carousel = rootView.findViewById(R.id.widget_carousel);
        setupCarousel();

        providersRecycler = rootView.findViewById(R.id.rv_casino_provider);
        setupProvidersList();

        shortcutsRecycler = rootView.findViewById(R.id.rv_navigation_shortcuts);
        setupShortcutsList();

        swipeRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        swipeRefreshLayout.setOnRefreshListener(() -> requestRefresh());

        // Created after every section exists; a null title is passed as an empty string.
        presenter = presenterFactory.create(tabIdArg, title == null ? "" : title, this);
        // Bound to the view lifecycle like the carousel, so the presenter of an earlier view gets
        // no more events.
        getViewLifecycleOwner().getLifecycle().addObserver(presenter);

        // Posted on the main looper rather than on the view, this calls setOfferVisible(false) 250
        // ms later on whichever presenter the field holds at that moment.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> stopLoading(), 250);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Exceptions from clearing the banner adapter are swallowed, so teardown always completes.
        try {
            bannersView.clearAdapter();
        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returns before forwarding anything when the view is not ready.
        if (!isViewReady()) return;
        // Hidden fragments stay resumed, so forward stop/start to lifecycle observers manually;
        // showing a resumed fragment again also resumes them, as the stop paused them.
        if (getLifecycle() instanceof LifecycleRegistry) {
            LifecycleRegistry lifecycle = (LifecycleRegistry) getLifecycle();
            if (hidden) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            } else {
                lifecycle.handleLifecycleEvent(isResumed() ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_START);
            }
        }
        // The view lifecycle carries the carousel and presenter observers added in setupCarousel
        // and onCreateView.
        if (getViewLifecycleOwner().getLifecycle() instanceof LifecycleRegistry) {
            LifecycleRegistry lifecycle = (LifecycleRegistry) getViewLifecycleOwner().getLifecycle();
            if (hidden) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            } else {
                lifecycle.handleLifecycleEvent(isResumed() ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_START);
            }
        }
        // If setLoading last hid the loading view but it is visible now, it is set back to GONE.
        if (!loadingVisible && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }


    /**
     * Callbacks toward the host, each made only when a listener is set.
     */
    public interface CasinoGamesListener {
        void onOfferAction(UnifiedOfferActionDto offer, String offerId);

        void onGameSelected(GameViewModel game);

        void onRetry();

        void onOpenGamesList(int tabId, List<GameViewModel> games, String type, String slug);

        void onCloseRequested();

        void onDataRefreshed();
    }
}
