/*
 * Launches a FaceTec Zoom session with this object as processor and passes a successfully
 * completed result to the listener while the SDK waits. Any other status cancels the callback at
 * once. On success the callback is kept, and finalize answers it with succeed if it is still held
 * when the object is collected.
 */
package de.valvidex.core.facetec;

import android.content.Context;

import com.facetec.zoom.sdk.ZoomFaceMapProcessor;
import com.facetec.zoom.sdk.ZoomFaceMapResultCallback;
import com.facetec.zoom.sdk.ZoomSessionActivity;
import com.facetec.zoom.sdk.ZoomSessionResult;
import com.facetec.zoom.sdk.ZoomSessionStatus;

public class FaceTecSessionProcessor implements ZoomFaceMapProcessor {

  public FaceTecResultListener listener;
  public ZoomFaceMapResultCallback resultCallback;

  public FaceTecSessionProcessor(Context ctx) {
    ZoomSessionActivity.createAndLaunchZoomSession(ctx, this);
  }

  @Override
  public void finalize() {
    if (resultCallback != null) {
      resultCallback.succeed();
    }
  }

  @Override
  public void processZoomSessionResultWhileZoomWaits(
      ZoomSessionResult sessionResult, ZoomFaceMapResultCallback resultCallback) {
    this.resultCallback = resultCallback;
    // The shared session state is marked finished before the status check, so this happens for
    // every result.
    FaceTecSessionState.finish();

    if (sessionResult.getStatus() != ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
      resultCallback.cancel();
      this.resultCallback = null;
      return;
    }
    if (listener != null) {
      listener.onSessionResult(sessionResult);
    }
  }
}
