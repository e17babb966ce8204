/*
 * Shows the home feed in a pull-to-refresh list. onCreateView builds the views and starts the
 * first load. loadHome fetches the home data and passes it to showHome, which creates the
 * HomeAdapter on the first response and sets its content on every response. Both load callbacks
 * end the same way: they hide the loader, show the list, re-enable pull-to-refresh and stop the
 * spinner. Taps inside the adapter go to the OfferActionListener set by the host, and view
 * destruction is reported to the ViewDestroyListener.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseActivity;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.ScrollToTopHelper;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.HomeAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.HomeDto;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;

import javax.inject.Inject;

public class HotFragment extends SportsbookBaseFragment implements SelfExclusionView.ActionListener {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout loader;
    /**
     * Set by the host through setOfferListener. It must be set before the user interacts with the
     * list, because the adapter callbacks in showHome call it directly.
     */
    private OfferActionListener offerListener;
    /**
     * Optional; onDestroyView calls it only when it is non-null.
     */
    private ViewDestroyListener destroyListener;

    @Inject ImageLoader imageLoader;
    @Inject ParamsCallback appHelper;
    @Inject SelfExclusionViewModel selfExclusionViewModel;

    /**
     * Actions the host receives from inside the home list. showHome maps each adapter event onto
     * one of these; for example, a live event tap becomes onOptionSelected and a mentor tap
     * becomes onListUpdated.
     */
    public interface OfferActionListener {
        void onOfferSelected(UnifiedOfferActionDto action, String offerId);
        void onOfferCleared();
        void onOptionSelected(String marketId, String optionId, boolean inCouponOnly);
        void onListUpdated();
    }

    public interface ViewDestroyListener {
        void onHotViewDestroyed();
    }

    /**
     * Requests the home data, tagged with this class's simple name; showWaiting only picks the
     * second argument, 2 when true and 0 when false. Success and error share the same tail, which
     * undoes the hidden list and blocked refresh set up by onCreateView or reload(true, ...).
     */
    private void loadHome(boolean showWaiting) {
        new SportsbookApi<HomeDto>().getSportsHome(getClass().getSimpleName(), showWaiting ? 2 : 0, new SuccessCallback<BaseResponse<HomeDto>>() {
            @Override
            public void accept(BaseResponse<HomeDto> response) {
                HomeDto myHomeResponse = response.getData();
                // Content is applied before the list is made visible, so the list is already
                // filled when it appears.
                HotFragment.this.showHome(myHomeResponse);
                loader.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                enableRefresh();
                hideRefreshing();
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
                loader.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                enableRefresh();
                hideRefreshing();
            }
        });
    }

    /**
     * Callback for the push subscription refresh in becomeVisible. The adapter does not exist
     * until the first home response arrives, so the null check skips the refresh until then.
     */
    private void refreshAdapter(){
        if (adapter != null){
            adapter.refreshIfEnabled();
        }
    }

    public static HotFragment newInstance() {
        return new HotFragment();
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();
        // Subscriptions are refreshed only for logged-in users, and the adapter is refreshed once
        // that completes.
        if (SessionManager.getInstance().isLoggedIn()) {
            PushNotificationHelper.getInstance().refreshSubscriptions(false, this::refreshAdapter, null);
        }
    }

    @Override
    public void onConfirm() {
        ((MainActivity)requireActivity()).onRedirect("contact", true);
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }


    public void showHome(HomeDto response) {
        // A response that arrives after the activity is gone or finishing is dropped, since
        // building the adapter needs the activity as a BaseBettingActivity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The adapter is built once and reused, so later loads only replace its content. This
        // fragment fills both of the last two constructor parameters.
        if (adapter == null){
            adapter = new HomeAdapter((common.activities.BaseBettingActivity) getActivity(), getComponent().getViewFactory(), getComponent().provideFooterOperation(new SportsbookApi<>()), imageLoader, appHelper, selfExclusionViewModel, this, this);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new HomeAdapter.HomeAdapterListener() {
                @Override
                public void onOfferAction(UnifiedOfferActionDto action, String offerId) {
                    offerListener.onOfferSelected(action, offerId);
                }

                @Override
                public void onOfferDismissed() {
                    offerListener.onOfferCleared();
                }

                @Override
                public void onLiveEventClicked(String marketId, String optionId, boolean option) {
                    offerListener.onOptionSelected(marketId, optionId, option);
                }

                @Override
                public void onUrlClicked(String url) {
                    // The fully qualified name is needed because the simple name BaseActivity
                    // refers to the imported common.activities class. A URL tap is ignored when
                    // the host is any other activity.
                    if (getActivity() instanceof gr.valdelor.sportsbook.activities.BaseActivity){
                        ((gr.valdelor.sportsbook.activities.BaseActivity)getActivity()).openWebView((gr.valdelor.sportsbook.activities.BaseActivity) getActivity(), url, "", true);
                    }
                }

                @Override
                public void onMentorClicked() {
                    offerListener.onListUpdated();
                }
            });
        }
        adapter.setContent(response);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity())
                    .getSubcomponent()
                    .injectHotFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_hot, container, false);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        // The pull distance is 230 converted through AppUtils.toPx; a shorter pull does not start
        // loadHome.
        refreshLayout.setDistanceToTriggerSync(AppUtils.toPx(230));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull passes false, so the request gets 0 as its second argument.
                loadHome(false);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_hot_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list stays hidden behind the loader until the first loadHome callback makes it
        // visible.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new ChangeAnimationsItemAnimator(false));
        loader = rootView.findViewById(R.id.loader);

        if (SessionManager.getInstance().isLoggedIn()){
            PushNotificationHelper.getInstance().refreshSubscriptions(false, null, null);
        }

        // The initial load passes true, so the request gets 2 as its second argument.
        loadHome(true);

        int[] size = AppUtils.getScreenSize(getActivity());
        // The helper is bound to the list and the root view, with the screen height, which is the
        // second entry of getScreenSize.
        ScrollToTopHelper scrollToTopHelper = new ScrollToTopHelper(recyclerView, rootView, size[1], null, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (destroyListener != null){
            destroyListener.onHotViewDestroyed();
        }
    }

    /**
     * Must be called after onCreateView, since loader and recyclerView are only assigned there.
     * With insertLoader, the list is set INVISIBLE rather than GONE, so it keeps its layout space
     * under the loader, and pull-to-refresh stays blocked until a loadHome callback re-enables it.
     * Without insertLoader, the current list stays on screen during the request.
     */
    public void reload(boolean insertLoader, boolean showWaiting){
        if (insertLoader) {
            loader.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            disableRefresh();
        }
        loadHome(showWaiting);
    }

    public void scrollToTop(){
        // Can be called before the view exists, while recyclerView is still null.
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
    }

    public void setOfferListener(OfferActionListener offerListener){
        this.offerListener = offerListener;
    }

    public void setDestroyListener(ViewDestroyListener destroyListener){
        this.destroyListener = destroyListener;
    }

    //Blocks pull-to-refresh while a reload with the loader is running
    private void disableRefresh(){
        if (refreshLayout != null){
            refreshLayout.setEnabled(false);
        }
    }

    //Allows pull-to-refresh again once loading has finished
    private void enableRefresh(){
        if (refreshLayout != null){
            refreshLayout.setEnabled(true);
        }
    }

    public void hideRefreshing() {
        // Stops the spinner only if one is running, so calling it after a reload that used the
        // loader instead does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
