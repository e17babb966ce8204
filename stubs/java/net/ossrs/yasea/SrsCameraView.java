// Stand-in for yasea (net.ossrs.yasea, the RTMP live-streaming library in the fork the social SDK
// bundles), which no reachable registry serves. Its R (R.string.app_name) comes from aapt.
// The camera preview surface a publisher draws from.
package net.ossrs.yasea;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SrsCameraView extends GLSurfaceView {
    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
