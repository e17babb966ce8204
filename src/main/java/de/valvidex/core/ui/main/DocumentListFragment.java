/*
 * Form for the additional document's input fields: build() takes the fields from the shared
 * capture data, makes one list entry per field filled with its current value, and links the
 * adapter to a converter over the same field list. On submit, the converter copies the typed
 * labels back into the fields and builds a key-to-value map, which is sent to the orchestrator
 * with the submit-data-input state.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.DocumentItem;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

import java.util.List;

/**
 * The form of the additional document's input fields; submit sends what was typed.
 */
public class DocumentListFragment extends SdkFragment {

    public interface Listener {
    }

    public Listener listener;
    public DocumentAdapter adapter;
    public EventParamConverter converter;

    public static void show(IDnowActivity activity) {
        // Adds the form only when none is shown, so repeated calls don't stack copies.
        if (find(activity) == null) {
            show(activity, DocumentListFragment.class, null);
        }
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, DocumentListFragment.class);
    }

    public static DocumentListFragment find(IDnowActivity activity) {
        return find(activity, DocumentListFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.documentcapture.v2.userInput.title", "Your details"), "");
        List<UserInputField> fields = CaptureData.getInstance().userInputFields;
        adapter = new DocumentAdapter();
        converter = new EventParamConverter(fields);
        adapter.listener = converter;
        // With no fields the list stays empty, and submit then sends an empty map.
        if (fields != null) {
            for (UserInputField field : fields) {
                // Entries line up with the fields by index, which the converter relies on; a null
                // value shows as an empty row.
                adapter.items.add(new DocumentItem(field.value == null ? "" : field.value, null));
            }
        }
        RecyclerView list = new RecyclerView(content.getContext());
        list.setLayoutManager(new LinearLayoutManager(content.getContext()));
        list.setAdapter(adapter);
        content.addView(list);
        addButton("idnow.platform.documentcapture.v2.userInput.submit", "Submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Order matters: the parameters have to be rebuilt from the current entries before they
        // are copied into the event.
        converter.onItemsChanged(adapter.items);
        // A copy of the map is sent, kept in field order, so a later submit that clears
        // converter.params cannot change an event already dispatched.
        IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(SessionState.SUBMIT_DOCUMENT_DATA_INPUT,
                new java.util.LinkedHashMap<>(converter.params)));
    }
}
