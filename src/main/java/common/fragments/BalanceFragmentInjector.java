/*
 * Static setters that write each injected dependency straight into BalanceFragment's
 * package-visible fields. The KYC view model, remote API, session timer presenter and view factory
 * must be set before onCreateView, which reads them while building the logged-in views.
 */
package common.fragments;

import common.dependencyinjection.ViewFactory;
import common.views.kyc.viewmodels.KycStateViewModel;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class BalanceFragmentInjector {

    public static void injectKycViewModel(BalanceFragment fragment, KycStateViewModel value) {
        fragment.kycViewModel = value;
    }

    public static void injectBalanceInteractor(BalanceFragment fragment, RemoteApi value) {
        fragment.balanceInteractor = value;
    }

    public static void injectSessionTimersPresenter(BalanceFragment fragment, SessionTimerPresenter value) {
        fragment.sessionTimersPresenter = value;
    }

    public static void injectSessionTimersFactory(BalanceFragment fragment, ViewFactory value) {
        fragment.sessionTimersFactory = value;
    }
}
