/*
 * Gives the widget host a new TopEventsRemoteViewsFactory on the application context for each
 * request, ignoring the intent's extras.
 */
package gr.valdelor.sportsbook.appwidgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TopEventsRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TopEventsRemoteViewsFactory(this.getApplicationContext());
    }
}
