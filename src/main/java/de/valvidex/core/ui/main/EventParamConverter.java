/*
 * Maps the edited entries back to the input fields by position and collects them as the event's
 * key-to-value parameters.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.data.DocumentItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the edited list entries into the parameters of the data-input event: field key to value.
 */
public class EventParamConverter implements DocumentAdapter.Listener {

    public final List<UserInputField> fields;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public EventParamConverter(List<UserInputField> fields) {
        this.fields = fields;
    }

    public void onItemsChanged(List<DocumentItem> items) {
        params.clear();
        // Stops at the shorter of the two lists, so with three entries and two fields only the
        // first two are written. Each value is also written into the field itself, so the shared
        // field list keeps what was typed. If a key appears twice, the later value replaces the
        // earlier one but keeps its first position.
        for (int i = 0; i < items.size() && fields != null && i < fields.size(); i++) {
            UserInputField field = fields.get(i);
            field.value = items.get(i).label;
            params.put(field.key, field.value);
        }
    }
}
