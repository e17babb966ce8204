/*
 * Shows a waiting screen with only a localized title and an empty message; dismiss removes it by
 * class through SdkFragment.
 */
package de.valvidex.core.ui.main;

import android.widget.LinearLayout;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * "Please wait" while the backend works on a step.
 */
public class WaitingFragment extends SdkFragment {

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, WaitingFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.waiting.title", "Please wait"), "");
    }
}
