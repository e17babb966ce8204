/*
 * Finds a playable stream URL for a sportsbook event. loadMobileStreamUrl first checks that the
 * event is in the SignalRDataStore stream list. It can then fetch the client IP from a configured
 * iphandler URL, and it asks the sportsbook API for the live stream data, which
 * StreamResponseHandler handles. For providers that need a second step, resolveStreamUrl fetches
 * the provider source with a Referer and an optional bearer token. By provider code, it parses
 * that reply as token XML, launch-code XML, JSON with hlsUrl, or a JSON launcher list. The
 * know-your-IPv4 fetch and a cached request for the live event tabs also live here.
 */
package gr.valdelor.sportsbook.controllers;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.ParserHelper;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.StreamConfigurationDto;

import gr.valdelor.sportsbook.models.LiveStreamDto;
import gr.valdelor.sportsbook.models.StreamDto;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;
import gr.valdelor.sportsbook.viewModels.LiveStreamSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * T is only the response type of fetchLiveEventTabs; the stream methods do not use it.
 */
public class StreamUrlLoader<T> extends AuthenticatedRequestController<T> {

    // Fetch stream resource from streaming provider
    private void requestStreamFromSource(LiveStreamDto item, SuccessCallback<String> onSuccess, SuccessCallback<VolleyError> onError) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", SiteConfigManager.getInstance().getBaseUrl());
        // The Authorization header is added only when the data carries a non-empty token.
        if (AppUtils.isNonEmptyString(item.getToken())) {
            headers.put("Authorization", String.format("Bearer %s", item.getToken()));
        }
        // Each call uses a new StreamRequest, so its request is built fresh from this URL. The
        // path plus the data's string form is set as the body of this GET, and caching is on.
        new StreamRequest().requestStream(item.getSourceUrl(), Request.Method.GET, "api/stream/getstream/" + item, headers, true, onSuccess, onError);
    }

    // Parses the stream url from a provider's xml response
    private String parseXmlStreamUrl(String xml, int xmlFrom) {
        // Empty or null input is logged and gives null, which resolveStreamUrl treats as failure.
        if (!AppUtils.isNonEmptyString(xml)) {
            AppUtils.logException(new Exception("Empty Xml Error"));
            return null;
        }

        String streamUrl = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            // With namespace processing off, tag names are matched as written, prefix included.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the XML declaration.
            xmlPullParser.setInput(stream, null);

            // xmlFrom 1 reads a token url attribute and 2 reads launch codes; any other value
            // leaves null.
            switch (xmlFrom) {
                case 1:
                    streamUrl = parseTokenUrl(xmlPullParser);
                    break;
                case 2:
                    streamUrl = parseStreamLaunchCode(xmlPullParser);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A parse failure is logged and the method returns null, because streamUrl is only
            // assigned after a parse method returns.
            AppUtils.logException(new Exception("Parse Xml Error"));
            AppUtils.logException(e);
        }

        return streamUrl;
    }

    /**
     * Scans the SignalR stream list and returns the first stream whose sportsbook id matches, or
     * null when the list is null, empty or has no match.
     */
    private StreamDto findStreamBySportsBookId(String sportsBookId) {

        if (SignalRDataStore.getInstance().getStreams() != null && !SignalRDataStore.getInstance().getStreams().isEmpty()) {
            for (StreamDto stream :  SignalRDataStore.getInstance().getStreams()) {
                if (stream.getSportsBookId().equals(sportsBookId)) {
                    return stream;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first launcherURL in launchInfo.streamLauncher that contains https anywhere, or
     * null when a level is missing or the JSON is malformed; for a list with a plain http URL and
     * then an https URL, the second is returned.
     */
    private String parseLaunchUrlFromJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("launchInfo")) {
                JSONObject launchInfo = jsonObj.getJSONObject("launchInfo");
                if (launchInfo.has("streamLauncher")) {
                    JSONArray streamLaunchers = launchInfo.getJSONArray("streamLauncher");
                    if (streamLaunchers.length() > 0) {
                        for (int i = 0; i < streamLaunchers.length(); i++) {
                            // An entry without launcherURL throws here, and the search ends with
                            // null even if a later entry would match.
                            String streamLauncherUrl = streamLaunchers.getJSONObject(i).getString("launcherURL");
                            if (streamLauncherUrl.contains("https")) {
                                return streamLauncherUrl;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gathers CDATA launch codes keyed by the id of the latest mediaFormat tag, then picks one
     * according to the network type.
     */
    private String parseStreamLaunchCode(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap<String, String> streamLaunchCodes = new HashMap<>();
        String mediaFormatId = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();

                    if (name.equals("event")) {
                        // Skip the whole event element
                        skipElement(parser);
                    } else if (name.equals("mediaFormat")) {
                        // The id waits here until the next streamLaunchCode uses it.
                        mediaFormatId = parser.getAttributeValue(null, "id");
                    } else if (name.equals("streamLaunchCode")) {
                        // Steps token by token to the first CDATA section; if an end tag comes
                        // first, the code had no CDATA and nothing is stored.
                        int innerEvent = parser.nextToken();
                        while (innerEvent != XmlPullParser.CDSECT && innerEvent != XmlPullParser.END_TAG) {
                            innerEvent = parser.nextToken();
                        }
                        if (innerEvent == XmlPullParser.CDSECT) {
                            // A code that comes before any mediaFormat is stored under a null key,
                            // and a repeated id overwrites the earlier code.
                            streamLaunchCodes.put(mediaFormatId, parser.getText());
                        }
                        // Cleared so that each mediaFormat id is used for at most one launch code.
                        mediaFormatId = null;
                    }
                    break;
            }
            // After skipElement the parser sits on the event end tag, so this moves past it.
            event = parser.next();
        }

        boolean is3GOn = ParserHelper.is3GOn(AppUtils.getContext());
        String streamUrl = pickStreamUrl(streamLaunchCodes, is3GOn);

        return streamUrl;
    }

    /**
     * Returns the url attribute of the last token tag, because later tags overwrite earlier ones,
     * or null if there is no token tag.
     */
    private String parseTokenUrl(XmlPullParser parser) throws XmlPullParserException, IOException {
        String hlsUrl = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("token"))
                        hlsUrl = parser.getAttributeValue(null, "url");
                    break;
            }
            event = parser.next();
        }
        return hlsUrl;
    }

    /**
     * Requires the parser to be on a start tag and counts nested starts and ends until the
     * matching end tag, where it stops. For <event><a/></event>: the start of a makes depth 2, the
     * end of a makes 1, and the end of event makes 0.
     */
    private void skipElement(XmlPullParser p) throws XmlPullParserException, IOException {
        if (p.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (p.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    // Picks the preferred media format, falling back to format 272
    private String pickStreamUrl(HashMap<String, String> streamLaunchCodes, boolean is3GOn) {
        // When is3GOn is true and both 1016 and 1012 are present, 1012 wins; otherwise 1016 wins.
        // If neither is present, the result is the code for 272, or null.
        if (is3GOn) {
            if (streamLaunchCodes.containsKey("1012")) {
                return streamLaunchCodes.get("1012");
            }
            if (streamLaunchCodes.containsKey("1016")) {
                return streamLaunchCodes.get("1016");
            }
        } else {
            if (streamLaunchCodes.containsKey("1016")) {
                return streamLaunchCodes.get("1016");
            }
            if (streamLaunchCodes.containsKey("1012")) {
                return streamLaunchCodes.get("1012");
            }
        }

        return streamLaunchCodes.get("272");
    }

    /**
     * Fetches the provider source and maps the reply to a URL by provider code. When both
     * callbacks are set, exactly one of them runs for each reply: onSuccess if a URL was found,
     * otherwise onError.run(). Any unlisted code leaves streamUrl null and so ends in onError.
     */
    final void resolveStreamUrl(LiveStreamDto item, SuccessCallback<LiveStreamSource> onSuccess, SuccessCallback<VolleyError> onError) {
        requestStreamFromSource(item, new SuccessCallback<String>() {
            @Override
            public void accept(String response) {

                String streamUrl = null;

                switch (item.getStreamProvider()) {
                    case 1:

                        streamUrl = parseXmlStreamUrl(response, 1);

                        break;
                    case 2:

                        streamUrl = parseXmlStreamUrl(response, 2);

                        break;
                    case 5:

                        try {
                            // A body that is malformed or not a JSON object throws, and the error
                            // is logged, leaving streamUrl null.
                            JsonObject jsonResponse = new JsonParser().parse(response).getAsJsonObject();
                            if (jsonResponse.has("hlsUrl"))
                                streamUrl = jsonResponse.get("hlsUrl").getAsString();
                            else {
                                AppUtils.logDebug("Error");
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }

                        break;
                    case 13:

                        streamUrl = parseLaunchUrlFromJson(response);

                        break;
                }

                if (onSuccess != null && streamUrl != null) {
                    LiveStreamSource liveStreamSource = new LiveStreamSource(item, streamUrl);
                    onSuccess.accept(liveStreamSource);
                }

                if (streamUrl == null && onError != null) {
                    onError.run();
                }
            }
        }, new SuccessCallback<VolleyError>() {
            // Transport failures pass the VolleyError on, while parse failures call run() with no
            // error.
            @Override
            public void accept(VolleyError volleyError) {
                AppUtils.logException(new Exception("Fetch Live Stream Url Error"));

                if (onError != null) {
                    onError.accept(volleyError);
                }
            }
        });
    }

    private void fetchClientIp(final SuccessCallback<String> callback) {
        // The callback receives null when there is no streams config or no iphandler URL.
        if (!AppUtils.isNotEmpty(SiteConfigManager.getInstance().getServerConfig().getStreamsConfig())) {
            callback.accept(null);
            return;
        }

        String iphandlerUrl = null;

        // Uses the iphandler of the first configured provider whose code is 6 or 9.
        for (StreamConfigurationDto streamConfiguration : SiteConfigManager.getInstance().getServerConfig().getStreamsConfig()) {
            if ((streamConfiguration.getProvider() == 6) || (streamConfiguration.getProvider() == 9)) {
                iphandlerUrl = streamConfiguration.getIphandler();
                break;
            }
        }

        if (!AppUtils.isNonEmptyString(iphandlerUrl)) {
            callback.accept(null);
            return;
        }

        new StreamRequest().requestStream(iphandlerUrl, Request.Method.GET, null, null, false, new SuccessCallback<String>() {
            @Override
            public void accept(String response) {
                // An empty reply reports null. A reply without a clientip tag, or one that fails
                // to parse, reports null as well.
                if (!AppUtils.isNonEmptyString(response)) {
                    AppUtils.logException(new Exception("Empty Xml Error"));
                    callback.accept(null);
                    return;
                }

                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = factory.newPullParser();
                    InputStream stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    xmlPullParser.setInput(stream, null);

                    int event = xmlPullParser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_TAG:

                                // The first clientip tag wins. The return stops the trailing null
                                // from being sent as a second callback.
                                if (xmlPullParser.getName().equals("clientip")) {
                                    callback.accept(readElementText(xmlPullParser));
                                    return;
                                }

                                break;
                        }
                        event = xmlPullParser.next();
                    }
                } catch (Exception e) {
                    AppUtils.logException(new Exception("Parse Xml Error"));
                    AppUtils.logException(e);
                }
                // Reached when no clientip tag was found or parsing failed.
                callback.accept(null);
            }
        }, null);

    }

    /**
     * Returns the text directly inside the current tag, or an empty string when the next token is
     * not text, as with <clientip/>. Content after the text that is not an end tag makes nextTag
     * throw, and the caller logs it.
     */
    private String readElementText(XmlPullParser parser) throws IOException, XmlPullParserException {

        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        return text;
    }

    final void fetchKnowYourIpV4(final SuccessCallback<String> callback) {
        // callback receives the raw body text, and no error callback is registered.
        new StreamRequest().requestStream(SiteConfigManager.getInstance().getServerConfig().getKnowYourIpV4(), Request.Method.GET, null, null, false, callback, null);
    }

    /**
     * Cached GET of the live event tabs from the API base URL, parsed as a JsonObject.
     */
    public void fetchLiveEventTabs(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        sendCached(
                String.format("%s%s", ApiUrls.getBaseUrl(), "api/liveevent/tabs/"),
                Request.Method.GET,
                "api/liveevent/tabs/",
                new TypeToken<JsonObject>(){}.getType(),
                null,
                null,
                false,
                onSuccess,
                onError);
    }

    /**
     * If the event is not in the SignalR stream list, onError.run() fires and no request is sent.
     */
    public void loadMobileStreamUrl(String sportsBookId, final String url, final boolean lookupClientIp, final SuccessCallback<LiveStreamSource> onSuccess, final SuccessCallback<VolleyError> onError) {
        StreamDto stream = findStreamBySportsBookId(sportsBookId);

        if (stream == null) {
            if (onError != null) {
                onError.run();
            }
            return;
        }

        // The handler holds this loader, so codes that need a second fetch come back to
        // resolveStreamUrl here.
        final SuccessCallback<BaseResponse<LiveStreamDto>> responseHandler = new StreamResponseHandler(this, sportsBookId, onSuccess, onError);

        // Logs, forwards the error if onError is set, then logs the error message.
        SuccessCallback<VolleyError> errorCallback = new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                AppUtils.logException(new Exception("Fetch Mobile Stream Url Error"));

                if (onError != null) {
                    onError.accept(volleyError);
                }
                AppUtils.logDebug(volleyError.getMessage());
            }
        };

        // With lookupClientIp set, the API call waits for the iphandler lookup and passes its
        // result, which may be null, in place of url. Otherwise url is passed as given, which is
        // how Ipv4ResponseHandler supplies the fetched IPv4 text.
        if (lookupClientIp) {
            fetchClientIp(new SuccessCallback<String>() {
                @Override
                public void accept(String clientIpv4) {
                    new SportsbookApi<LiveStreamDto>().getLiveStream(sportsBookId, clientIpv4, responseHandler, errorCallback);
                }
            });
        } else {
            new SportsbookApi<LiveStreamDto>().getLiveStream(sportsBookId, url, responseHandler, errorCallback);
        }
    }
}
