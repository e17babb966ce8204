// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// reachable registry serves.
// There is no YouTube service here: the view initialises its own player (its listener is told on
// the main thread, after initialize returns, as the API does), which cues the video id it is
// given and shows it in place of the video frames; play() and setFullscreen() set its state.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView frame;
    private String videoId;
    private boolean playing;
    private boolean fullscreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new TextView(context);
        frame.setGravity(Gravity.CENTER);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
                playing = false;
                show();
            }

            @Override
            public void setFullscreen(boolean on) {
                fullscreen = on;
                show();
            }

            @Override
            public void play() {
                playing = videoId != null;
                show();
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    private void show() {
        frame.setText(videoId == null ? "" : "YouTube " + videoId + (playing ? " (playing)" : " (cued)") + (fullscreen ? " fullscreen" : ""));
    }
}
