// Stand-in for yasea (net.ossrs.yasea, the RTMP live-streaming library in the fork the social SDK
// bundles), which no reachable registry serves. Its R (R.string.app_name) comes from aapt.
// Carries encoder events to its listener.
package net.ossrs.yasea;

public class SrsEncodeHandler {
    final SrsEncodeListener listener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        this.listener = listener;
    }

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
