package common.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link outside the app, in whatever app handles the URL (normally the browser).
 */
public class ExternalLinkHelper {

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
