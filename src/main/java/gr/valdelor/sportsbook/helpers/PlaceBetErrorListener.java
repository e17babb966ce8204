/*
 * Handles a failed bet request like a finished one: when nothing is left queued it calls
 * onBetFinished(true), then runs the next queued request.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class PlaceBetErrorListener extends SuccessCallback<VolleyError> {
    final BaseBetslipPlacer placer;

    PlaceBetErrorListener(BaseBetslipPlacer placer) {
        this.placer = placer;
    }

    @Override
    public void accept(VolleyError data) {
        if (placer.requestQueue.size() == 0) {
            placer.onBetFinished(true);
        }
        placer.requestQueue.runNext();
    }
}
