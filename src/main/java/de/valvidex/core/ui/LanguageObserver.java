package de.valvidex.core.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.valvidex.core.ui.main.ExitDialogFragment;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Base activity of the SDK screens: while in front it follows the SDK language and redraws when it
 * changed; errors are shown in the exit dialog.
 */
public class LanguageObserver extends AppCompatActivity {

    public boolean observing;
    public String appliedLanguage;

    /**
     * Starts following the language; a language set while the screen was away is applied now.
     */
    public void updateUi() {
        observing = true;
        String language = DocumentCaptureTexts.language;
        if (appliedLanguage == null || !appliedLanguage.equals(language)) {
            appliedLanguage = language;
            View content = findViewById(android.R.id.content);
            if (content != null) {
                content.invalidate();
            }
        }
    }

    public void stopUiUpdates() {
        observing = false;
    }

    public void showError(String message) {
        ExitDialogFragment.show(this, message);
    }
}
