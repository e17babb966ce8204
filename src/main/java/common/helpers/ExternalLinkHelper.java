package common.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link outside the app, in whatever app handles the URL (normally the browser).
 */
public class ExternalLinkHelper {

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this URL; ignore the link.
        }
    }
}
