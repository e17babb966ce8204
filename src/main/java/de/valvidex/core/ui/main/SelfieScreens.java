package de.valvidex.core.ui.main;

import androidx.fragment.app.Fragment;

import de.valvidex.render.R;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;

/**
 * Makes the selfie screens: automatic ones through createFragment, the manual selfie ones
 * (0 the selfie, 1 its progress screen) through show.
 */
public class SelfieScreens {

    public static final String TAG = SelfieFragment.class.getName();

    public static Fragment createFragment(int mode, SessionState state) {
        return SelfieFragment.create(mode, state, false);
    }

    public static void show(IDnowActivity activity, int mode, SessionState state) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SelfieFragment.create(mode, state, true), TAG)
                .addToBackStack(null)
                .commit();
    }
}
