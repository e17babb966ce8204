/*
 * Lists the candidate documents as buttons, one per map entry, in the map's iteration order. A
 * caller passes the options to the static dataStore, gets a long key back and puts it into the
 * arguments under "document_option_data". build looks the map up by that key. A tap removes this
 * fragment and then dispatches FRONT_MANUAL_CLASSIFICATION with the chosen entry's map key.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.util.DocumentCaptureTexts;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick the document when classification was not sure. The options stay in
 * dataStore; the arguments carry only their key.
 */
public class OptionsFragment extends SdkFragment {

    public static final String TAG = OptionsFragment.class.getName();

    public static class DataStore {
        private final Map<Long, Map<String, DocumentOption>> entries = new HashMap<>();
        /**
         * Keys start at 1 and only grow, so 0 never matches an entry. getLong returns 0 for a
         * missing argument, so build then stops after the title.
         */
        private long nextKey = 1;

        /**
         * The lock makes concurrent callers get distinct keys. No entry is ever removed, so a key
         * keeps resolving for the life of the process.
         */
        public synchronized long store(Map<String, DocumentOption> options) {
            long key = nextKey++;
            entries.put(key, options);
            return key;
        }

        public synchronized Map<String, DocumentOption> get(long key) {
            return entries.get(key);
        }
    }

    public static final DataStore dataStore = new DataStore();

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.classification.options.title", "Which document do you have?"), "");
        Map<String, DocumentOption> options = dataStore.get(requireArguments().getLong("document_option_data"));
        // If the key is unknown, the screen shows only its title and no buttons.
        if (options == null) {
            return;
        }
        for (final Map.Entry<String, DocumentOption> option : options.entrySet()) {
            addButton("", option.getValue().getLabel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment removes itself before dispatching. commitAllowingStateLoss lets
                    // the removal go through even after the activity's state was saved, where a
                    // plain commit would throw.
                    getParentFragmentManager().beginTransaction().remove(OptionsFragment.this).commitAllowingStateLoss();
                    // The event carries the entry's map key, not the label shown on the button.
                    IDnowOrchestrator.getInstance().dispatchEvent(
                            new StateChangeEvent<Object>(SessionState.FRONT_MANUAL_CLASSIFICATION, option.getKey()));
                }
            });
        }
    }
}
