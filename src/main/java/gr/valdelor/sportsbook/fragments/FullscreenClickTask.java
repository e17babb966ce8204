/*
 * Wires the fullscreen button of the embedded video controls to open the given video id in
 * YoutubeActivity. LiveEventFragment passes a new instance to ViewAnimator.fadeView each time it
 * shows those controls, and hideYoutubeFullscreen unbinds the button again.
 */
package gr.valdelor.sportsbook.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.kaizengaming.betano.R;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.YoutubeActivity;

class FullscreenClickTask implements Runnable {

    final LiveEventFragment fragment;
    final String videoId;

    FullscreenClickTask(LiveEventFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        ImageButton fullscreen = ((FrameLayout)fragment.youtubeHolder.findViewById(R.id.fl_youtube_controls)).findViewById(R.id.btn_youtube_fullscreen);

        if(fullscreen != null) {
            fullscreen.setOnClickListener(view -> openFullscreenYoutube(videoId, view));
        }
    }

    private void openFullscreenYoutube(String videoId, View view) {
        final Bundle args = new Bundle();
        args.putString("id", videoId);
        // The id is passed under the key "id", and nothing opens unless the host activity is a
        // MainActivity.
        if(fragment.getActivity() instanceof MainActivity) {
            ((MainActivity)fragment.getActivity()).openActivityWithBundle(YoutubeActivity.class, args, R.anim.fade_in, R.anim.slide_hold);
        }
    }
}
