/*
 * Holds a virtual-sports ad DTO together with the video view and the ExoPlayer that plays its
 * clip. preparePlayer builds the player lazily on the first call and returns the same instance
 * afterwards. The view is stored and read separately through its setter and getter.
 */
package gr.valdelor.sportsbook.viewModels;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import common.helpers.AppUtils;
import common.models.BaseModelDto;
import common.views.video.VideoPlayerContract;

import gr.valdelor.sportsbook.models.BetAdVirtualsDto;

public class BetAdVirtualsViewModel extends BaseViewModel {

  private BetAdVirtualsDto betAdVirtuals;
  private VideoPlayerContract videoView;
  private com.google.android.exoplayer2.ExoPlayer player;

  public BetAdVirtualsViewModel(BetAdVirtualsDto betAdVirtuals) {
    this.betAdVirtuals = betAdVirtuals;
  }

  @Override
  public BaseModelDto getModel() {
    return betAdVirtuals;
  }

  // Creates the player for the given video URL once and reuses it afterwards
  public com.google.android.exoplayer2.ExoPlayer preparePlayer(String videoUrl) {
    // Only the first call builds the player. Later calls ignore videoUrl, so a different URL
    // passed later does not change what is played.
    if (player == null) {

          DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(com.google.android.exoplayer2.util.Util.getUserAgent(AppUtils.getContext(), com.google.android.exoplayer2.util.Util.getUserAgent(AppUtils.getContext(), AppUtils.getAppName())));
          com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory)
              .createMediaSource(Uri.parse(videoUrl));

          player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(AppUtils.getContext()).build();
      player.setRepeatMode(2);
      // Playback begins on its own once preparation of the progressive HTTP source finishes, with
      // no separate play call.
      player.setPlayWhenReady(true);
      player.prepare(videoSource);
    }

    return player;
  }

  public BetAdVirtualsDto getBetAdVirtuals() {
    return betAdVirtuals;
  }

  public VideoPlayerContract getVideoView() {
    return videoView;
  }

  public void setBetAdVirtuals(BaseModelDto betAdVirtuals) {
    this.betAdVirtuals = (BetAdVirtualsDto) betAdVirtuals;
  }

  public void setVideoView(VideoPlayerContract videoView) {
    this.videoView = videoView;
  }

}
