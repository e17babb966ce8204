// Stand-in for yasea (net.ossrs.yasea, the RTMP live-streaming library in the fork the social SDK
// bundles), which no reachable registry serves. Its R (R.string.app_name) comes from aapt.
// There is no camera, encoder or RTMP socket here: the publisher keeps its camera id and audio
// switch, and publishing reports through its status subject that the stream is disconnected;
// stopping reports idle. The fork sizes preview, output and bitrate from the social SDK's resolution
// value; with no encoder to size, the publisher only keeps the values (typed Object here, so the
// stand-in does not depend on that SDK class).
package net.ossrs.yasea;

import com.elvivik.github.faucamp.simplertmp.RtmpHandler;
import com.elvivik.socialcloud.sdk.video.model.AmityStreamBroadcasterState;

import io.reactivex.subjects.PublishSubject;

public class SrsPublisher {
    private final SrsCameraView cameraView;
    private final PublishSubject<AmityStreamBroadcasterState> statusSubject;
    private SrsEncodeHandler encodeHandler;
    private SrsRecordHandler recordHandler;
    private RtmpHandler rtmpHandler;
    private Object previewResolution;
    private Object outputResolution;
    private Object bitrateResolution;
    private int cameraId;
    private boolean audioOn;

    public SrsPublisher(SrsCameraView cameraView, PublishSubject<AmityStreamBroadcasterState> statusSubject) {
        this.cameraView = cameraView;
        this.statusSubject = statusSubject;
    }

    public PublishSubject<AmityStreamBroadcasterState> getStatusSubject() {
        return statusSubject;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
        encodeHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setPreviewResolution(Object resolution) {
        previewResolution = resolution;
    }

    public void setOutputResolution(Object resolution) {
        outputResolution = resolution;
    }

    public void setVideoBitrate(Object resolution) {
        bitrateResolution = resolution;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public void startCamera() {
        // No camera to open here; the preview surface stays empty.
    }

    public void startAudio() {
        audioOn = true;
    }

    public void stopAudio() {
        audioOn = false;
    }

    public void startPublish(String rtmpUrl) {
        statusSubject.onNext(new AmityStreamBroadcasterState.DISCONNECTED());
    }

    public void stopPublish() {
        statusSubject.onNext(new AmityStreamBroadcasterState.IDLE());
    }
}
