/*
 * Retrofit callback that turns each response into a single ResponseListener call: empty responses
 * and HTTP errors go to onError, and successful bodies go to onSuccess.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.EasyRsUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RestCallback implements Callback {

  public final ResponseListener listener;

  public RestCallback(ResponseListener listener) {
    this.listener = listener;
  }

  /**
   * Transport failures skip onError and go to onRequestFailed, so the listener must also implement
   * IDnowOrchestrator.RequestListener or the cast throws ClassCastException.
   */
  @Override
  public void onFailure(Call call, Throwable t) {
    ((IDnowOrchestrator.RequestListener) listener).onRequestFailed();
  }

  @Override
  public void onResponse(Call call, Response response) {
    if (EasyRsUtils.isResponseEmpty(response)) {
      this.listener.onError("response null");
      return;
    }
    if (response.isSuccessful()) {
      this.listener.onSuccess(response.body());
    } else {
      this.listener.onError(response.message());
    }
  }
}
