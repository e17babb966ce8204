package gr.valdelor.sportsbook.animations;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator whose change animations are switched on or off at construction. */
public class ChangeAnimationsItemAnimator extends DefaultItemAnimator {

    /**
     * With false, changed items rebind in the same holder without a cross-fade.
     */
    public ChangeAnimationsItemAnimator(boolean enabled) {
        this.setSupportsChangeAnimations(enabled);
    }
}
