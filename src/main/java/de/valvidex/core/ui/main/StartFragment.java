/*
 * Shows the intro screen: one text block per intro item from CaptureData under a fixed title, and
 * a Start button that asks the host activity to open the WebSocket session. show adds the screen
 * only when no instance exists, so repeated calls do not stack copies. dismiss removes it by
 * class.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The intro screens of the company; the start button opens the session.
 */
public class StartFragment extends SdkFragment {

    public static void show(IDnowActivity activity) {
        if (find(activity, StartFragment.class) == null) {
            // The screen needs no arguments, so the bundle is null.
            show(activity, StartFragment.class, null);
        }
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, StartFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.intro.title", "Verify your identity"), "");
        // With no intro items, the screen has only the title and the Start button. Each item
        // becomes one TextView: the translated title, a line break, then the translated text.
        if (CaptureData.getInstance().introItems != null) {
            for (IDnowIntroItemData item : CaptureData.getInstance().introItems) {
                TextView text = new TextView(content.getContext());
                text.setText(DocumentCaptureTexts.translate(item.title) + "\n" + DocumentCaptureTexts.translate(item.text));
                content.addView(text);
            }
        }
        addButton("idnow.platform.intro.start", "Start", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // host() requires the fragment to be attached to an IDnowActivity when the button
                // is pressed.
                host().startWebSocket();
            }
        });
    }
}
