/*
 * Drives the floating betslip button. updateBadge picks a betslip manager by mode, shows the whole
 * view only when that manager holds selections, writes the single-selection count into the badge
 * and then calls updateBetslipContent. That method either restores the plain betslip icon, or in
 * mode 2 switches the button between a match combo icon and a text label carrying odds.
 * BetslipManager is paused while mode 2 content is shown and unpaused on reset. setBetslipLoading
 * is a separate toggle that swaps the text and badge for a progress bar.
 */
package gr.valdelor.sportsbook.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.helpers.BaseBetslipPlacer;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;

import java.util.Locale;

public class BetslipBadge {

    public static void updateBadge(View view, int mode) {

        // mode 2 uses the match combo betslip
        final BaseBetslipPlacer betslipManager = (mode != 2)
                ? BetslipManager2.getInstance()
                : BetslipManager.getInstance();
        TextView badgeTextView = (TextView) view.findViewById(R.id.tv_betslip_badge);
        // A null manager and a null or empty selection list both fall to the else branch, which
        // hides the whole view rather than showing a zero badge.
        if (betslipManager != null && betslipManager.getSelections() != null && !betslipManager.getSelections().isEmpty()) {
            view.setVisibility(View.VISIBLE);
            // The badge shows countSingleSelections, not the size of the selection list tested
            // above.
            final int selections = betslipManager.countSingleSelections();
            badgeTextView.setText(String.format(Locale.getDefault(), "%d", selections));
            updateBetslipContent(view, mode);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void updateBetslipContent(View view, int mode) {
        AppCompatTextView bodyTextView = (AppCompatTextView) view.findViewById(R.id.tv_betslip_text);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_betslip);

        // Any mode other than 2 resets to the plain icon, so the match combo layout can only be
        // reached with mode 2.
        if (mode != 2) {
            resetBetslipIcon(bodyTextView, fab);
        } else {
            BetslipManager.getInstance().setPaused(true);
            // With two or more selections the text shows the first selection's odds with exactly
            // two decimals in US format (3.5 becomes 3.50) above the match combo label. The icon
            // is cleared so the text stands alone.
            if (BetslipManager.getInstance().countSingleSelections() > 1) {
                bodyTextView.setVisibility(View.VISIBLE);
                bodyTextView.setText(
                        String.format("%s\n%s",
                                AppUtils.formatDecimal(BetslipManager.getInstance().getSlip().getSelections().get(0).getBet().getBetOdds(), 2, 2, Locale.US),
                                AppUtils.getString(R.string.match_combo___betslip)));
                bodyTextView.setTypeface(bodyTextView.getTypeface(), Typeface.BOLD);
                bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                fab.setImageDrawable(null);
            } else if (BetslipManager.getInstance().countSingleSelections() == 1) {
                bodyTextView.setVisibility(View.GONE);
                fab.setImageResource(R.drawable.ic_matchcombo);
            } else {
                resetBetslipIcon(bodyTextView, fab);
            }
        }
    }

    private static void resetBetslipIcon(TextView bodyTextView, FloatingActionButton fab) {
        bodyTextView.setVisibility(View.GONE);
        // Besides setting the plain icon, this is where the pause set in mode 2 is lifted.
        BetslipManager.getInstance().setPaused(false);
        fab.setImageResource(R.drawable.ic_betslip);
    }

    public static void setBetslipLoading(View view, boolean showProgress) {
        view.findViewById(R.id.tv_betslip_text).setVisibility(showProgress ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_betslip_badge).setVisibility(showProgress ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.pb_betslip).setVisibility(showProgress ? View.VISIBLE : View.GONE);
        ((FloatingActionButton) view.findViewById(R.id.fab_betslip)).setImageDrawable(null);
    }
}
