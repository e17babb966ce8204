// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves.
// A session is a scan handed to the processor, then the end status delivered to the launching
// Activity as an activity result (readable with getZoomSessionResultFromActivityResult), as the
// SDK's own activity does when it finishes. There is no camera here: a scan captures nothing (an
// empty face map and no audit-trail images) and completes; the verdict on it is the app's and its
// server's. Each step is posted to the main Looper, so the processor is called back after its
// constructor has returned and its listener has been set.
package com.facetec.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class ZoomSessionActivity {
    private static final String EXTRA_STATUS = "com.facetec.zoom.sdk.session_status";
    private static final int REQUEST_CODE_SESSION = 1001;

    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor processor) {
        new Session(context, processor).scan();
    }

    public static ZoomSessionResult getZoomSessionResultFromActivityResult(Intent data) {
        String status = data != null ? data.getStringExtra(EXTRA_STATUS) : null;
        if (status == null) return null;
        return new ZoomSessionResult(ZoomSessionStatus.valueOf(status), new ZoomFaceBiometricMetrics("", new String[0]));
    }

    static class Session {
        private final Context context;
        private final ZoomFaceMapProcessor processor;
        private final Handler main = new Handler(Looper.getMainLooper());

        Session(Context context, ZoomFaceMapProcessor processor) {
            this.context = context;
            this.processor = processor;
        }

        void scan() {
            main.post(() -> processor.processZoomSessionResultWhileZoomWaits(
                    new ZoomSessionResult(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, new ZoomFaceBiometricMetrics("", new String[0])),
                    new ZoomFaceMapResultCallback(this)));
        }

        void end(ZoomSessionStatus status) {
            main.post(() -> {
                if (!(context instanceof Activity)) return;
                Intent data = new Intent().putExtra(EXTRA_STATUS, status.name());
                int resultCode = status == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(context, REQUEST_CODE_SESSION, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
