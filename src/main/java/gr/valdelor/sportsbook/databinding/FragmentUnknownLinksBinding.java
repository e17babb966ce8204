/*
 * Data-binding class for the fragment_unknown_links layout that exposes the layout's progress bar
 * as loader and its web view as unknownLinkWebview. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id and cast the result to this type.
 */
package gr.valdelor.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kaizengaming.betano.R;

public abstract class FragmentUnknownLinksBinding extends ViewDataBinding {
    public final ProgressBar loader;
    public final WebView unknownLinkWebview;

    protected FragmentUnknownLinksBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.loader = progressBar;
        this.unknownLinkWebview = webView;
    }

    /**
     * Passes the library's default binding component, so callers without a component of their own
     * can still inflate the layout.
     */
    public static FragmentUnknownLinksBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUnknownLinksBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (FragmentUnknownLinksBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_unknown_links, viewGroup, attachToRoot, component);
    }
}
