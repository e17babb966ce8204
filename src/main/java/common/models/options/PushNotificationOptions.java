package common.models.options;

import java.util.ArrayList;

/**
 * Body of the api/pushnotifications/* and api/logout requests, posted as JSON. Short names as in
 * the activesubscriptions query: did device (push player) id, p platform (4 = Android); t push
 * token, dm device model, s sport ids, nt notification type, e event id, nts notification types,
 * b bundle (event) id. Fields not given stay null and are left out of the JSON.
 */
public class PushNotificationOptions {
    private String did;
    private Integer p;
    private String t;
    private String dm;
    private ArrayList<String> s;
    private Integer nt;
    private String e;
    private ArrayList<Integer> nts;
    private String b;

    public PushNotificationOptions(String pushToken, String playerId, int platform, String deviceModel) {
        this.t = pushToken;
        this.did = playerId;
        this.p = platform;
        this.dm = deviceModel;
    }

    public PushNotificationOptions(String playerId, ArrayList<String> sportIds, Integer notificationTypeId) {
        this.did = playerId;
        this.s = sportIds;
        this.nt = notificationTypeId;
    }

    public PushNotificationOptions(String playerId, String eventId, ArrayList<Integer> notificationTypeIds) {
        this.did = playerId;
        this.e = eventId;
        this.nts = notificationTypeIds;
    }

    public PushNotificationOptions(String playerId, int platform) {
        this.did = playerId;
        this.p = platform;
    }

    public PushNotificationOptions(String playerId, String bundleId) {
        this.did = playerId;
        this.b = bundleId;
    }
}
