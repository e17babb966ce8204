/*
 * Concrete binding for the same layout. It finds the root, the web view and the progress bar in
 * one pass over the inflated views and hands the last two to the base class. The layout has no
 * bound variables or observed fields, so the dirty flag is its only state, and executing bindings
 * just resets that flag.
 */
package gr.valdelor.sportsbook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kaizengaming.betano.R;

public class FragmentUnknownLinksBindingImpl extends FragmentUnknownLinksBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These are slots in the bindings array that mapBindings fills: the web view goes to 1 and
        // the loader to 2, and slot 0 holds the root layout.
        sparseIntArray.put(R.id.unknownLinkWebview, 1);
        sparseIntArray.put(R.id.loader, 2);
    }

    public FragmentUnknownLinksBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots cover the indexes 0 to 2 that the private constructor reads.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled and stores nothing.
        return true;
    }

    private FragmentUnknownLinksBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ProgressBar) bindings[2], (WebView) bindings[1]);
        // invalidateAll, two lines below, replaces this all-bits value with 1 and also schedules
        // the first rebind.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
