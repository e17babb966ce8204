/*
 * Keeps one WebSocket connection that tells the server which events and markets belong to the
 * user's unsettled bet parts. It answers pings, stores the table schema the server sends, and
 * records the keys the server confirms. When an event changes status or a bet part changes, it
 * asks CashoutBetsManager to fetch bets again. The registered keys, the suspended event ids and
 * the two request flags are shared between the socket callbacks and the public calls, so those
 * paths synchronize on this instance. enableConnect must run before connect can open anything, and
 * disconnectAndReset turns that permission off again.
 */
package gr.valdelor.sportsbook.helpers;

import android.os.Handler;

import common.helpers.AppUtils;
import common.helpers.CookieManagerHolder;
import common.helpers.DeviceHelper;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.models.sportsbook.PushCashoutConfigurationDto;

import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.PartDto;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetUpdatesSocket implements Observer {

   /**
    * The instance is created once, when the class loads. Its constructor signs it up with
    * CashoutBetsManager and DeviceHelper, so those two services must be usable at that point.
    */
   private static BetUpdatesSocket instance = new BetUpdatesSocket();
   private boolean connecting;
   private boolean connectAllowed;
   private HashSet<String> registeredKeys;
   private PushCashoutConfigurationDto pushCashoutConfig;
   private HashSet<String> suspendedEventIds;
   private HashMap<String, ArrayList<String>> schemaColumns;
   /**
    * These column indexes are defaults that parseSchema replaces. Until a schema message arrives,
    * update entries are read with these numbers.
    */
   private int partEventIdColumn = 3;
   private int eventStatusColumn = 14;
   private int eventIdColumn = 6;
   /**
    * cacheRequestPending means a fetch has been started and its result has not reached update yet.
    * cacheRefreshPending means another fetch was asked for during that time and must run once the
    * result arrives.
    */
   private boolean cacheRequestPending;
   private boolean cacheRefreshPending;
   private WebSocketClient socket;

   private BetUpdatesSocket() {
      CashoutBetsManager.getInstance().addObserver(this);
      registeredKeys = new HashSet<>();
      suspendedEventIds = new HashSet<>();
      schemaColumns = new HashMap<>();
      pushCashoutConfig = SiteConfigManager.getInstance().getServerConfig().getPushCashoutConfiguration();

      // When the device is deactivated, the socket closes and connecting stays blocked until
      // enableConnect is called again. Activation does nothing here.
      DeviceHelper.getInstance().addListener(new DeviceHelper.Listener() {
         @Override
         public void onDeactivated() {
            disconnectAndReset();
         }

         @Override
         public void onActivated() {
         }
      });

   }

   private void scheduleConnect() {
      if (AppUtils.isNetworkConnected()) {
         // Retries connect 5000 ms later, but only while the network is up. While the config has
         // no URL or the user has no open bets, each failed attempt schedules the next one.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               connect();
            }
         }, 5000);
      }
   }

   /**
    * Only one fetch runs at a time. A second call during a fetch sets cacheRefreshPending, and
    * update starts one more fetch once the first one's result arrives. So any number of calls in
    * between collapse into a single extra fetch. When offline, not ready or logged out, the stored
    * etag is cleared instead.
    */
   private void requestBetUpdates(int delay) {
      if (AppUtils.isNetworkConnected() && DeviceHelper.getInstance().isReady() && SessionManager.getInstance().isLoggedIn()) {
         if (!cacheRequestPending) {
            //Lock until update is received from observer
            cacheRequestPending = true;
            CashoutBetsManager.getInstance().fetchBetsDelayed(delay);
         } else {
            cacheRefreshPending = true;
         }
      } else {
         CashoutBetsManager.getInstance().clearEtag();
      }
   }

   /**
    * A REGISTER message wraps the keys with a millisecond timestamp inside "msgs". An UNREGISTER
    * message puts the key array straight into "msgs". A null or empty array sends nothing.
    */
   private void sendRegistration(boolean isRegister, JSONArray keys) {
      if (keys != null && keys.length() != 0) {
         JSONObject jsonObj = new JSONObject();
         if (isRegister) {
            try {
               jsonObj.put("op", "REGISTER");
               JSONObject msg = new JSONObject();
               msg.put("ms", Calendar.getInstance().getTimeInMillis());
               msg.put("upds", keys);
               jsonObj.put("msgs", msg);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            try {
               jsonObj.put("op", "UNREGISTER");
               jsonObj.put("msgs", keys);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         sendMessage(jsonObj.toString());
      }
   }

   private void sendMessage(String message) {
      if (socket != null && socket.isOpen()) {
         AppUtils.logEvent("Websocket", "On Message Send " + message);
         socket.send(message);
      }
   }

   private void sendPong() {
      JSONObject jsonObj = new JSONObject();
      try {
         jsonObj.put("op", "PONG");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      sendMessage(jsonObj.toString());
   }

   /**
    * The guards run in this order: a socket already open or opening, a connection attempt in
    * progress, connecting not allowed, then no URL or no open bets. The last two retry through
    * scheduleConnect. A balance that is still null does not block the connection.
    */
   private synchronized void connect() {
      if (socket != null && (socket.isOpen() || socket.isConnecting())) {
         return;
      }
      if (connecting) {
         return;
      }
      if (!connectAllowed) {
         return;
      }
      if (!isSocketClosed()) {
         return;
      }
      refreshConfig();
      if (pushCashoutConfig == null || !AppUtils.isNonEmptyString(pushCashoutConfig.getUrl())) {
         scheduleConnect();
         return;
      }

      //No open bets
      if (SessionManager.getInstance().getCurrentBalance() != null && SessionManager.getInstance().getCurrentBalance().getOpenBetsCount() <= 0) {
         scheduleConnect();
         return;
      }

      URI wsRoute;
      try {
         String url = pushCashoutConfig.getUrl();
         wsRoute = new URI(url);
      } catch (URISyntaxException e) {
         e.printStackTrace();
         return;
      }

      Map<String, String> headers = new HashMap<>();
      // Each stored cookie becomes a handshake header, named after the cookie and holding its
      // value.
      List<HttpCookie> cookies = CookieManagerHolder.getInstance().getCookieManager().getCookieStore().getCookies();
      for (HttpCookie cookie : cookies) {
         headers.put(cookie.getName(), cookie.getValue());
      }

      socket = new WebSocketClient(wsRoute, headers) {
         @Override
         public void onOpen(ServerHandshake handshakedata) {
            AppUtils.logEvent("Websocket", "Opened");
            synchronized (BetUpdatesSocket.this) {
               sendInitData();
               cacheRequestPending = false;
               requestBetUpdates(0);
            }
         }

         @Override
         public void onMessage(String message) {
            AppUtils.logEvent("Websocket", "Message " + message);
            onMessageReceived(message);
         }

         @Override
         public void onClose(int code, String reason, boolean remote) {
            AppUtils.logEvent("Websocket", "Closed " + reason);
            synchronized (BetUpdatesSocket.this) {
               connecting = false;
               registeredKeys.clear();
               suspendedEventIds.clear();

               cacheRequestPending = false;
               requestBetUpdates(0);
            }
         }

         @Override
         public void onError(Exception ex) {
            AppUtils.logEvent("Websocket", "Error " + ex.getMessage());
            // Closing here makes the library call onClose, which runs the reset above.
            this.close();
         }
      };
      connecting = true;
      // A value of 0 turns off the library's own check for a lost connection. The app answers the
      // server's "P" messages with PONG instead.
      socket.setConnectionLostTimeout(0);
      socket.connect();
   }

   /**
    * Returns the keys still to send for newKeys. Example: registered {E1, M2+} and new {E1, M2+,
    * E5, M6+} returns [E5, M6+]. registeredKeys only grows when the server confirms with an "R"
    * message. When registeredKeys is larger, the extra keys are removed from it and returned
    * instead.
    */
   private JSONArray computeKeysToSend(HashSet<String> newKeys) {
      if (registeredKeys.size() == 0) {
         //Everything is new
         return toJsonArray(newKeys);
      } else if (registeredKeys.size() > newKeys.size()) {
         //Unregister only the difference
         Set<String> diff = difference(registeredKeys, newKeys);
         registeredKeys.removeAll(diff);
         return toJsonArray(diff);
      } else {
         //Register only the difference
         return toJsonArray(difference(newKeys, registeredKeys));
      }
   }

   private JSONArray toJsonArray(Set<String> set) {
      JSONArray jsonArray = new JSONArray();
      for (String key : set) {
         jsonArray.put(key);
      }
      return jsonArray;
   }

   private void disconnect(boolean resetAllowedFlag) {
      if (socket != null && (socket.isOpen() || socket.isConnecting())) {
         socket.close();
      }
      if (resetAllowedFlag)
         connectAllowed = false;
   }

   public static BetUpdatesSocket getInstance() {
      return instance;
   }

   /**
    * Each data entry is a [columnIndex, value] pair. The event id entry must come before the
    * status entry so that the status can be linked to it. Status "S" marks the event suspended and
    * "A" clears the mark. Any status entry triggers a fetch delayed by the provider's cache time.
    */
   private boolean handleEventUpdate(JSONObject updateObj) throws JSONException {
      boolean requestNow = false;
      if (updateObj.has("data")) {
         JSONArray data = updateObj.getJSONArray("data");
         String eventId = null;
         for (int i = 0; i < data.length(); i++) {
            JSONArray entry = data.getJSONArray(i);
            if (entry.getInt(0) == eventIdColumn) {
               eventId = entry.getString(1);
            } else if (entry.getInt(0) == eventStatusColumn) {
               if (entry.getString(1).equals("S")) {
                  suspendedEventIds.add(eventId);
               } else if (entry.getString(1).equals("A")) {
                  suspendedEventIds.remove(eventId);
               }
               requestNow = true;
            }
         }
      }
      if (requestNow) {
         requestBetUpdates(pushCashoutConfig.getCacheTimeFromProvider());
         return true;
      }

      return false;
   }

   /**
    * A part update triggers a fetch unless its event id column names an event that is currently
    * suspended. An update with no "data" also triggers a fetch.
    */
   private boolean handlePartUpdate(JSONObject updateObj) throws JSONException {
      boolean requestNow = true;
      if (updateObj.has("data")) {
         JSONArray data = updateObj.getJSONArray("data");
         for (int i = 0; i < data.length(); i++) {
            JSONArray entry = data.getJSONArray(i);
            if (entry.getInt(0) == partEventIdColumn && suspendedEventIds.contains(entry.getString(1))) {
               //Suspended
               requestNow = false;
               break;
            }
         }

      }
      if (requestNow) {
         requestBetUpdates(pushCashoutConfig.getCacheTimeFromProvider());
         return true;
      }

      return false;
   }

   private synchronized void onMessageReceived(String message) {
      try {
         JSONObject obj = new JSONObject(message);
         if (!obj.has("msg_type"))
            return;
         String type = obj.getString("msg_type");
         if (!AppUtils.isNonEmptyString(type))
            return;
         // Unknown message types are ignored. A missing field inside a known type throws
         // JSONException, which is caught below.
         switch (type) {
            //Ping
            case "P":
               sendPong();
               break;
            //Schema
            case "S":
               JSONObject schemaObj = obj.getJSONObject("schema");
               parseSchema(schemaObj);
               break;
            //Registration
            case "R":
               JSONArray msgsArray = obj.getJSONArray("msgs");
               addRegisteredKeys(msgsArray);
               break;
            //Update
            case "U":
               JSONArray updatesArray = obj.getJSONArray("updates");
               handleUpdates(updatesArray);
               break;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   private void addRegisteredKeys(JSONArray msgsArray) {
      for (int i = 0; i < msgsArray.length(); i++) {
         try {
            String key = msgsArray.getString(i);
            registeredKeys.add(key);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Each table entry holds a "cols" array, and a column's index there is the number used in
    * update entries. Example: if the "E" columns are [id, name, ev_id], eventIdColumn becomes 2. A
    * column that is missing gives -1, and tables "P" and "E" must both be present.
    */
   private void parseSchema(JSONObject schemaObj) throws JSONException {
      Iterator<String> keys = schemaObj.keys();
      while (keys.hasNext()) {
         String table = keys.next();
         JSONObject tableObj = schemaObj.getJSONObject(table);
         JSONArray colsArray = tableObj.getJSONArray("cols");
         ArrayList<String> cols = new ArrayList<>();
         for (int i = 0; i < colsArray.length(); i++) {
            try {
               cols.add(colsArray.getString(i));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         schemaColumns.put(table, cols);
      }
      partEventIdColumn = schemaColumns.get("P").indexOf("ev_id");
      eventIdColumn = schemaColumns.get("E").indexOf("ev_id");
      eventStatusColumn = schemaColumns.get("E").indexOf("status");
   }

   private void handleUpdates(JSONArray updatesArray) {
      for (int i = 0; i < updatesArray.length(); i++) {
         try {
            boolean requestNow = false;
            JSONObject updateObj = updatesArray.getJSONObject(i);
            if (!updateObj.has("obj_type"))
               continue;
            String table = updateObj.getString("obj_type");
            switch (table) {
               case "E":
                  requestNow = handleEventUpdate(updateObj);
                  break;

               case "P":
                  requestNow = handlePartUpdate(updateObj);
                  break;
               default:
                  break;
            }
            // Stops after the first update that started a fetch, so one update batch leads to at
            // most one fetch request.
            if (requestNow)
               return;

         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   private boolean isSocketClosed() {
      return socket == null || (!socket.isOpen() && !socket.isConnecting());
   }

   private boolean isRegisteredEmpty() {
      return registeredKeys == null || registeredKeys.size() <= 0;
   }

   private void sendInitData() {

      if (pushCashoutConfig != null && AppUtils.isNonEmptyString(pushCashoutConfig.getVersion())) {
         JSONObject jsonObj = new JSONObject();
         try {
            jsonObj.put("op", "INIT_DATA");
            jsonObj.put("version", pushCashoutConfig.getVersion());
         } catch (JSONException e) {
            e.printStackTrace();
         }
         sendMessage(jsonObj.toString());
      }
   }

   public void refreshConfig() {
      pushCashoutConfig = SiteConfigManager.getInstance().getServerConfig().getPushCashoutConfiguration();
   }

   /**
    * If the socket is closed, it only starts connecting, and only when there are bets and nothing
    * is registered. The keys are sent on a later call, once the socket is open. An empty bet list
    * closes the socket but keeps connecting allowed.
    */
   public synchronized void subscribeBets(ArrayList<BetDto> bets) {
      if (isSocketClosed()) {
         if (CashoutBetsManager.getInstance().getBetsCount() > 0 && registeredKeys.isEmpty()) {
            connect();
         }
         return;
      }
      int oldRegisteredKeysSize = registeredKeys.size();
      HashSet<String> registeredKeysSet = new HashSet<>();
      if (bets == null || bets.size() == 0) {
         disconnect(false);
         return;
      }
      int notSettledPartsSize = 0;
      for (BetDto betDto : bets) {
         if (betDto == null || betDto.getParts() == null)
            continue;
         for (PartDto partDto : betDto.getParts()) {
            //Skip settled parts
            if (AppUtils.isNonEmptyString(partDto.getSettementResult()))
               continue;

            // Keys are "E" plus the event id and "M" plus the market id plus "+". Event 7 gives
            // "E7" and market 9 gives "M9+". Parts with a settlement result are skipped.
            if (registeredKeysSet.add(String.format("E%s", partDto.getEventId()))) {
               notSettledPartsSize++;
            }

            if (registeredKeysSet.add(String.format("M%s+", partDto.getMarketId()))) {
               notSettledPartsSize++;
            }
         }
      }

      // A key set equal to the registered set is treated as no change, and nothing is sent.
      if (registeredKeysSet.equals(registeredKeys)) {
         return;
      }

      // Keys that no longer match an unsettled part are unregistered first and dropped locally.
      // After that, computeKeysToSend only ever has keys to register.
      Set<String> removedKeys = difference(registeredKeys, registeredKeysSet);
      registeredKeys.removeAll(removedKeys);
      sendRegistration(false, toJsonArray(removedKeys));

      JSONArray keys = computeKeysToSend(registeredKeysSet);
      sendRegistration(true, keys);

   }

   public void enableConnect() {
      connectAllowed = true;
   }

   public synchronized void disconnectAndReset() {
      disconnect(true);
   }

   /**
    * Works on copies, so neither argument is changed. Example: {a, b, c} minus {b} gives {a, c}.
    */
   public <T> Set<T> difference(Set<T> setA, Set<T> setB) {
      Set<T> tmp = new HashSet<T>(setA);
      tmp.removeAll(new HashSet<T>(setB));
      return tmp;
   }

   public PushCashoutConfigurationDto getPushCashoutConfig() {
      return pushCashoutConfig;
   }

   @Override
   public synchronized void update(Observable observable, Object data) {
      if (observable != null && observable instanceof CashoutBetsManager) {
         if (pushCashoutConfig == null)
            return;
         AppUtils.logEvent("Websocket", "On Updated Bets");
         cacheRequestPending = false;
         if (cacheRefreshPending) {
            cacheRefreshPending = false;
            requestBetUpdates(pushCashoutConfig.getCacheTimeFromProvider());
         }
      }
   }

   /**
    * Reports true when the socket is closed or the server has confirmed no keys.
    */
   public synchronized boolean isIdle() {
      return isSocketClosed() || isRegisteredEmpty();
   }
}
