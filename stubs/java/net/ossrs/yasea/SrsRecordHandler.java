// Stand-in for yasea (net.ossrs.yasea, the RTMP live-streaming library in the fork the social SDK
// bundles), which no reachable registry serves. Its R (R.string.app_name) comes from aapt.
// Carries recording events to its listener.
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {
    final SrsRecordListener listener;

    public SrsRecordHandler(SrsRecordListener listener) {
        this.listener = listener;
    }

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }
}
