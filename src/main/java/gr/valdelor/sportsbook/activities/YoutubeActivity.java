/*
 * Plays one video full screen with the YouTube Android Player API. onCreate starts player
 * initialization and stores the "id" extra in a static field. The success callback plays that id,
 * and any initialization failure closes the activity.
 */
package gr.valdelor.sportsbook.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Static, so each onCreate overwrites the value every instance reads.
	 */
	public static String videoId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
		youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		Bundle bundle = getIntent().getExtras();
		videoId = bundle.getString("id");
	}

	@Override
	public void onInitializationSuccess(final YouTubePlayer.Provider b, final YouTubePlayer youTubePlayer, final boolean b1) {
		if (youTubePlayer != null) {
			if (AppUtils.isNonEmptyString(videoId)) {
				// The third flag is true when the player was restored, so the video is cued only
				// on a fresh start but played in both cases. A null or empty id plays nothing.
				if (!b1) {
					youTubePlayer.cueVideo(videoId);
				}
				youTubePlayer.setFullscreen(true);
				youTubePlayer.play();
			}
		}
	}

	@Override
	public void onInitializationFailure(final YouTubePlayer.Provider b, final YouTubeInitializationResult youTubeInitializationResult) {
		finish();
	}
}
