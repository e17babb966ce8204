/*
 * Wraps a source LiveData in a MediatorLiveData that repeats its non-null values and publishes a
 * data status and a loading status. When a live query call is given, the object listens to socket
 * connection events while it has active observers, and on each event reruns the call if its
 * request has not been queried in the last five minutes. Query times live in one static LRU map
 * keyed by request and shared by all instances, so two instances built on the same request share
 * one query time. Instances are built through create.
 */
package com.syvavia.ekosdk;

import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.internal.api.EkoSocket;
import com.syvavia.ekosdk.internal.api.SocketConnectionEvent;
import com.syvavia.ekosdk.internal.api.socket.call.Call;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class EkoLiveData<T> extends MediatorLiveData<T> {

  private final static String TAG = EkoLiveData.class.getName();

  /**
   * Five minutes, which is 300000 ms.
   */
  private final static long LIVE_QUERY_EXPIRY = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);

  /**
   * Up to 100 requests; a missing key reads as 0, so a request never queried counts as expired.
   */
  private static LruCache<SocketRequest, Long> lastQueryTimeMap = new LruCache<SocketRequest, Long>(
      100) {
    @Override protected Long create(SocketRequest key) {
      return 0L;
    }
  };

  /**
   * The live query call that is restarted on socket connection events once its last query has
   * expired.
   */
  private final Call<?> liveQueryCall;
  private final MutableLiveData<DataStatus> dataStatus = new MutableLiveData<>();
  private final MutableLiveData<LoadingStatus> loadingStatus = new MutableLiveData<>();
  private final CompositeDisposable disposable = new CompositeDisposable();

  private EkoLiveData(LiveData<T> source, T initialValue, Call<?> liveQueryCall) {
    this.liveQueryCall = liveQueryCall;
    dataStatus.postValue(DataStatus.NOT_EXIST);
    loadingStatus.postValue(LoadingStatus.NOT_LOADING);

    // A null from the source sets NOT_EXIST without posting null, so observers keep the last
    // non-null value.
    addSource(source, (value -> {
      if (value != null) {
        postValue(value);
        // LOCAL means the value came while the query was stale and a refresh is due; FRESH means a
        // query ran within the last five minutes or there is no live query.
        dataStatus.postValue(shouldCallLiveQuery(liveQueryCall) ? DataStatus.LOCAL : DataStatus.FRESH);
      } else {
        dataStatus.postValue(DataStatus.NOT_EXIST);
      }
    }));
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  private void callLiveQueryIfNeeded(SocketConnectionEvent event, Call<?> liveQueryCall) {
    SocketRequest request = liveQueryCall.getRequest();
    // Nothing happens on any event while the last query is under five minutes old.
    if (shouldCallLiveQuery(liveQueryCall)) {
      if (event.isConnected()) {
        // Saved before the call so that on failure the previous time is put back and the next
        // connection event can retry at once.
        long lastQueryTime = lastQueryTimeMap.get(request);
        Timber.tag(TAG)
            .i("restart live query: %s", request);
        EkoSocket.call(liveQueryCall)
            .doOnSubscribe(disposable -> {
              // Stamped at subscribe time so further connection events while the call is in flight
              // see it as fresh and start no second call.
              lastQueryTimeMap.put(request, System.currentTimeMillis());
              loadingStatus.postValue(LoadingStatus.LOADING);
            })
            .doOnSuccess(socketResponse -> {
              // Restamped on success so the five minutes count from the completed response.
              lastQueryTimeMap.put(request, System.currentTimeMillis());
              loadingStatus.postValue(LoadingStatus.LOADED);
            })
            .doOnError(throwable -> {
              lastQueryTimeMap.put(request, lastQueryTime);
              loadingStatus.postValue(LoadingStatus.ERROR);
            })
            .subscribe(socketResponse -> {
            }, throwable -> Timber.tag(TAG)
                .e(throwable, "live query failed: %s", request));
      } else {
        Timber.tag(TAG)
            .e("live query expired but was not connected to socket");
      }
    }
  }

  static <T> EkoLiveData<T> create(LiveData<T> source, T initialValue, Call<?> liveQueryCall) {
    return new EkoLiveData<>(source, initialValue, liveQueryCall);
  }

  /**
   * For example, last query at 1000 ms and now at 301500 ms gives 300500, over 300000, so true; a
   * null call always gives false.
   */
  private static boolean shouldCallLiveQuery(Call<?> liveQueryCall) {
    if (liveQueryCall == null) {
      return false;
    }

    SocketRequest request = liveQueryCall.getRequest();
    long lastQueryTime = lastQueryTimeMap.get(request);

    Timber.tag(TAG)
        .d("request: %s lastSuccessQueryTime: %s", EkoGson.get().toJson(request), lastQueryTime);
    Timber.tag(TAG)
        .d("lastQueryTimeMap: %s size: %s", lastQueryTimeMap, lastQueryTimeMap.size());

    return System.currentTimeMillis() - lastQueryTimeMap.get(request) > LIVE_QUERY_EXPIRY;
  }

  public LiveData<DataStatus> getDataStatus() {
    return dataStatus;
  }

  public LiveData<LoadingStatus> getLoadingStatus() {
    return loadingStatus;
  }

  /**
   * Each activation adds a new connection-event subscription, which onInactive removes again.
   */
  @Override protected void onActive() {
    super.onActive();
    Call<?> liveQueryCall = this.liveQueryCall;
    if (liveQueryCall != null) {
      disposable.add(EkoSocket.connectionEvent()
          .subscribeOn(Schedulers.io())
          .subscribe(event -> callLiveQueryIfNeeded(event, liveQueryCall)));
    }
  }

  @Override protected void onInactive() {
    super.onInactive();
    // clear rather than dispose keeps the container usable for the next onActive.
    disposable.clear();
  }

  public enum DataStatus {
    NOT_EXIST, LOCAL, FRESH, ERROR
  }

  public enum LoadingStatus {
    NOT_LOADING, LOADING, LOADED, ERROR
  }
}
