/*
 * Feedback screen built from a bundle: show() first removes any earlier copy, so only the latest
 * message is shown, then stores the type, the text and the button labels. Each label becomes a
 * button that reports to the host's feedback presenter.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.core.ui.IDnowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback message (type 0) or a question (type 1) with its accept and reject buttons.
 */
public class FeedbackFragment extends SdkFragment {

    public interface FeedbackFragmentListener {
    }

    public FeedbackFragmentListener listener;

    public static void show(IDnowActivity activity, int type, String text, List items) {
        dismiss(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("text", text);
        ArrayList<String> buttons = new ArrayList<>();
        if (items != null) {
            // Entries of any type become labels through String.valueOf, so a null entry shows as
            // the text "null".
            for (Object item : items) {
                buttons.add(String.valueOf(item));
            }
        }
        bundle.putStringArrayList("items", buttons);
        show(activity, FeedbackFragment.class, bundle);
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, FeedbackFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        Bundle args = requireArguments();
        setTexts(args.getString("text"), "");
        List<String> items = args.getStringArrayList("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Only the first button accepts and every other one rejects, so with the labels
                // Yes, No and Later, both No and Later report false.
                final boolean accept = i == 0;
                addButton("", items.get(i), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host().feedbackPresenter.onDone(accept);
                    }
                });
            }
        }
    }
}
