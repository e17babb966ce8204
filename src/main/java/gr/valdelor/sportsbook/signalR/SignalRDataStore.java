/*
 * Keeps an in-memory copy of sportsbook data (live sports, the sports list, streams, overview
 * stats, bet ads, promo bet ads, virtuals, one virtual event and single events by id), fed by JSON
 * updates that carry an int type from 0 to 8. handleUpdate either replaces a whole collection from
 * a JSON array or passes partial payloads to deserializeInto, which patches the objects already
 * held. It patches them either as indexed-array operations or field by field through reflection on
 * BaseModelDto. After each change, the id lookup maps are rebuilt and listeners are notified. Most
 * notifications are posted to the main looper, but the virtuals and refresh listeners are called
 * directly on the caller's thread.
 */
package gr.valdelor.sportsbook.signalR;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.helpers.serializers.ListParameterizedType;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.OverviewStatDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.StreamDto;
import gr.valdelor.sportsbook.models.VirtualMenuDto;
import gr.valdelor.sportsbook.models.VirtualsDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.VirtualEventDto;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * One process-wide instance, reached through getInstance, owns all the collections below. Getters
 * return the live collections themselves, so callers see later in-place updates and must not hold
 * them across updates expecting a snapshot.
 */
public class SignalRDataStore {

    /**
     * Live sports in server order, filled by type 1 updates, and the source that rebuildLiveEvents
     * indexes into liveEventsById.
     */
    private ArrayList<SportDto> liveSports = new ArrayList<>();

    /**
     * Full sports list from type 5 updates, which refreshSports indexes into sportEventsById.
     */
    private ArrayList<SportDto> sportsList = new ArrayList<>();

    private ArrayList<StreamDto> streams = new ArrayList<>();

    private ArrayList<OverviewStatDto> overviewStats = new ArrayList<>();

    private ArrayList<BetAdDto> betAds = new ArrayList<>();

    private ArrayList<BetAdDto> promoBetAds = new ArrayList<>();

    /**
     * Only one virtual event is held at a time, created by the first type 7 update carrying an id
     * and patched by later ones until clearVirtualEvent resets it.
     */
    private VirtualEventDto virtualEvent = null;

    private BetAdsListener promoBetAdsListener = null;

    /**
     * Stays null until the first type 1 update calls rebuildLiveEvents, so getLiveEventsById can
     * return null before that.
     */
    private HashMap<String, LiveEventDto> liveEventsById = null;

    /**
     * Stays null until the first type 3 update calls rebuildStreams, so getStreamsById can return
     * null before that.
     */
    private HashMap<String, StreamDto> streamsById = null;

    /**
     * Single events fed by type 0 updates keyed by the id passed to handleUpdate, independent of
     * the live sports tree.
     */
    private HashMap<String, LiveEventDto> eventsById = new HashMap<>();

    private HashMap<String, LiveEventDto> sportEventsById = new HashMap<String, LiveEventDto>();

    private BetAdsListener betAdsListener = null;

    private LiveEventListener liveEventListener = null;

    private SportsListener sportsListener = null;

    private VirtualsDto virtuals;

    private VirtualEventDto virtualEventPlaceholderUnused;

    private OverviewStatsListener overviewStatsListener;

    /**
     * Bound to the main looper in the constructor, so posted notifications run on the UI thread
     * whatever thread delivered the update.
     */
    private Handler mainHandler = null;

    /**
     * A HashSet, so adding the same listener twice has no effect and notification order is
     * unspecified.
     */
    private HashSet<RefreshListener> refreshListeners = new HashSet<RefreshListener>();

    /**
     * Called synchronously after every non-delete type 5 update, once the sports event map has
     * been rebuilt.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Receives null with clear true when virtuals are deleted, and null with clear false when a
     * full virtuals payload fails to deserialize.
     */
    public interface VirtualsListener {
        void onVirtualsChanged(VirtualsDto virtuals, boolean clear);
    }

    public HashMap<String, LiveEventDto> getSportEventsById() {
        return sportEventsById;
    }

    public ArrayList<SportDto> getLiveSports() {
        return liveSports;
    }

    /**
     * Receives the liveSports list itself, or null when live data was deleted. clearCache is true
     * only after a full array replacement.
     */
    public interface SportsListener {
        void onSportsChanged(ArrayList<SportDto> sports, boolean clearCache);
    }

    public interface BetAdsListener {
        void onBetAdsChanged(ArrayList<BetAdDto> bets);
    }

    public interface VirtualEventListener {
        void onVirtualEventChanged(VirtualEventDto ved);
    }

    /**
     * clear is true on delete or id-less type 0 updates. onlyLive is true only when the event was
     * just created, not when it was patched.
     */
    public interface LiveEventListener {
        void onEventChanged(LiveEventDto event, boolean clear,boolean onlyLive);
    }

    public interface OverviewStatsListener {
        void onOverviewChanged(ArrayList<OverviewStatDto> overviewStats);
    }

    private HashSet<VirtualsListener> virtualsListeners = new HashSet<VirtualsListener>();

    private HashSet<VirtualEventListener> virtualEventListeners = new HashSet<VirtualEventListener>();

    /**
     * Created eagerly at class load. Because the Handler uses getMainLooper, the first access can
     * come from any thread.
     */
    private static SignalRDataStore instance = new SignalRDataStore();

    private SignalRDataStore() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SignalRDataStore getInstance(){
        return instance;
    }

    public ArrayList<StreamDto> getStreams() {
        return streams;
    }

    public HashMap<String, StreamDto> getStreamsById() {
        return streamsById;
    }

    public HashMap<String, LiveEventDto> getLiveEventsById() {
        return liveEventsById;
    }

    public void addRefreshListener(RefreshListener l) {
        this.refreshListeners.add(l);
    }

    public void addVirtualEventListener(VirtualEventListener vel) {
        this.virtualEventListeners.add(vel);
    }

    public void addVirtualsListener(VirtualsListener vl) {
        this.virtualsListeners.add(vl);
    }

    public ArrayList<OverviewStatDto> getOverviewStats() {
        return overviewStats;
    }

    public ArrayList<BetAdDto> getBetAds() {
        return betAds;
    }

    public ArrayList<BetAdDto> getPromoBetAds() { return promoBetAds; }

    public HashMap<String, LiveEventDto> getEventsById() {
        return eventsById;
    }

    /**
     * Pairs one key of an indexed-array payload with its operation array, so operations can be
     * sorted and applied by numeric position.
     */
    private class IndexedElement {

        String key;

        JsonArray element;

        public IndexedElement(String key, JsonArray element) {
            this.key = key;
            this.element = element;
        }

        /**
         * Strips every underscore before parsing, so the key "_3" gives 3. A key with other
         * non-digits throws NumberFormatException, which the caller's catch absorbs.
         */
        public int getIndex() {
            return Integer.parseInt(key.replaceAll("_",""));
        }

        public JsonArray getElement() {
            return element;
        }
    }

    /**
     * Sorts operations by ascending numeric index, so positions are applied low to high no matter
     * what order the JSON object's keys arrive in.
     */
    private class IndexComparator implements Comparator<IndexedElement> {

        @Override
        public int compare(IndexedElement obj1, IndexedElement obj2) {
            if(obj1.getIndex() == obj2.getIndex())
                return 0;
            else if(obj1.getIndex() > obj2.getIndex())
                return 1;
            else
                return -1;
        }
    }

    /**
     * Removes only from eventsById. The live and sports maps keep their own copies.
     */
    void removeEvent(final String eventId) {
        if(eventsById == null || eventId == null)
            return;

        if (!eventsById.isEmpty() && eventsById.containsKey(eventId)) {
            eventsById.remove(eventId);
        }
    }

    /**
     * Clears the listener only if the given instance is the one currently set, so a stale screen
     * cannot unregister a newer listener.
     */
    public void removeEventListener(LiveEventListener eventListener) {
        if (liveEventListener == eventListener)
            liveEventListener = null;
    }

    void clearVirtualEvent() {
        this.virtualEvent = null;
    }

    public void setBetAdsListener(BetAdsListener betAdsListener) {
        this.betAdsListener = betAdsListener;
    }

    public void setEventListener(LiveEventListener listener) {
        this.liveEventListener = listener;
    }

    public void setSportsListener(SportsListener listener) {
        this.sportsListener = listener;
    }

    public void setPromoBetAdsListener(BetAdsListener listener) { this.promoBetAdsListener = listener; }

    public void removeRefreshListener(RefreshListener l) {
        this.refreshListeners.remove(l);
    }

    public void removeVirtualEventListener(VirtualEventListener vel) {
        this.virtualEventListeners.remove(vel);
    }

    public void removeVirtualsListener(VirtualsListener vl) {
        this.virtualsListeners.remove(vl);
    }

    /**
     * Empties the main collections without notifying anyone. Promo bet ads, virtuals, the virtual
     * event and the three derived id maps are left as they are.
     */
    public void clearAll() {
        if(this.liveSports!=null)
            this.liveSports.clear();
        if(this.streams!=null)
            this.streams.clear();
        if(this.overviewStats!=null)
            this.overviewStats.clear();
        if(this.betAds!=null)
            this.betAds.clear();
        if(this.eventsById!=null)
            this.eventsById.clear();
        if(this.sportsList!=null)
            this.sportsList.clear();
    }

    /**
     * Clears the live sports and their id map without posting to sportsListener.
     */
    void clearLive() {
        if(this.liveEventsById!=null)
            this.liveEventsById.clear();
        if(this.liveSports!=null)
            this.liveSports.clear();
    }

    /**
     * Passes a null id, so type 0 and 7 messages reach the removal and clear paths rather than the
     * single-event paths.
     */
    void handleMessage(int type, JsonElement message) {
        handleUpdate(type, null, message);
    }

    void handleUpdate(int type, String id, JsonElement update) {
        try {
            // Only objects carrying "r" (payload) or "x" (delete marker) are processed. Anything
            // else is ignored silently.
            if (update.isJsonObject() && (((JsonObject)update).has("r") || ((JsonObject)update).has("x"))) {

                // When both keys are present, "x" wins, because each case checks delete before
                // looking at "r".
                boolean delete = ((JsonObject) update).has("x");

                LiveEventDto event = null;

                switch (type) {

                    // Type 0 handles one event in eventsById, addressed by id.
                    case 0:
                        if (id != null && !delete) { //it is a single event, it deserializes and notifies the listener through deserialize function
                            // An unknown id needs a full object to build from, while a known id is
                            // patched in place by deserializeWithType.
                            if (eventsById.get(id) == null) { // event is not yet in our map
                                final JsonObject e = ((JsonObject) update).get("r").getAsJsonObject().getAsJsonObject("e");

                                if (e == null) {
                                    return;
                                }

                                // A new event is created only if its payload has "si". Otherwise
                                // the update is dropped and no listener is told.
                                if (!e.has("si")) {
                                    return;
                                }

                                event = (LiveEventDto) GsonHelper.getInstance().fromJsonTree(e, new TypeToken<LiveEventDto>() {
                                }.getType());

                                eventsById.put(id, event);

                                // onlyLive true tells the listener this event was newly created
                                // rather than patched.
                                notifyEventListener(id, false, true);//Event just added to the map

                            } else {
                                deserializeWithType(0, id, ((JsonObject) update).get("r").getAsJsonObject().getAsJsonObject("e"), null, null);

                                notifyEventListener(id, false, false);//Event updated
                            }
                            // Returning here skips the removal notification below, which is
                            // reached only with a null id or a delete.
                            return;
                        }

                        // Notifies with clear true but leaves eventsById unchanged, so the
                        // listener receives whatever entry the map still holds for the id when the
                        // runnable runs.
                        notifyEventListener(id, true, false);//Event removed from map
                        break;

                    // Type 1 updates the live sports tree.
                    case 1:

                        if (delete) {
                            // On delete, the map is rebuilt from the current liveSports, which are
                            // not emptied here, and the listener is sent null.
                            this.rebuildLiveEvents(true, false);
                            break;
                        }

                        // An array means a full replacement. Anything else is treated as a patch
                        // against the existing liveSports.
                        if (((JsonObject) update).get("r").isJsonArray()) {
                            ArrayList<SportDto> liveSports = (ArrayList<SportDto>) GsonHelper.getInstance().fromJsonArray(((JsonObject) update).get("r").getAsJsonArray(), new TypeToken<ArrayList<SportDto>>() {
                            }.getType());
                            // A failed parse keeps the old list but still reposts it, so listeners
                            // stay in sync with the map.
                            if(liveSports == null) {
                                rebuildLiveEvents(false, false);
                                break;
                            }

                            // The list object is cleared and refilled rather than reassigned, so
                            // references handed out earlier keep pointing at current data.
                            this.liveSports.clear();
                            this.liveSports.addAll(liveSports);

                            this.rebuildLiveEvents(false, true);

                        } else {
                            deserializeWithType(1, null, ((JsonObject) update).get("r"), null, null);
                            rebuildLiveEvents(false, false);
                        }


                        break;

                    // Type 2 handles bet ads, whose data sits one level down under "bod" in the
                    // "r" object.
                    case 2:
                        JsonObject payloadLevel = null;

                        if (delete) {
                            this.notifyBetAds(true);
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonObject())
                            payloadLevel = (JsonObject) ((JsonObject) update).get("r");

                        // Only an array under "bod" replaces the list. Any other "bod" shape is
                        // sent to the patch path with type 2.
                        if (payloadLevel != null && payloadLevel.get("bod").isJsonArray()) {
                            ArrayList<BetAdDto> betAds = (ArrayList<BetAdDto>) GsonHelper.getInstance().fromJsonArray(payloadLevel.get("bod").getAsJsonArray(), new TypeToken<ArrayList<BetAdDto>>() {
                            }.getType());
                            if(betAds == null) {
                                this.notifyBetAds(false);
                                break;
                            }

                            this.betAds.clear();
                            this.betAds.addAll(betAds);
                        } else {
                            deserializeWithType(2, null, ((JsonObject) ((JsonObject) update).get("r")).get("bod"), null, null);
                        }

                        // Reached after both a replacement and a patch, so the listener always
                        // receives the current betAds reference.
                        this.notifyBetAds(false);
                        break;

                    // Type 3 handles streams. Every branch ends in rebuildStreams so that
                    // streamsById matches streams.
                    case 3:

                        if (delete) {
                            this.rebuildStreams();
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonArray()) {
                            ArrayList<StreamDto> streams = (ArrayList<StreamDto>) GsonHelper.getInstance().fromJsonArray(((JsonObject) update).get("r").getAsJsonArray(), new TypeToken<ArrayList<StreamDto>>() {
                            }.getType());
                            if(streams == null) {
                                rebuildStreams();
                                break;
                            }

                            this.streams.clear();
                            this.streams.addAll(streams);
                        } else {
                            deserializeWithType(3, null, ((JsonObject) update).get("r"), null, null);
                        }

                        // Rebuilding after a patch matters because a patch can change the ids that
                        // streams are keyed by.
                        this.rebuildStreams();
                        break;

                    // Type 4 handles overview stats, using the same replace-or-patch pattern as
                    // bet ads but with the array directly in "r".
                    case 4:

                        if (delete) {
                            this.notifyOverviewStats(true);
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonArray()) {
                            ArrayList<OverviewStatDto> overviewStats = (ArrayList<OverviewStatDto>) GsonHelper.getInstance().fromJsonArray(((JsonObject) update).get("r").getAsJsonArray(), new TypeToken<ArrayList<OverviewStatDto>>() {
                            }.getType());
                            if(overviewStats == null) {
                                this.notifyOverviewStats(false);
                                break;
                            }

                            this.overviewStats.clear();
                            this.overviewStats.addAll(overviewStats);

                        } else {
                            deserializeWithType(4, null, ((JsonObject) update).get("r"), null, null);
                        }

                        this.notifyOverviewStats(false);
                        break;

                    // Type 5 handles the full sports list. Its derived map is sportEventsById
                    // rather than liveEventsById.
                    case 5:

                        if (delete) {
                            this.refreshSports();
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonArray()) {
                            ArrayList<SportDto> sports = (ArrayList<SportDto>) GsonHelper.getInstance().fromJsonArray(((JsonObject)update).get("r").getAsJsonArray(), new TypeToken<ArrayList<SportDto>>(){}.getType());
                            if(sports == null) {
                                this.refreshSports();
                                break;
                            }

                            this.sportsList.clear();
                            this.sportsList.addAll(sports);
                        } else {
                            deserializeWithType(5, null, ((JsonObject) update).get("r"), null, null);
                        }

                        // The refresh listeners run on the calling thread, after sportEventsById
                        // has been rebuilt, so they can read it right away.
                        this.refreshSports();
                        if (this.refreshListeners != null)
                            for (RefreshListener l : this.refreshListeners)
                                l.onRefresh();

                        break;

                    // Type 6 handles virtuals. Unlike the other types, listeners are called
                    // directly, not through mainHandler.
                    case 6:

                        if (delete) {
                            notifyVirtuals(virtuals, true, true);
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonObject()) {
                            // A "men" array marks a complete virtuals object, which replaces the
                            // stored one. Any other object is applied as a patch.
                            if (((JsonObject) update).get("r").getAsJsonObject().has("men") && ((JsonObject) update).get("r").getAsJsonObject().get("men").isJsonArray()) {
                                VirtualsDto vs = (VirtualsDto) GsonHelper.getInstance().fromJsonTree(((JsonObject) update).get("r").getAsJsonObject(), new TypeToken<VirtualsDto>() {
                                }.getType());
                                // A failed parse tells listeners null without clearing the stored
                                // virtuals.
                                if(vs == null) {
                                    notifyVirtuals(null, false, false);
                                    break;
                                } else {
                                    virtuals = vs;
                                }
                            }
                            else {
                                deserializeWithType(6, null, ((JsonObject) update).get("r").getAsJsonObject(), null, null);
                            }

                            // A non-object "r" skips this block, so such updates change nothing
                            // and notify no one.
                            notifyVirtuals(virtuals, false, false);
                        }

                        break;

                    // Type 7 mirrors type 0 but for the single stored virtualEvent. The id only
                    // decides between the update path and the clear path, and is not used as a
                    // key.
                    case 7:

                        // Once virtualEvent exists, any later id-bearing update patches it, even
                        // one meant for a different event.
                        if (id != null && !delete) { //it is a single event,
                            // it deserializes and notifies the listener through deserialize function
                            if (this.virtualEvent == null) { // event is not yet in our map
                                final JsonObject e = ((JsonObject) update).get("r").getAsJsonObject().getAsJsonObject("e");

                                if (e == null) {
                                    return;
                                }

                                if (!e.has("si")) {
                                    return;
                                }

                                this.virtualEvent = (VirtualEventDto) GsonHelper.getInstance().fromJsonTree(e, new TypeToken<VirtualEventDto>() {
                                }.getType());

                                notifyVirtualEvent(this.virtualEvent, false);
                            } else {
                                deserializeWithType(7, null, ((JsonObject) update).get("r").getAsJsonObject().getAsJsonObject("e"), null, null);

                                notifyVirtualEvent(this.virtualEvent, false);
                            }
                            return;
                        }

                        // Listeners get null, but virtualEvent itself stays set until
                        // clearVirtualEvent is called.
                        notifyVirtualEvent(this.virtualEvent, true);
                        break;

                    // Type 8 handles promo bet ads, using the same "r"."bod" layout as type 2 but
                    // with its own list and listener.
                    case 8:

                        JsonObject promoPayloadLevel = null;

                        if (delete) {
                            notifyPromoBetAds(true);
                            break;
                        }

                        if (((JsonObject) update).get("r").isJsonObject()) {
                            promoPayloadLevel = (JsonObject) ((JsonObject) update).get("r");
                        }

                        if (promoPayloadLevel != null && promoPayloadLevel.get("bod").isJsonArray()) {
                            ArrayList<BetAdDto> promoBetAds = (ArrayList<BetAdDto>) GsonHelper.getInstance().
                                    fromJsonArray(promoPayloadLevel.get("bod").getAsJsonArray(), new TypeToken<ArrayList<BetAdDto>>() {
                                    }.getType());

                            if(promoBetAds == null) {
                                notifyPromoBetAds(false);
                                break;
                            }

                            this.promoBetAds.clear();
                            this.promoBetAds.addAll(promoBetAds);

                        } else {
                            this.deserializeWithType(8, null,
                                    ((JsonObject) ((JsonObject) update).get("r")).get("bod"), null, null);
                        }

                        notifyPromoBetAds(false);

                }
            }

        } catch (Exception ex) {
            // Any parse or cast failure inside a case ends up here. Collections already cleared or
            // patched before the failure keep their partial state.
            AppUtils.logException(ex);
        }
    }

    /**
     * Posts to the main thread, sending null instead of the event on delete, and iterates the
     * listener set when the runnable runs.
     */
    private void notifyVirtualEvent(final VirtualEventDto virtualEventDto, final boolean delete) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (virtualEventListeners != null) {
                        for (VirtualEventListener vel : virtualEventListeners) {
                            vel.onVirtualEventChanged(delete ? null : virtualEventDto);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other notify methods.
     */
    private void notifyVirtuals(VirtualsDto virtualDto, boolean delete, boolean clearCache) {
        if (this.virtualsListeners != null) {
            for (VirtualsListener l : virtualsListeners) {
                l.onVirtualsChanged(delete ? null : virtualDto, clearCache);
            }
        }
    }

    /**
     * Entry point for top-level patches. A null object makes deserializeInto pick the stored root
     * for the type.
     */
    private void deserializeWithType(int type, String id, JsonElement update, String valueName, Class parent) {
        deserializeInto(type, id, update, null, valueName, parent);
    }

    /**
     * Entry point for patching a known nested element. With no field name or parent, the array
     * element class falls back to the per-type table.
     */
    private void deserializeElement(int type, String id, JsonElement update, Object object) {
        deserializeInto(type, id, update, object, null, null);
    }

    /**
     * Selects a target and dispatches to one of two patch strategies. A null update is a no-op,
     * and exceptions are logged rather than propagated.
     */
    private void deserializeInto(int type, String id, JsonElement update, Object object, String fieldName, Class parent) {
        if (update == null)
            return;
        try {
            // Type 0 resolves to the event stored under id, which is null for an unknown id.
            if (object == null) {
                switch (type) {
                    case 0:
                        object = eventsById.get(id);
                        break;

                    case 1:
                        object = liveSports;
                        break;

                    case 2:
                        object = betAds;
                        break;

                    case 3:
                        object = streams;
                        break;

                    case 4:
                        object = overviewStats;
                        break;

                    case 5:
                        object = sportsList;
                        break;

                    case 6:
                        object = virtuals;
                        break;

                    case 7:
                        object = virtualEvent;
                        break;

                    case 8:
                        object = promoBetAds;
                        break;
                }
            }

            // getAsJsonObject throws for a non-object update, which the catch below logs. Events,
            // the virtual event and virtuals themselves never take the indexed path; only lists
            // do.
            final JsonObject eventProps = update.getAsJsonObject();

            // an indexed-array update is marked by "_": 0
            if (eventProps.has("_") && (eventProps.get("_").getAsInt() == 0)
                    && !(object instanceof LiveEventDto) && !(object instanceof VirtualEventDto)
                    && !(object instanceof VirtualsDto)) {

                Class elementClass = null;

                // For nested lists, the element class comes from the generic argument of the
                // parent's field named fieldName, so a List of some model yields that model class.
                if (fieldName != null && parent != null)
                    elementClass = GsonHelper.getInstance().getFieldTypeArgument(parent, fieldName);
                else {
                    // Types 0 and 7 have no entry, leaving elementClass null, and
                    // deserializeIndexedEntryIntoCollection then skips every operation.
                    switch (type) {
                        case 1:
                            elementClass = SportDto.class;
                            break;
                        case 2:
                            elementClass = BetAdDto.class;
                            break;
                        case 8:
                            elementClass = BetAdDto.class;
                            break;
                        case 3:
                            elementClass = StreamDto.class;
                            break;
                        case 4:
                            elementClass = OverviewStatDto.class;
                            break;
                        case 5:
                            elementClass = SportDto.class;
                            break;
                        case 6:
                            elementClass = VirtualMenuDto.class;
                            break;
                        default:
                            break;
                    }
                }

                deserializeIndexedArray(type, id, eventProps, object, elementClass);
            } else {
                deserializeJsonTree(type, id, eventProps, object);
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Applies a set of keyed operations to a list in ascending index order, sharing one move
     * cache. It then compacts the list by dropping nulls left by deletes and padding.
     */
    private void deserializeIndexedArray(int type, String id, JsonObject eventProps, Object object, Class collectionType) {
        try {
            ArrayList<IndexedElement> elements = new ArrayList<>();

            // Non-array values, such as the "_" marker, are skipped.
            for (Map.Entry<String, JsonElement> entry : eventProps.entrySet()) {
                final String key = entry.getKey();
                final JsonElement value = entry.getValue();
                if(key.equals("_"))
                    continue;

                if(value.isJsonArray())
                    elements.add(new IndexedElement(key,value.getAsJsonArray()));
            }

            Collections.sort(elements, new IndexComparator());

            HashMap<Integer,Object> cache = new HashMap<>();

            // This upper bound allows indices up to current size plus the number of operations
            // minus one. For a list of 3 with 2 operations, indices 0 through 4 pass.
            int maxSize = ((ArrayList) object).size() + elements.size();

            for (IndexedElement indexedElement : elements) {
                if(indexedElement == null || !isWithinBounds(indexedElement, maxSize))
                    continue;
                deserializeIndexedEntryIntoCollection(type, id, indexedElement, object, cache, collectionType);
            }

            // Iterating from the end lets remove(i) run without shifting indices that are still to
            // be checked. Nulls from "~D" deletes and from padList disappear here.
            for (int i = ((ArrayList) object).size() - 1 ; i >=0 ; i--) {
                if(((ArrayList) object).get(i)==null) {
                    ((ArrayList) object).remove(i);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Interprets one operation array by its first element. [1, patch] patches in place, [2 or 4,
     * value] replaces, [3, to, optional patch] moves, and the string "~D" deletes. Code 0 and
     * unknown codes do nothing.
     */
    private void deserializeIndexedEntryIntoCollection(int type, String id, IndexedElement indexedElement, Object object, HashMap<Integer, Object> cache, Class collectionType) {
        try {
            // A null collectionType, or a target that is not an ArrayList, makes the whole
            // operation a silent no-op.
            if (indexedElement != null && object != null && object instanceof ArrayList && collectionType != null) {
                JsonArray array = indexedElement.getElement();

                int index = indexedElement.getIndex();
                // Padding first makes get(index) valid even for an index past the end, in which
                // case rebuildable is null.
                padList(index, (ArrayList)object);

                Object rebuildable = ((ArrayList) object).get(index);

                if (array.get(0).isJsonPrimitive()) {
                    JsonPrimitive val = array.get(0).getAsJsonPrimitive();
                    if (!val.isString()) {
                        switch (array.get(0).getAsInt()) {
                            case 0:
                                return;
                            case 1:
                                //UPDATE -> 1, elementUpdate
                                JsonElement elementUpdate = array.get(1);
                                // A null rebuildable, the result of padding, makes deserializeInto
                                // fall back to the stored root for the type instead of this
                                // element.
                                deserializeElement(type, id, elementUpdate, rebuildable);
                                break;
                            // An object value becomes a fresh instance of collectionType. A
                            // primitive is converted via getNumberValue, using the old element to
                            // decide the result type.
                            case 2:
                            case 4:
                                //replaces the element at index
                                if(array.get(1).isJsonObject()) {
                                    ((ArrayList)object).set(index,GsonHelper.getInstance().toObject(array.get(1).getAsJsonObject(),collectionType));
                                } else if(array.get(1).isJsonPrimitive()) {
                                    ((ArrayList)object).set(index,GsonHelper.getInstance().getNumberValue(rebuildable,array.get(1).getAsJsonPrimitive()));
                                }
                                break;
                            // The move writes the element over the slot at toPos instead of
                            // shifting the list. The source slot keeps its reference until another
                            // operation replaces it.
                            case 3:
                                //MOVE -> 3,to, elementUpdate
                                int toPos = array.get(1).getAsInt();
                                JsonElement elementOptionalUpdate = null;
                                if(array.size()==3)
                                    elementOptionalUpdate = array.get(2);

                                // support for double move op,
                                Object movedObject = cache.get(index);

                                // The cache lets chained moves in the same update find an element
                                // that an earlier move already overwrote. Swapping with "_0":[3,1]
                                // and "_1":[3,0] on [A,B,C]: the first op caches B under 1 and
                                // gives [A,A,C]. The second op takes B from the cache and gives
                                // [B,A,C].
                                if(movedObject==null)
                                    movedObject = ((ArrayList)object).get(index);

                                //ensure array is padded
                                padList(toPos, (ArrayList)object);

                                Object currentObjAtNewPosition = ((ArrayList)object).get(toPos);

                                if(currentObjAtNewPosition!=null)
                                    cache.put(toPos,currentObjAtNewPosition);

                                // The optional third element patches the moved object before it is
                                // placed.
                                if(elementOptionalUpdate!=null && movedObject != null)
                                    deserializeElement(type, id, elementOptionalUpdate, movedObject);

                                ((ArrayList)object).remove(toPos);
                                ((ArrayList)object).add(toPos, movedObject);

                                break;
                            default:
                                return;
                        }
                    }
                    else  {
                        // Only "~D" is recognized among string codes. The null it leaves is
                        // removed by the compaction loop in deserializeIndexedArray.
                        if(val.getAsString().equals("~D")) {
                            ((ArrayList)object).set(index, null);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rejects operations whose index, or whose move target, lies outside [0, limit). Such
     * operations are skipped, not applied.
     */
    private boolean isWithinBounds(IndexedElement indexedElement, int limit) {
        int index = indexedElement.getIndex();
        if (index < 0 || index >= limit)
            return false;
        JsonArray array = indexedElement.getElement();
        // The target is checked only when the operation is a numeric move code 3 with a numeric
        // second element.
        if (array.size() > 1 && array.get(0).isJsonPrimitive() && array.get(0).getAsJsonPrimitive().isNumber()
                && array.get(0).getAsInt() == 3
                && array.get(1).isJsonPrimitive() && array.get(1).getAsJsonPrimitive().isNumber()) {
            int toPos = array.get(1).getAsInt();
            return toPos >= 0 && toPos < limit;
        }
        return true;
    }

    /**
     * Appends nulls until the list has exactly index + 1 elements. For size 3 and index 5, the
     * loop runs for i = 2, 3 and 4, adding three nulls to reach size 6. For an empty list and
     * index 0, it adds one null.
     */
    private void padList(int index, ArrayList object) {
        if (index > object.size()-1) {
            for (int i = object.size()-1; i < index; i++) {
                object.add(null);
            }
        }
    }

    /**
     * Patches a BaseModelDto key by key. Objects recurse, primitives convert, arrays are replaced
     * whole and nulls clear the field. Any exception not caught per key stops the remaining keys.
     */
    private void deserializeJsonTree(int type, String id, JsonObject eventProps, Object object) {
        try {
            for (Map.Entry<String, JsonElement> entry : eventProps.entrySet()) {
                final String key = entry.getKey();
                final JsonElement value = entry.getValue();

                // Objects that are not BaseModelDto receive no changes.
                if(object instanceof BaseModelDto) {
                    if (value instanceof JsonObject) {
                        Object innerObject = ((BaseModelDto) object).getModelMap().get(key);

                        // A missing child is looked up next under its underscore-prefixed numeric
                        // key, and failing that is created through reflection.
                        if(innerObject==null) {
                            Field field = null;

                            try {
                                // A non-numeric key makes parseInt throw, which moves on to field
                                // creation in the catch block.
                                int arrayKey = Integer.parseInt(key);
                                innerObject = ((BaseModelDto) object).getModelMap().get("_" + arrayKey);
                            } catch (Exception ex) {
                                AppUtils.logDebug(ex.getMessage());
                                try {
                                    // Creates the child with its no-arg constructor, assigns it to
                                    // the field, then reinitializes the parent's model map so it
                                    // includes the new child.
                                    field = object.getClass().getDeclaredField(key);
                                    Class type_ = field.getType();
                                    innerObject = type_.newInstance();
                                    ((BaseModelDto) innerObject).initModelMap();
                                    field.setAccessible(true);
                                    field.set(object, innerObject);
                                    ((BaseModelDto) object).initModelMap();
                                } catch (NoSuchFieldException nsfex) {
                                    // Only the direct superclass is tried, not further ancestors.
                                    try {
                                        if (object.getClass().getSuperclass() != null) {
                                            field = object.getClass().getSuperclass().getDeclaredField(key);
                                            Class type_ = field.getType();
                                            innerObject = type_.newInstance();
                                            ((BaseModelDto) innerObject).initModelMap();
                                            field.setAccessible(true);
                                            field.set(object, innerObject);
                                            ((BaseModelDto) object).initModelMap();
                                        }
                                    }catch (Exception iex){
                                        AppUtils.logException(iex);
                                    }
                                }
                            }
                        }

                        // Passing the key and the parent class lets nested indexed arrays resolve
                        // their element type from this field's generic declaration.
                        deserializeInto(type, id, entry.getValue(), innerObject, key, object.getClass());
                    } else if (value.isJsonPrimitive()) {
                        Field field = null;
                        Object newValue;
                        try {

                            // Primitive keys missing from the model map are ignored, so unknown
                            // server fields never reach reflection.
                            if(!((BaseModelDto) object).getModelMap().containsKey(key))
                                continue;

                            Object innerObject = ((BaseModelDto) object).getModelMap().get(key);

                            // getAllFields covers inherited fields, unlike the getDeclaredField
                            // lookups used for new child objects.
                            for (Field f : AppUtils.getAllFields(object.getClass())) {
                                f.setAccessible(true);
                                if (key.equals(f.getName())) {
                                    field = f;
                                    break;
                                }
                            }

                            if (field == null)
                                continue;

                            if (value.getAsString().equals("~D")) {
                                // "~D" resets the field to whatever getNumberValue returns for a
                                // null primitive.
                                field.set(object, GsonHelper.getInstance().getNumberValue(innerObject, null));
                                continue;
                            }

                            // The current value is passed so the new primitive can be converted to
                            // the field's existing value type.
                            newValue = GsonHelper.getInstance().getNumberValue(innerObject, value.getAsJsonPrimitive());
                        } catch(IllegalArgumentException ex){
                            // A bad conversion skips only this key and lets the loop continue.
                            AppUtils.logDebug("Error:" + ex.getMessage());
                            continue;
                        }

                        try {
                            field.set(object, newValue);
                        } catch (Exception ex) {
                            AppUtils.logDebug("Error with deserialization:"+ex.getMessage());
                        }
                    } else if (value.isJsonArray()) {
                        try {

                            // Arrays here replace the field outright. Indexed patches arrive as
                            // JSON objects and take the object branch instead.
                            if(!((BaseModelDto) object).getModelMap().containsKey(key))
                                continue;

                            Field field = null;

                            for (Field f : AppUtils.getAllFields(object.getClass())) {
                                f.setAccessible(true);
                                if (key.equals(f.getName())) {
                                    field = f;
                                    break;
                                }
                            }

                            if(field == null)
                                continue;

                            // The field's generic element type drives list deserialization. A
                            // field without a type parameter throws ClassCastException, which
                            // stops this pass.
                            Class collectionType = (Class) ((ParameterizedType) field
                                    .getGenericType()).getActualTypeArguments()[0];
                            ListParameterizedType listType = new ListParameterizedType(collectionType);
                            Object finalCache = GsonHelper.getInstance().fromJsonTree(value, listType);

                            try {
                                field.set(object, finalCache);
                            } catch (Exception ex) {
                                AppUtils.logDebug("Error with deserialization:"+ex.getMessage());
                            }

                        } catch(IllegalArgumentException ex){
                            AppUtils.logDebug("Error:" + ex.getMessage());
                        }
                    }else if(value.isJsonNull()) {
                        try {

                            // A JSON null clears the field only if the key appears in the model
                            // map.
                            if(!((BaseModelDto) object).getModelMap().containsKey(key))
                                continue;

                            Field field = null;

                            for (Field f : AppUtils.getAllFields(object.getClass())) {
                                f.setAccessible(true);
                                if (key.equals(f.getName())) {
                                    field = f;
                                    break;
                                }
                            }

                            if(field == null)
                                continue;

                            try {
                                field.set(object, null);
                            }catch (Exception ex){
                                AppUtils.logDebug("Error with deserialization:"+ex.getMessage());
                            }
                        }catch (IllegalArgumentException ex){
                            AppUtils.logDebug("Error:"+ex.getMessage());
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds liveEventsById from every non-null event with a non-empty id in liveSports, then
     * posts liveSports, or null when clear is true, to sportsListener.
     */
    private void rebuildLiveEvents(final boolean clear, final boolean clearCache) {
        if(liveEventsById==null)
            liveEventsById = new HashMap<String, LiveEventDto>();
        else
            liveEventsById.clear();

        for (SportDto s : liveSports) {
            if(s==null)
                continue;
            for (EventDto event : s.getEvents()) {
                if(event==null)
                    continue;
                // Events are cast to LiveEventDto, so a different EventDto subtype in live data
                // throws ClassCastException, which reaches handleUpdate's catch.
                if(AppUtils.isNonEmptyString(event.getEventId()))
                    liveEventsById.put(event.getEventId(), (LiveEventDto)event);
            }
        }

        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so a listener replaced in
                    // between receives the update.
                    if (SignalRDataStore.this.sportsListener != null) {
                        SignalRDataStore.this.sportsListener.onSportsChanged(clear?null:liveSports, clearCache);
                    }
                }
            });
        }
    }

    /**
     * Adds each event of each sport to sportEventsById. A duplicate event id keeps the last
     * sport's event, and sports with empty event lists are skipped.
     */
    private void rebuildSportEventMap() {
        if (sportsList != null)
            for (SportDto s : sportsList) {
                if (!AppUtils.isNotEmpty(s.getEvents())) {
                    continue;
                }

                for (LiveEventDto le : s.getEvents()) {
                    // getInstance returns this same singleton, so this writes to the instance's
                    // own map.
                    SignalRDataStore.getInstance().getSportEventsById().put(le.getEventId(), le);
                }
            }
    }

    /**
     * Clearing first keeps events from sports that have been dropped out of the map.
     */
    private void refreshSports() {
        SignalRDataStore.getInstance().getSportEventsById().clear();

        rebuildSportEventMap();
    }

    /**
     * Creates the map on first use, otherwise empties it, so stream ids that are gone do not
     * linger.
     */
    private void rebuildStreams() {
        if(streamsById==null)
            streamsById = new HashMap<String, StreamDto>();
        else
            streamsById.clear();

        rebuildStreamMap();
    }

    private void rebuildStreamMap() {
        if(streams!=null)
            for (StreamDto stream : streams) {
                // Keyed by getSportsBookId. Streams that share that id overwrite each other, and
                // the last one wins.
                streamsById.put(stream.getSportsBookId(), stream);
            }
    }

    /**
     * Posts betAds, or null when clear is true, to the single betAdsListener on the main thread.
     */
    private void notifyBetAds(final boolean clear) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SignalRDataStore.this.betAdsListener  != null) {
                        SignalRDataStore.this.betAdsListener.onBetAdsChanged(clear?null:betAds);
                    }
                }
            });
        }
    }

    private void notifyPromoBetAds(final boolean clear) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SignalRDataStore.this.promoBetAdsListener  != null) {
                        SignalRDataStore.this.promoBetAdsListener.onBetAdsChanged(clear?null:promoBetAds);
                    }
                }
            });
        }
    }

    /**
     * The event is looked up by id when the runnable runs, not when it is posted, so the listener
     * sees the map as it is at that moment.
     */
    private void notifyEventListener(final String eventId, final boolean clear, final boolean onlyLiveBetting) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveEventListener != null) {
                        liveEventListener.onEventChanged(SignalRDataStore.this.eventsById.get(eventId), clear, onlyLiveBetting);
                    }
                }
            });
        }
    }

    /**
     * Posts overviewStats, or null when clear is true, to overviewStatsListener on the main
     * thread.
     */
    private void notifyOverviewStats(final boolean clear){
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (overviewStatsListener  != null) {
                        overviewStatsListener.onOverviewChanged(clear?null:overviewStats);
                    }
                }
            });
        }
    }

}
