package gr.valdelor.sportsbook.appwidgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class LiveCalendarRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The live calendar list of the widget, filled by its factory.
        return new LiveCalendarRemoteViewsFactory(this.getApplicationContext());
    }
}
