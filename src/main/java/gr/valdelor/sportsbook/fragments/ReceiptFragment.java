/*
 * Displays a placed-bet receipt. The receipt JSON given to newInstance is parsed in onCreate, and
 * onCreateView builds the receipt view from the host activity's view factory and a
 * BetslipPresenter fed with that receipt and the injected helpers. The presenter calls back
 * through the OddsView methods, which mostly forward a single call to the receipt view. Clicks on
 * the view arrive through the ReceiptContract.ReceiptListener methods and go to the presenter, the
 * optional owner listener, a share chooser or a dialog. View clicks reach this fragment only
 * between onStart and onStop.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog.Builder;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.views.receipt.ReceiptContract;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.interfaces.OddsView;
import gr.valdelor.sportsbook.interfaces.PageLifecycleView;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.BetslipReceiptDto;
import gr.valdelor.sportsbook.presenters.BetslipPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ReceiptFragment extends SportsbookBaseFragment implements ReceiptContract.ReceiptListener, OddsView {
    /**
     * Created in onCreateView; the forwarding methods that use it rely on that having run.
     */
    private ReceiptContract receiptView;
    /**
     * The BetslipPresenter, held through PageLifecycleView; the keep, share and clear clicks are
     * relayed to its onStart, onStop and onRefresh.
     */
    private PageLifecycleView presenter;
    /**
     * Optional owner callbacks; null is allowed and every use checks for it.
     */
    private ReceiptFragment.ReceiptListener listener;
    /**
     * Parsed from the "receipt" argument in onCreate; stays null when that argument is missing.
     */
    private BetslipPlaceResponseDto receipt;

    /**
     * Package-visible so ReceiptFieldInjector can assign them; all four go into the presenter in
     * onCreateView.
     */
    SiteConfigManager tracker;
    RemoteApi retryHandler;
    PushNotificationHelper pushHelper;
    SessionManager appSettings;

    private void closeReceipt() {
        if (this.listener != null) {
            this.listener.close();
        }
    }

    /**
     * Returns Unit.INSTANCE to fit the Unit-returning callback passed to fetchSportsByIds in
     * onSecondaryActionClicked; it shows the checked info row.
     */
    private Unit refreshReceipt() {
        receiptView.showCheckedInfo();
        return Unit.INSTANCE;
    }

    @Override
    public void showLoading() {
        receiptView.hideKeepSuggest();
    }

    @Override
    public void setProgress(int process) {
        receiptView.setNumOfBets(process);
    }

    @Override
    public void showError(VolleyError error) {
        // The error's details are not used; any VolleyError produces the same connectivity toast.
        AppUtils.showToastForApp(AppUtils.getString(R.string.generic___error_connectivity));
    }

    @Override
    public void showPriceChange(float old, String currency) {
        receiptView.setTotalPaid(old, currency);
    }

    @Override
    public void hideLoading() {
        receiptView.hideBetRow();
    }

    /**
     * Asks the owner to retry; does nothing when no listener is set.
     */
    @Override
    public void resetPrices() {
        if (this.listener != null) {
            this.listener.onReceiptRetry();
        }
    }

    /**
     * The receipt travels as a JSON string under the "receipt" argument key, so it survives
     * fragment re-creation and is parsed back in onCreate.
     */
    public static ReceiptFragment newInstance(String receipt) {
        ReceiptFragment receiptFragment = new ReceiptFragment();

        Bundle bundle = new Bundle();

        bundle.putString("receipt", receipt);

        receiptFragment.setArguments(bundle);

        return receiptFragment;
    }

    @Override
    public void onKeepClicked() {
        presenter.onStart();
    }

    @Override
    public void onDismiss() {
        receiptView.hideInfoRow();
    }

    @Override
    public void onShareClicked() {
        presenter.onStop();
    }

    @Override
    public void showPriceUpdated() {
        closeReceipt();
    }

    @Override
    public void onSecondaryInfoClicked() {
        // Informational popup whose OK handler does nothing beyond the dialog's default dismissal.
        new Builder(requireContext())
                .setMessage(R.string.receipt___betfriend_popup)
                .setPositiveButton("Ok", ReceiptFragment::ignoreDialogClick)
                .show();
    }

    @Override
    public void showOddsChange(String s, String i, float v, float v1, float v2, String s1) {
        receiptView.addBetRow(s, i, v, v1, v2, s1);
    }

    @Override
    public void onClearClicked() {
        presenter.onRefresh();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    @Override
    public void highlightOdd(String s) {
        // Sharing needs a host to start the chooser, so a detached fragment ignores the request.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(i, AppUtils.getString(R.string.betslip___receipt_share_title)));
    }

    @Override
    public void onSecondaryActionClicked() {
        // Collects the bet id of each receipt entry in order and hands them to retryHandler.
        // refreshReceipt is the completion callback. This requires receipt to have been parsed in
        // onCreate.
        List<String> ids = new ArrayList<>();
        for (BetslipReceiptDto receiptDto: receipt.getReceipt()) {
            ids.add(receiptDto.getBetId());
        }
        retryHandler.fetchSportsByIds(ids, this::refreshReceipt);
    }

    @Override
    public void clearHighlight() {
        receiptView.showInfoAction();
    }

    public void setListener(ReceiptFragment.ReceiptListener listener) {
        this.listener = listener;
    }

    @Override
    public void showOddsRange(float oddMin, float oddMax, float taxesMin, String currency) {
        receiptView.setTaxes(oddMin, oddMax, taxesMin, currency);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection runs only under a MainActivity host; under any other host the injected fields
        // stay unset.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("receipt")) {
            // TypeToken supplies the reflective Type for Gson; for this non-generic class it is
            // the same as BetslipPlaceResponseDto.class.
            Type listType = new TypeToken<BetslipPlaceResponseDto>(){}.getType();
            receipt = new Gson().fromJson(getArguments().getString("receipt"), listType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseBettingActivity, otherwise this cast throws ClassCastException.
        this.receiptView = ((BaseBettingActivity) requireActivity()).getDependencyContainer().getViewFactory().createReceiptView(container);
        // presenter.onCreate runs right after construction, before the root view is returned to
        // the framework.
        this.presenter = new BetslipPresenter(this, tracker, receipt, retryHandler, pushHelper, appSettings.getCurrencySymbol());
        this.presenter.onCreate();
        return receiptView.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The owner hears about dismissal when the fragment is destroyed, not when its view is.
        if (this.listener != null) {
            this.listener.onReceiptDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so view callbacks stop while the fragment is
        // stopped.
        receiptView.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        receiptView.removeListener(this);
    }

    @Override
    public void onNotifyChanged(boolean status) {
        presenter.setActive(status);
    }

    @Override
    public void hideOddsRange() {
        receiptView.showRetryAction();
    }

    @Override
    public void showOddsDetail(String s, String s1, float v, float v1, float v2, int i, String s2) {
        receiptView.addBetRowWithCount(s, s1, v, v1, v2, i, s2);
    }

    @Override
    public void showValue(float v, String s) {
        receiptView.setTotalReturns(v, s);
    }

    @Override
    public void resetView() {
        receiptView.hideNotificationGroup();
    }

    /**
     * Owner callbacks: onReceiptDismissed comes from onDestroy, onReceiptRetry from resetPrices
     * and close from showPriceUpdated.
     */
    public interface ReceiptListener {
        void onReceiptDismissed();
        void onReceiptRetry();
        void close();
    }
}
