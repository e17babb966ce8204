/*
 * Turns a live stream API reply into a LiveStreamSource chosen by provider code, or restarts the
 * lookup when an IPv4 address is needed. If the data asks for IPv4 and a know-your-IP URL is
 * configured, a new StreamUrlLoader fetches the address and Ipv4ResponseHandler feeds it back into
 * loadMobileStreamUrl on the original loader. Otherwise providers 6 and 9 pass the data on with a
 * null URL, and 7 builds a YOUTUBE marker from the v query parameter. Providers 10, 11 and 14 wrap
 * a page URL in a WEBVIEW marker. Every other code goes to resolveStreamUrl for a second fetch.
 */
package gr.valdelor.sportsbook.controllers;

import android.net.Uri;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.LiveStreamDto;
import gr.valdelor.sportsbook.viewModels.LiveStreamSource;

class StreamResponseHandler extends SuccessCallback<BaseResponse<LiveStreamDto>> {
    /**
     * These fields are read by Ipv4ResponseHandler to rerun the load with the same id and
     * callbacks.
     */
    final StreamUrlLoader loader;
    final String sportsBookId;
    final SuccessCallback onError;
    final SuccessCallback onSuccess;

    StreamResponseHandler(StreamUrlLoader streamUrlLoader, String sportsBookId, SuccessCallback onSuccess, SuccessCallback onError) {
        this.loader = streamUrlLoader;
        this.sportsBookId = sportsBookId;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void accept(BaseResponse<LiveStreamDto> item) {

        // getData() is dereferenced without a check, so the reply must carry data.
        if (item.getData().needsV4() && AppUtils.isNonEmptyString(SiteConfigManager.getInstance().getServerConfig().getKnowYourIpV4())) {
            final Ipv4ResponseHandler loadStreamUrlFromKnowYourIp = new Ipv4ResponseHandler(this);

            // This loader only issues the IPv4 lookup; the reply returns to the original loader
            // through Ipv4ResponseHandler.
            StreamUrlLoader ipLoader = new StreamUrlLoader();

            ipLoader.fetchKnowYourIpV4(loadStreamUrlFromKnowYourIp);
        } else {
            switch (item.getData().getStreamProvider()) {
                case 6:

                    LiveStreamSource liveStreamSource = new LiveStreamSource(item.getData(), null);
                    onSuccess.accept(liveStreamSource);

                    break;
                case 7:

                    String videoUrl = item.getData().getSourceUrl();
                    if (AppUtils.isNonEmptyString(videoUrl)) {
                        Uri videoUri = Uri.parse(videoUrl);
                        // The id comes from the "v" query parameter. Without a source URL or that
                        // parameter, onError is called.
                        String videoId = videoUri.getQueryParameter("v");
                        if (AppUtils.isNonEmptyString(videoId)) {
                            // A source URL with the query ?v=abc123 yields the string
                            // YOUTUBE:::abc123.
                            LiveStreamSource youtubeLiveStreamSource = new LiveStreamSource(item.getData(), String.format("YOUTUBE:::%s", videoId));
                            onSuccess.accept(youtubeLiveStreamSource);
                        } else {
                            onError.run();
                        }
                    } else {
                        onError.run();
                    }

                    break;
                case 9:

                    LiveStreamSource yoTvLiveStreamSource = new LiveStreamSource(item.getData(), null);
                    onSuccess.accept(yoTvLiveStreamSource);

                    break;
                case 10:

                    // Providers 10 and 11 build the same WEBVIEW:::<sourceUrl> string; a null
                    // source URL is formatted as the text null.
                    LiveStreamSource sportsCastLiveStreamSource = new LiveStreamSource(item.getData(), String.format("WEBVIEW:::%s", item.getData().getSourceUrl()));
                    onSuccess.accept(sportsCastLiveStreamSource);

                    break;
                case 11:

                    LiveStreamSource parbetLiveStreamSource = new LiveStreamSource(item.getData(), String.format("WEBVIEW:::%s", item.getData().getSourceUrl()));
                    onSuccess.accept(parbetLiveStreamSource);

                    break;
                case 14:
                    String fixtureId = item.getData().getFixtureId();
                    // With an empty or null fixture id, neither onSuccess nor onError is called.
                    if (AppUtils.isNonEmptyString(fixtureId)) {
                        // With base URL B and fixture 42, the string is WEBVIEW::: then B, then
                        // the stream player path with id=42, then the fixed audio, controls,
                        // buffer and full-screen options.
                        LiveStreamSource betGeniusStreamSource = new LiveStreamSource(item.getData(), String.format("WEBVIEW:::%s%s%s%s", SiteConfigManager.getInstance().getBaseUrl(), "v3/api/streamplayer/getBetGeniusStreamPlayer?id=", fixtureId, "&audio=true&controls=true&bufferLength=4&allowFullScreen=false"));
                        onSuccess.accept(betGeniusStreamSource);
                    }

                    break;
                case 1:
                case 2:
                case 5:
                case 13:
                default:

                    // Codes 1, 2, 5, 13 and any unlisted code need a second fetch from the
                    // provider, and resolveStreamUrl parses that reply by code.
                    loader.resolveStreamUrl(item.getData(), onSuccess, onError);

                    break;
            }
        }
    }
}
