/*
 * Shows the values read from the document as one text row per result and lets the user confirm
 * them. show copies the results into the arguments bundle and hands it to the shared
 * SdkFragment.show. build reads the list back when the view is made and adds each row below the
 * title. It then adds a Confirm button that reports the confirmation to the orchestrator
 * singleton. dismiss removes the screen by its class.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the data read from the document for the user to confirm.
 */
public class OcrResultFragment extends SdkFragment {

    public static void show(IDnowActivity activity, List<OcrResult> results) {
        Bundle bundle = new Bundle();
        // A null list becomes an empty ArrayList, so build then shows only the title and the
        // button. Copying into an ArrayList gives putSerializable a list type that is known to be
        // Serializable.
        bundle.putSerializable("ocr_results", results == null ? new ArrayList<OcrResult>() : new ArrayList<>(results));
        show(activity, OcrResultFragment.class, bundle);
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, OcrResultFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.ocr.confirmation.title", "Please check your data"), "");
        // The unchecked cast matches the ArrayList that show stores. getSerializable gives null
        // when the key is absent, for example when the fragment was made without show's bundle, so
        // the rows are skipped.
        List<OcrResult> results = (List<OcrResult>) requireArguments().getSerializable("ocr_results");
        if (results != null) {
            for (OcrResult result : results) {
                TextView row = new TextView(content.getContext());
                // Each row is the translated key, a colon and the raw value, so a result with key
                // k and value v reads "translate(k): v".
                row.setText(DocumentCaptureTexts.translate(result.getKey()) + ": " + result.getValue());
                content.addView(row);
            }
        }
        addButton("idnow.platform.ocr.confirmation.confirm", "Confirm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only ever sends TRUE, and this screen has no reject path.
                IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(SessionState.OCR_CONFIRMATION, Boolean.TRUE));
            }
        });
    }
}
