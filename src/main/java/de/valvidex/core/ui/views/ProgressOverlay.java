/*
 * Wraps the views of the progress overlay, any of which may be null; show and hide skip null
 * views, and each method checks the others before using them. startProgress shows the root and
 * plays the progress animation. showMessage and showResult fill the bottom texts, with showResult
 * also swapping in the checkmark on success. clearMessages empties the texts, and hide also hides
 * everything else. resetProgress rewinds the animation.
 */
package de.valvidex.core.ui.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The overlay shown while the backend works: a progress animation with a title and subtitle, and
 * a checkmark when a step succeeded.
 */
public class ProgressOverlay {

    public final ConstraintLayout rootLayout;
    public final LottieAnimationView checkmark;
    public final ConstraintLayout bottomLayout;
    public final LottieAnimationView progress;
    public final TextView title;
    public final TextView subtitle;

    public ProgressOverlay(ConstraintLayout rootLayout, LottieAnimationView checkmark, ConstraintLayout bottomLayout,
                           LottieAnimationView progress, TextView title, TextView subtitle) {
        this.rootLayout = rootLayout;
        this.checkmark = checkmark;
        this.bottomLayout = bottomLayout;
        this.progress = progress;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void startProgress(Activity activity) {
        show(rootLayout);
        show(progress);
        // The checkmark from an earlier success is hidden so it does not show beside the new
        // progress animation.
        hide(checkmark);
        if (progress != null) {
            progress.playAnimation();
        }
    }

    /**
     * Both keys pass through translate. The progress and checkmark views are left as they were.
     */
    public void showMessage(String titleKey, String subtitleKey) {
        show(rootLayout);
        show(bottomLayout);
        if (title != null) {
            title.setText(DocumentCaptureTexts.translate(titleKey));
        }
        if (subtitle != null) {
            subtitle.setText(DocumentCaptureTexts.translate(subtitleKey));
        }
    }

    /**
     * Shows a plain text, e.g. a step's result, with the checkmark when it succeeded.
     */
    public void showResult(String message, boolean success) {
        show(rootLayout);
        show(bottomLayout);
        if (title != null) {
            title.setText(message);
        }
        if (subtitle != null) {
            subtitle.setText("");
        }
        // When success is false, the progress animation and the checkmark keep whatever state they
        // had.
        if (success) {
            hide(progress);
            show(checkmark);
            if (checkmark != null) {
                checkmark.playAnimation();
            }
        }
    }

    public void clearMessages() {
        if (title != null) {
            title.setText("");
        }
        if (subtitle != null) {
            subtitle.setText("");
        }
        // GONE removes the bottom area from the layout, so it takes no space.
        hide(bottomLayout);
    }

    /**
     * The steps run in order: clearMessages already hides bottomLayout, then the animations and
     * the root are hidden.
     */
    public void hide() {
        clearMessages();
        hide(checkmark);
        hide(progress);
        hide(rootLayout);
    }

    /**
     * The progress animation is set back to its first frame, so the next startProgress plays from
     * the start. Unlike hide, this leaves the texts and bottomLayout as they are.
     */
    public void resetProgress(Activity activity) {
        hide(checkmark);
        if (progress != null) {
            progress.cancelAnimation();
            progress.setProgress(0f);
        }
        hide(rootLayout);
    }

    private static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
