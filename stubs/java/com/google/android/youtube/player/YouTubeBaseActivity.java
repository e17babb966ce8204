// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// reachable registry serves. The Activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
