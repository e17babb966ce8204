package de.valvidex.core.ui.presenters;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.FeedbackMessage;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.FeedbackFragment;
import de.valvidex.core.ui.viewinterface.FeedbackView;
import de.valvidex.core.util.DocumentCaptureTexts;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the backend's feedback and confirm messages one at a time. While one is up the activity
 * holds its response; when the user is done the activity goes on (onResponseReady).
 */
public class FeedbackPresenter {

    public static int messageCounter = 0;

    public final FeedbackView view;
    public final List<FeedbackMessage> messages = new ArrayList<>();
    public FeedbackMessage current;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    public boolean hasPending() {
        return !messages.isEmpty();
    }

    /**
     * first is true for the first message of a response, which also marks the state busy.
     */
    public void showNext(boolean first) {
        IDnowActivity activity = IDnowOrchestrator.getInstance().activity;
        if (activity == null || messages.isEmpty()) {
            return;
        }
        current = messages.remove(0);
        IDnowActivity.setFeedbackPending(activity, true);
        if (first) {
            activity.sendStateUpdate(true);
        }
        List<String> buttons = new ArrayList<>();
        if (current.type == FeedbackMessage.Type.USER_CONFIRMATION) {
            buttons.add(DocumentCaptureTexts.translate(current.acceptKey));
            buttons.add(DocumentCaptureTexts.translate(current.rejectKey));
        }
        String text = DocumentCaptureTexts.translate(current.titleKey) + "\n" + DocumentCaptureTexts.translate(current.descriptionKey);
        IDnowActivity.showFeedback(activity, current.type.ordinal(), text, buttons);
        if (current.type == FeedbackMessage.Type.USER_FEEDBACK) {
            final FeedbackMessage shown = current;
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current == shown) {
                        onDone(true);
                    }
                }
            }, Math.max(shown.displayDuration, 1000));
        }
    }

    /**
     * The shown message is done: accepted (or timed out) goes on, rejected drops the rest.
     */
    public void onDone(boolean accepted) {
        current = null;
        IDnowActivity activity = IDnowOrchestrator.getInstance().activity;
        if (activity == null) {
            return;
        }
        FeedbackFragment.dismiss(activity);
        activity.onResponseReady(accepted);
    }
}
