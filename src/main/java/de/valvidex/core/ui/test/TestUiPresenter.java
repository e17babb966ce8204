package de.valvidex.core.ui.test;

import de.valvidex.core.ui.IDnowActivity;

/**
 * A test UI that takes over the ident screen.
 */
public interface TestUiPresenter {
    void attach(IDnowActivity activity);
}
