// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
// per app (no registry serves it): DataBindingUtil asks it for the binding of an inflated layout. The
// app's one binding layout is fragment_unknown_links (its root tagged layout/fragment_unknown_links_0).
package androidx.databinding;

import android.view.View;

import com.kaizengaming.betano.R;

import gr.valdelor.sportsbook.databinding.FragmentUnknownLinksBindingImpl;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String UNKNOWN_LINKS_TAG = "layout/fragment_unknown_links_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.fragment_unknown_links) {
            return null;
        }
        if (!UNKNOWN_LINKS_TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for fragment_unknown_links is invalid. Received: " + view.getTag());
        }
        return new FragmentUnknownLinksBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return UNKNOWN_LINKS_TAG.equals(tag) ? R.layout.fragment_unknown_links : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
