// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// reachable registry serves. Why a player could not be initialised.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
