/*
 * Turns a push-notification action into navigation and UI calls on MainActivity. The action is a
 * JSON string whose integer "t" field picks the kind. handleAction parses the string, reads the
 * keys that kind needs and dispatches to small static helpers. These build action models, or open
 * pages, web views, the betslip or marketing dialogs. The raw string can be kept in default
 * SharedPreferences under LAST_ACTION with saveLastAction, and handleAction removes it once the
 * switch finishes. buildActionJson produces the same shape from a type and a map of string
 * entries.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Header;
import com.android.volley.VolleyError;

import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.StreamRequest;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.actions.AddToBetslipAction;
import gr.valdelor.sportsbook.models.actions.MarketingAction;
import gr.valdelor.sportsbook.models.actions.OpenArticleAction;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.actions.PresentLeagueAction;
import gr.valdelor.sportsbook.models.actions.PresentSportAction;
import gr.valdelor.sportsbook.models.actions.ProductNavigationAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActionHandler {

    /**
     * StreamRequest hands the callback a VolleyError, and only its networkResponse is inspected. A
     * 301, 302 or 303 status leads to a page opening. Any other status, or a null response, opens
     * nothing.
     */
    static void openRedirectLink(final MainActivity context, final String url) {
        StreamRequest req = new StreamRequest();
        req.requestUrl(url, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError result) {
                // on a redirect, open the Location header's target:
                // urls containing "myaccount" through openPage, any other through openCustomUrl.
                com.android.volley.NetworkResponse response = result.networkResponse;
                if (response != null && (response.statusCode == 301 || response.statusCode == 302 || response.statusCode == 303)) {
                    List<Header> headers = response.allHeaders;
                    // No break follows a match, so every header named location (compared in lower
                    // case) is followed, and two such headers would open two pages.
                    for (int i = 0; i < headers.size(); i++) {
                        if (headers.get(i).getName().toLowerCase().equals("location")) {
                            String redirectUrl = headers.get(i).getValue();
                            if (redirectUrl.contains("myaccount")) {
                                openPage(context, redirectUrl);
                            } else {
                                openCustomUrl(context, redirectUrl, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The header flag is passed straight to MainActivity.openWebView, with null as the second
     * argument.
     */
    static void openCustomUrl(final MainActivity context, final String url, boolean header) {
        context.openWebView(url, null, header);
    }

    static void openPage(final MainActivity context, final String url) {
        context.onCallbackEvent(url);
    }

    /**
     * Only this helper forwards the delay, through openSportDelayed.
     */
    static void presentSport(final MainActivity context, int type, final String sportId, final String sportTitle, int delay) {
        PresentSportAction action = new PresentSportAction(type, sportId, sportTitle);
        context.openSportDelayed(action, delay);
    }

    static void presentLeague(final MainActivity context, int type, final String sportId, final String sportTitle, final String categoryId, final String competitionId, int delay) {
        PresentLeagueAction action = new PresentLeagueAction(type, sportId, sportTitle, categoryId, competitionId);
        context.openLeagueAction(action);
    }

    static void presentEvent(final MainActivity context, int type, final String eventId, final String marketsFilter, boolean isLive, int delay) {
        if (!AppUtils.isNonEmptyString(eventId)) return;
        PresentEventAction action = new PresentEventAction(type, eventId, marketsFilter, isLive);
        context.openEventAction(action);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * getLastAction sees the value immediately and it also survives a restart.
     */
    public static void saveLastAction(Context context, String actionStr) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("LAST_ACTION", actionStr);
        editor.apply();
    }

    /**
     * Returns null when no action is stored.
     */
    public static String getLastAction(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_ACTION", null);
    }

    public static void clearLastAction(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("LAST_ACTION");
        editor.apply();
    }

    // selection ids, separated by comma
    static void parseSelections(final String selections) {
        // A value without a comma becomes a one-element list. With commas, StringTokenizer skips
        // empty tokens, so "a,,b," yields [a, b].
        ArrayList<String> selectionNames = new ArrayList<>();
        if (selections.contains(",")) {
            StringTokenizer st = new StringTokenizer(selections, ",");
            while (st.hasMoreTokens()) {
                selectionNames.add(st.nextToken());
            }
        } else {
            selectionNames.add(selections);
        }

        BetslipManager2.getInstance().addSelectionsByIds(selectionNames);
    }

    /**
     * getString throws JSONException when a key is missing. That ends the current case and skips
     * clearLastAction, so the stored action stays in place. A type with no case here, including
     * -1, only clears the stored action.
     */
    public static void handleAction(final MainActivity context, final String actionStr, int delay) {
        try {
            JSONObject actionJson = new JSONObject(actionStr);
            // A missing "t" becomes -1, which no case matches.
            final int type = actionJson.has("t") ? actionJson.getInt("t") : -1;

            String sportId, sportTitle, eid;

            switch (type) {
                // All four keys must be present. A league opens only when tid or rid is non-empty;
                // sid and sportTitle are not checked.
                case 22:
                case 0:
                    sportId = actionJson.getString("sid");
                    sportTitle = actionJson.getString("sportTitle");
                    String categoryId = actionJson.getString("rid");
                    String competitionId = actionJson.getString("tid");
                    if (AppUtils.isNonEmptyString(competitionId) || AppUtils.isNonEmptyString(categoryId)) {
                        presentLeague(context, type, sportId, sportTitle, categoryId, competitionId, delay);
                    }
                    break;
                case 23:

                    // Gson maps the whole raw string onto ProductNavigationAction instead of the
                    // fields being read one by one.
                    ProductNavigationAction navigationAction = GsonHelper.getInstance().fromJson(actionStr, ProductNavigationAction.class);
                    context.navigateToProduct(navigationAction);
                    break;

                // The comma-separated ids in "selections" are added to the betslip.
                case 19:
                case 12:
                    String dispatchStrings = actionJson.getString("selections");
                    if (AppUtils.isNonEmptyString(dispatchStrings)) {
                        parseSelections(dispatchStrings);
                    }
                    break;
                // Type 18 hands "custom" to MainActivity.onCallbackEvent directly. Type 100 first
                // requests the link and follows its redirect.
                case 18:
                    String pageUrl = actionJson.getString("custom");
                    if (AppUtils.isNonEmptyString(pageUrl)) {
                        openPage(context, pageUrl);
                    }
                    break;
                case 100:
                    String linkUrl = actionJson.getString("custom");
                    if (AppUtils.isNonEmptyString(linkUrl)) {
                        openRedirectLink(context, linkUrl);
                    }
                    break;
                // presentEventFromJson catches its own JSONException, so a missing eid for these
                // types still lets the stored action be cleared.
                case 10:
                case 1:
                    presentEventFromJson(actionJson, context, type, delay);
                    break;
                // "n" goes unchecked to a different openWebView overload, one that also takes the
                // activity and an empty string.
                case 8:
                    String sportBook = actionJson.getString("n");
                    context.openWebView(context, sportBook, "", true);
                    break;
                case 2:
                    sportId = actionJson.getString("sid");
                    sportTitle = actionJson.getString("sportTitle");
                    if (AppUtils.isNonEmptyString(sportId)) {
                        presentSport(context, type, sportId, sportTitle, delay);
                    }
                    break;
                // "aid" and "d" are required; the popup's text and artwork come from the optional
                // keys read by setupMarketingPopup.
                case 14:
                    String artworkId = actionJson.getString("aid");
                    String description = actionJson.getString("d");
                    OpenArticleAction openArticleAction = new OpenArticleAction(type, artworkId, description);
                    setupMarketingPopup(actionJson, openArticleAction);
                    MarketingPopupHelper.showMarketingDialog(context, openArticleAction);
                    break;
                // "n" is optional here; with an empty default, no special screen is requested.
                case 5:
                    String screen = actionJson.has("n") ? actionJson.getString("n") : "";
                    if (common.helpers.AppUtils.isNonEmptyString(screen)) {
                        context.onSpecialScreenRequested(screen);
                    }
                    break;
                case 11:
                    String customUrl = actionJson.getString("custom");
                    if (AppUtils.isNonEmptyString(customUrl)) {
                        openCustomUrl(context, customUrl, true);
                    }
                    break;
                // For both types the popup is built only when eid is non-empty, and the action
                // model receives the type itself.
                case 15:
                case 16:
                    eid = actionJson.getString("eid");
                    if (AppUtils.isNonEmptyString(eid)) {
                        PresentEventAction presentEventAction = new PresentEventAction(type, eid);
                        setupMarketingPopup(actionJson, presentEventAction);
                        MarketingPopupHelper.showMarketingDialog(context, presentEventAction);
                    }
                    break;
                // Unlike types 15 and 16, eid and sid are not checked for emptiness before the
                // popup is shown.
                case 13:
                    eid = actionJson.getString("eid");
                    String sid = actionJson.getString("sid");
                    AddToBetslipAction addToBetslipAction = new AddToBetslipAction(type, sid, eid);
                    setupMarketingPopup(actionJson, addToBetslipAction);
                    MarketingPopupHelper.showMarketingDialog(context, addToBetslipAction);
                    break;
            }
            // the stored action is cleared once handled, whatever its type
            clearLastAction(context);
        } catch (JSONException e) {
            // The failure is only logged, and the stored action is not cleared.
            AppUtils.logException(e);
        }
    }

    /**
     * When absent, mIsLive defaults to false and ms to an empty filter. The notification count
     * stored for the event is cleared before the event opens.
     */
    private static void presentEventFromJson(JSONObject actionJson, final MainActivity context, final int type, int delay) {
        String eid = null;
        try {
            eid = actionJson.getString("eid");
            boolean isLive = actionJson.has("mIsLive") && actionJson.getBoolean("mIsLive");
            String marketFilter = actionJson.has("ms") ? actionJson.getString("ms") : "";
            if (common.helpers.AppUtils.isNonEmptyString(eid)) {
                AppPrefs.clearNotificationCount(eid);
                presentEvent(context, type, eid, marketFilter, isLive, delay);
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Each optional key (u, h, tl, m, at) is copied into the model only when present, so absent
     * keys leave the model's own values untouched.
     */
    private static void setupMarketingPopup(JSONObject actionJson, MarketingAction action) throws JSONException {
        if (actionJson.has("u")) {
            action.setArtworkUrl(actionJson.getString("u"));
        }

        if (actionJson.has("h")) {
            action.setHeader(actionJson.getString("h"));
        }

        if (actionJson.has("tl")) {
            action.setTitle(actionJson.getString("tl"));
        }

        if (actionJson.has("m")) {
            action.setMessage(actionJson.getString("m"));
        }

        if (actionJson.has("at")) {
            action.setButtonTitle(actionJson.getString("at"));
        }
    }

    /**
     * "t" is written first, and a failure there returns null. An entry keyed "t" then replaces the
     * type with its string value. Entries whose put throws are logged and skipped, so the result
     * can lack some keys.
     */
    public static JSONObject buildActionJson(int actionType, HashMap<String, String> dataEntries) {
        JSONObject actionJson = new JSONObject();
        try {
            actionJson.put("t", actionType);
        } catch (JSONException e) {
            common.helpers.AppUtils.logException(e);
            return null;
        }

        for (Map.Entry<String, String> entry : dataEntries.entrySet()) {
            try {
                actionJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e1) {
                common.helpers.AppUtils.logException(e1);
            }
        }

        return actionJson;
    }

}
