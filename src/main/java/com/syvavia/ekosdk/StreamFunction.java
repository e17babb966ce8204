/*
 * Implements the stream function interface by handing each call to a fresh use case instance or,
 * for rpc, straight to EkoSocket. No state is kept between calls, so each method only returns or
 * starts the work of its use case.
 */
package com.syvavia.ekosdk;

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest;
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.elvivik.socialcloud.sdk.streamapi.PartialStreamData;
import com.elvivik.socialcloud.sdk.streamapi.StreamFunctionInterface;
import com.syvavia.ekosdk.internal.api.EkoSocket;
import com.syvavia.ekosdk.internal.usecase.stream.CreateStreamSessionUseCase;
import com.syvavia.ekosdk.internal.usecase.stream.GetStreamDataUseCase;
import com.syvavia.ekosdk.internal.usecase.stream.SyncPendingSessionUseCase;
import com.syvavia.ekosdk.internal.usecase.stream.UpdateStreamSessionUseCase;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.joda.time.DateTime;

public class StreamFunction implements StreamFunctionInterface {

  @Override
  public Single<String> createStreamSession(
      String streamId, String streamTitle, DateTime startTime, String sessionGuid) {
    return new CreateStreamSessionUseCase()
        .execute(streamId, streamTitle, startTime, sessionGuid);
  }

  @Override
  public Single<PartialStreamData> getStreamData(String streamId) {
    return new GetStreamDataUseCase().execute(streamId);
  }

  @Override
  public Single<SocketResponse> rpc(SocketRequest socketRequest) {
    // Goes to the socket directly with no use case in between.
    return EkoSocket.rpc(socketRequest);
  }

  @Override
  public void syncPendingSession() {
    // Runs the use case and returns nothing to the caller.
    new SyncPendingSessionUseCase().execute();
  }

  @Override
  public Completable updateStreamSession(String streamId, Long version, DateTime lastActiveTime) {
    return new UpdateStreamSessionUseCase().execute(streamId, version, lastActiveTime);
  }
}
