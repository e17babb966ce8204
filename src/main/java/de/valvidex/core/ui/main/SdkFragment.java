/*
 * Base of the screens, built in code rather than from layouts. onCreateView makes a white vertical
 * column holding a title and a message, then calls the subclass's build. Because of that order,
 * setTexts and addButton work from build onward. The view fields are public, so other classes can
 * read them, and ProgressFragment checks contentView to tell whether the view exists yet. find,
 * show and dismiss locate screens by class; show and dismiss pass the work on to EasyRsUtils.
 */
package de.valvidex.core.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.valvidex.core.data.easyrs.EasyRsUtils;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Base of the SDK's screens: a column with a title, a message and buttons, built in code. Screens
 * are found by their class name as tag.
 */
public abstract class SdkFragment extends Fragment {

    public LinearLayout contentView;
    public TextView titleView;
    public TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new LinearLayout(inflater.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setBackgroundColor(Color.WHITE);
        // A clickable root takes the touches on the screen, so they do not reach the views below
        // it.
        contentView.setClickable(true);
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(20);
        messageView = new TextView(inflater.getContext());
        contentView.addView(titleView);
        contentView.addView(messageView);
        // build runs after the title and message are added, so subclass views always appear
        // beneath them.
        build(contentView);
        return contentView;
    }

    /**
     * Adds the screen's own views below the title and message.
     */
    protected abstract void build(LinearLayout content);

    /**
     * requireActivity throws when the fragment is not attached. The cast fails if the host is not
     * an IDnowActivity.
     */
    public IDnowActivity host() {
        return (IDnowActivity) requireActivity();
    }

    /**
     * This needs contentView, so it works only from build onward. Buttons are appended in the
     * order of the calls.
     */
    public Button addButton(String textKey, String fallback, View.OnClickListener listener) {
        Button button = new Button(contentView.getContext());
        button.setText(DocumentCaptureTexts.localize(textKey, fallback));
        button.setOnClickListener(listener);
        contentView.addView(button);
        return button;
    }

    public void setTexts(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }

    /**
     * The lookup first tries the tag equal to the class name, then scans every fragment in the
     * manager. That way it also finds instances added under another tag. The first match in
     * getFragments order wins, and the result is null when there is none; isInstance is false for
     * a null tag lookup.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(type.getName());
        if (type.isInstance(fragment)) {
            return type.cast(fragment);
        }
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static void show(FragmentActivity activity, Class<? extends Fragment> type, Bundle arguments) {
        EasyRsUtils.showFragment(activity, type, arguments);
    }

    public static void dismiss(FragmentActivity activity, Class<? extends Fragment> type) {
        EasyRsUtils.dismissFragment(activity, type);
    }
}
