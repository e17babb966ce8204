/*
 * Base fragment for sportsbook screens. It tracks whether it is resumed and visible, manages
 * nested child fragments inside R.id.fl_holder, and routes links and event requests through the
 * activity's dependency container. The resumed flag is raised in onCreate and onResume and dropped
 * in onSaveInstanceState, and child transactions commit only while it is set and an activity is
 * attached. The visible flag follows onStart, onStop, onDestroyView and onHiddenChanged through
 * becomeVisible and becomeHidden. The class also decodes Volley response bodies, gunzipping them
 * when the headers say gzip, and shows or hides a connection-lost overlay inside R.id.fl_parent.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.jaltalin.navigation.StackedFragment;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.dependencyinjection.ActivityComponent;
import common.helpers.AppUtils;
import common.helpers.ExternalLinkHelper;
import common.views.footer.FooterContract;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.models.BetDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public abstract class SportsbookBaseFragment extends StackedFragment implements FooterContract.LinkListener {
    /**
     * True between becomeVisible and becomeHidden; isShowingVisible reads it.
     */
    public boolean visible;
    /**
     * Notified with a null message and true when onCreate finds no host.
     */
    ResultCallback resultListener;
    boolean active;
    BetCallback betCallback;
    /**
     * Inflated on first need, reused across showConnectionLost calls, and kept after
     * hideConnectionLost removes it from the layout.
     */
    public LinearLayout connectionLostView;
    /**
     * Gates child fragment commits: true after onCreate and onResume, false once instance state is
     * saved.
     */
    private boolean resumed;
    /**
     * Optional label for logging; getLogName falls back to the class name when it is null or
     * empty.
     */
    private String pageName;
    public RecyclerView recyclerView;
    private Drawable icon;
    /**
     * Stays at -1 until setPosition is called.
     */
    private int position = -1;
    // cached dependency container, resolved lazily from the hosting activity
    private ActivityComponent component = null;
    /**
     * Inflates a whole gzip payload into memory by reading chunks of up to 8192 bytes until read
     * returns -1. Both streams are closed in finally, even when reading throws. An IOException
     * from malformed data propagates to the caller.
     */
    private byte[] gunzip(byte[] compressed) throws IOException {
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzipInputStream = null;
        try {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);

            final int buffSize = 8192;
            final byte[] buffer = new byte[buffSize];
            baos = new ByteArrayOutputStream();
            int got;
            // Each chunk is appended by its actual count, so a 20000-byte inflated body could
            // arrive as 8192, 8192 and 3616 bytes.
            while ((got = gzipInputStream.read(buffer, 0, buffSize)) != -1) {
                baos.write(buffer, 0, got);
            }
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                baos.close();
            }
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
        }
    }
    /**
     * Prefers pageName, then the runtime class's simple name, so a subclass logs under its own
     * name. "Other" is returned only if that lookup throws.
     */
    private String getLogName() {
        if (AppUtils.isNonEmptyString(pageName)) {
            return pageName;
        }
        try {
            return this.getClass().getSimpleName();
        } catch (Exception e) {}
        return "Other";
    }
    /**
     * Looks up the "content-encoding" header key as written and compares its value with "gzip"
     * ignoring case, so "GZIP" qualifies. A null or empty header map means the body is not gzip.
     */
    private boolean isGzipEncoded(NetworkResponse networkResponse) {
        if (networkResponse.headers != null && !networkResponse.headers.isEmpty() && (networkResponse.headers.containsKey("content-encoding") || (networkResponse.headers.containsKey("content-encoding".toLowerCase())))) {
            String contentEncodingGzip = networkResponse.headers.get("content-encoding");
            String contentEncodingGzipLowerCase = networkResponse.headers.get("content-encoding".toLowerCase());
            if (contentEncodingGzip != null && contentEncodingGzip.equalsIgnoreCase("gzip")) {
                return true;
            }
            if (contentEncodingGzipLowerCase != null && contentEncodingGzipLowerCase.equalsIgnoreCase("gzip")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Tries gzip first. If inflating fails, the IOException is logged and the raw bytes are
     * decoded as UTF-8 instead. Returns null when the body is null or any other exception is
     * caught, so callers must handle null.
     */
    protected String decodeResponseBody(NetworkResponse response) throws UnsupportedEncodingException {
        try {
            String retString = null;
            //check if the response is gzip encoded
            if (isGzipEncoded(response)) {
                try {
                    final byte[] unzipped = gunzip(response.data);
                    retString = new String(unzipped, "utf-8");
                } catch (IOException e) {
                    AppUtils.logDebug(e.getMessage());
                }
            }
            //otherwise decode the raw body as UTF-8
            if (retString == null && response.data != null) {
                retString = new String(response.data, "utf-8");
            }
            return retString;
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        return null;
    }
    /**
     * Adds the child into R.id.fl_holder without a back stack entry. The transaction commits only
     * when isResumedAndAdded is true; otherwise it is never committed and the child is not shown.
     */
    public void showChildFragment(SportsbookBaseFragment fragment) {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_holder, fragment);
        if (isResumedAndAdded()) {
            ft.commitAllowingStateLoss();
        }
    }
    /**
     * resumed is also set in onCreate, so this can be true before the first onResume.
     */
    public boolean isResumedAndAdded() {
        return resumed && getActivity() != null && isAdded();
    }
    protected boolean isShowingVisible() {
        return getActivity() != null && isAdded() && visible;
    }
    protected void showTooltip(View v, String text) {
        View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.tooltip_popup_layout, null);
        ((TextView) popupWindow.findViewById(R.id.tooltip_indicator_tv))
                .setText(text);
        // Wrap-content popup shown 10 pixels below the anchor view. setOutsideTouchable makes
        // touches outside the popup get delivered to it.
        final PopupWindow window = new PopupWindow(popupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.showAsDropDown(v, 0, 10);
    }
    @Override
    public void openAccountPage(String link) {
        // A null current flow makes this a no-op.
        if (getComponent().getCurrentFlow() != null) {
            getComponent().getCurrentFlow().openRoute(link, true);
        }
    }
    public void requestPage(String url, String postData, boolean refresh) {
        // Delegates with an empty token and setNoCache false.
        requestWithSessionRetry(url, postData, refresh, "", false /*setNoCache*/);
    }
    /**
     * Asks the sportsbook flow to open an event fragment for url and postData. If the event is
     * reported unavailable, the flow navigates back and reopens the same url with refresh forced
     * and an empty token. That second attempt passes no unavailable listener, so it cannot loop,
     * and its result shows a warning toast and pops one child fragment.
     */
    public void requestWithSessionRetry(final String url, final String postData, boolean refresh, String varToken, boolean setNoCache) {
        getComponent().getSportsBookFlow().openEventFragment(url, postData, refresh, varToken, new ResultCallback() {
            @Override
            public void onResult(final String result, boolean refreshSession) {
                // A result that arrives after the fragment detached is ignored entirely, including
                // the session refresh.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (refreshSession) {
                    onSessionRefresh();
                }
                // Posted to the UI thread because the toast and the navigation must run there,
                // whichever thread delivered the result.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showWarningToast(result);
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).handleBackNavigation();
                        }
                    }
                });
            }
        }, new PreEventFragment.EventUnavailableListener() {
            @Override
            public void onEventUnavailable() {
                getComponent().getSportsBookFlow().navigateBack();
                getComponent().getSportsBookFlow().openEventFragment(url, postData, true, "", new ResultCallback() {
                    @Override
                    public void onResult(String result, boolean refreshSession) {
                        AppUtils.showWarningToast(result);
                        popChildFragment();
                    }
                }, null);
            }
        });
    }
    /**
     * Returns null when detached; otherwise returns a non-cancelable builder holding the
     * dialog_loading layout. The caller creates and shows the dialog and must dismiss it itself,
     * since the back key cannot cancel it.
     */
    Builder createLoadingDialog() {
        if (!isAdded() || getActivity() == null) {
            return null;
        }
        final Builder alertDialogBuilder = new Builder(requireActivity());
        final View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        return alertDialogBuilder;
    }
    @Override
    public void openLink(String link) {
        if (getComponent().getCurrentFlow() != null) {
            // Opens the link in the current flow's web view with an empty second argument; does
            // nothing without a current flow.
            getComponent().getCurrentFlow().openWebView(link, "", true);
        }
    }
    @Override
    public void openExternalLink(String link) {
        // ExternalLinkHelper needs a Context, so a detached fragment ignores the link.
        if (getContext() == null) {
            return;
        }
        ExternalLinkHelper.open(getContext(), link);
    }
    /**
     * Caches the activity's dependency container on first success. requireActivity throws
     * IllegalStateException when detached. Under a host that is not a BaseBettingActivity, null is
     * returned and the lookup repeats on the next call.
     */
    public ActivityComponent getComponent() {
        if (component != null) {
            return component;
        }
        if (requireActivity() instanceof BaseBettingActivity) {
            BaseBettingActivity activity = (BaseBettingActivity) requireActivity();
            component = activity.getDependencyContainer();
        }
        return component;
    }
    public Drawable getIcon() {
        return icon;
    }
    public int getPosition() {
      return position;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // without a host the fragment only notifies its listener and skips creation
        if (getHost() == null) {
            if (resultListener != null) {
                resultListener.onResult(null, true);
            }
            return;
        }
        super.onCreate(savedInstanceState);
        // Setting resumed here lets showChildFragment commit before the first onResume.
        resumed = true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logEvent("DebugGML","Fragment View On Create: " + getPageName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the fragment hidden once its view is gone, so isShowingVisible turns false.
        becomeHidden();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Maps show and hide transactions onto the visible flag.
        if (hidden) {
            becomeHidden();
        } else {
            becomeVisible();
        }
    }
    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        AppUtils.logEvent("DebugGML", "Fragment Created: " + getPageName());
    }
    @Override
    public void onSaveInstanceState(Bundle b) {
        // Cleared when state is saved, so showChildFragment and popToDeepestFragment stop
        // committing until onResume sets it again.
        resumed = false;
        super.onSaveInstanceState(b);
    }
    @Override
    public void onStart() {
        super.onStart();
        // A fragment started while hidden stays invisible until onHiddenChanged(false).
        if (!isHidden()) {
            becomeVisible();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        becomeHidden();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.logEvent("DebugGML", "Fragment View Created: "  + getPageName());
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Hook for subclasses. popToDeepestFragment calls it with true when a descendant was removed,
     * or when its own child list became empty.
     */
    public void onChildStackChanged(boolean isEmpty) {
    }
    /**
     * Hook run by requestWithSessionRetry when the result asks for a session refresh; empty by
     * default.
     */
    void onSessionRefresh() {
    }
    public void becomeVisible() {
        // Logs every call, even when the fragment is already visible, before the flag check.
        AppUtils.logEvent("Life", getLogName() + " is Becoming Visible");
        if (visible) {
            return;
        }
        visible = true;
    }
    public void becomeHidden() {
        visible = false;
    }
    /**
     * Pops one entry from the child back stack, which the fragment manager performs
     * asynchronously. Returns false when detached or when the back stack is empty.
     */
    public boolean popChildFragment() {
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
    /**
     * Does nothing when detached or without a view, and R.id.fl_parent must exist in the view. The
     * overlay is reused unless it is attached to a different parent, and it is inflated against
     * fl_parent without attaching, so its layout params fit.
     */
    public void showConnectionLost(Runnable reload) {
        if (isAdded() && getView() != null) {
            ViewGroup parent = getView().findViewById(R.id.fl_parent);
            if (connectionLostView == null || (connectionLostView.getParent() != null && connectionLostView.getParent() != parent)) {
                connectionLostView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.overlay_connection_lost, parent, false);
            }
            if (parent.indexOfChild(connectionLostView) == -1) {
                // Inserted at childCount minus one, just below the current last child. With three
                // children it lands at index 2, so the former last child stays on top. An empty
                // parent gives -1, which appends.
                parent.addView(connectionLostView, parent.getChildCount() - 1);
            }
            CardView connectionLostBtn = connectionLostView.findViewById(R.id.cv_connection_lost_btn);
            // The listener is replaced on every call, so the latest reload runs.
            connectionLostBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload.run();
                }
            });
        }
    }
    public void hideConnectionLost() {
        if (isAdded() && getView() != null) {
            ViewGroup parent = getView().findViewById(R.id.fl_parent);
            // Only removes the view and keeps the reference, so the next showConnectionLost
            // re-adds the same overlay.
            if (connectionLostView != null) {
                parent.removeView(connectionLostView);
            }
        }
    }
    //removes the deepest child fragment and returns it, or null if there is none
    public SportsbookBaseFragment popToDeepestFragment() {
        if (!isAdded()) {
            return null;
        }
        final FragmentManager fm = getChildFragmentManager();
        SportsbookBaseFragment firstChild = null;
        if (fm.getFragments() != null && fm.getFragments().size() > 0) {
            // Walks the children in order and recurses into each. The first child whose subtree
            // yields a fragment wins, and this fragment then reports onChildStackChanged(true).
            // For example, with child A having no children and child B holding C: A returns null,
            // then B removes and returns C, so this method returns C.
            for (int i = 0; i < fm.getFragments().size(); i++) {
                if (fm.getFragments().get(i) instanceof SportsbookBaseFragment) {
                    // When no subtree yields a fragment, this ends up as the last
                    // SportsbookBaseFragment child in the list.
                    firstChild = (SportsbookBaseFragment) fm.getFragments().get(i);
                    SportsbookBaseFragment retFragment = firstChild.popToDeepestFragment();
                    if (retFragment != null) {
                        onChildStackChanged(true);
                        return retFragment;
                    }
                }
            }
        }
        // No descendant was deeper, so this child itself is hidden and removed with fade
        // animations. commitNow runs only while resumed; otherwise the removal is not committed,
        // but the child is still returned.
        if (firstChild != null) {
            firstChild.becomeHidden();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            ft.remove(firstChild);
            if (isResumedAndAdded()) {
                ft.commitNow();
            }
            // An empty stack is reported only when no fragments remain after the removal.
            if (fm.getFragments() == null || fm.getFragments().size() == 0) {
                onChildStackChanged(true);
            }
            return firstChild;
        }
        return null;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }
    public void setBetCallback(BetCallback betCallback) {
        this.betCallback = betCallback;
    }
    public String getPageName() {
        return pageName;
    }
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    /**
     * Receives a BetDto; set through setBetCallback.
     */
    public interface BetCallback {
        void onBet(BetDto bet);
    }
    /**
     * requestWithSessionRetry names the boolean refreshSession, and true there triggers
     * onSessionRefresh. The hostless path in onCreate passes true with a null message.
     */
    public interface ResultCallback {
        void onResult(String message, boolean finish);
    }
}
