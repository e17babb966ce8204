package gr.valdelor.sportsbook.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;
import com.google.android.youtube.player.d;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

public class YoutubeActivity extends b implements d.a {

	/**
	 * The field is static, so it holds the id set by the most recently created instance.
	 */
	public static String videoId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
		youTubePlayerView.v("YOUR_YOUTUBE_API_KEY", this);
		Bundle bundle = getIntent().getExtras();
		videoId = bundle.getString("id");
	}

	@Override
	public void a(final d.b b, final d youTubePlayer, final boolean b1) {
		if (youTubePlayer != null) {
			if (AppUtils.isNonEmptyString(videoId)) {
				// The video id is passed only when the boolean argument is false. The two later
				// calls run whenever an id is present.
				if (!b1) {
					youTubePlayer.a(videoId);
				}
				youTubePlayer.b(true);
				youTubePlayer.d();
			}
		}
	}

	@Override
	public void b(final d.b b, final c youTubeInitializationResult) {
		// This callback always closes the activity.
		finish();
	}
}
