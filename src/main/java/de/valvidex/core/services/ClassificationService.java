/*
 * Sends a captured document image to the backend for classification and stores the answer for the
 * front or back side. start takes a frame from the CaptureData singleton. With remote
 * classification on, it sends a rotated image plus stored corner points. Otherwise it crops the
 * frame to the segmentation mask, scales the crop so its longer side is 900 pixels, and sends it
 * as JPEG together with the rescaled mask corners. processResult later reads the top
 * classification and links it with the frames of the segmentation result that the last local start
 * saved. It stores the link as frontMatch or backMatch in dataStore. Both methods share
 * currentState and classificationData, so start must run before the matching response arrives.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ClassificationData;
import de.valvidex.core.data.ClassificationMatch;
import de.valvidex.core.data.CroppedImage;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SegmentationResult;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.FileCache;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.SentryLogger;

import io.sentry.event.Breadcrumb;

public class ClassificationService implements ResponseHandler {

    /**
     * Replaced by a fresh object for each locally prepared request. processResult fills this
     * object in place and reads its segmentationResult to find the frames.
     */
    public ClassificationData classificationData = new ClassificationData();

    public SessionData dataStore;

    public MessageQueue network;

    public ImageOperations imageProcessor;

    public SegmentationService segmentationService;

    /**
     * Set by start. processResult uses it to choose between frontMatch and backMatch, and returns
     * it inside the ServiceResult.
     */
    public SessionState currentState;

    public SegmentationResult segmentationResult;
    public CaptureData dtoHolder;

    public ClassificationService(SessionData dataStore, MessageQueue network, ImageOperations imageProcessor, SegmentationService segmentationService)
    {
        this.dataStore = dataStore;
        this.network = network;
        this.imageProcessor = imageProcessor;
        this.segmentationService = segmentationService;

        // Frames are read from this cached singleton, while the cache and rotated-image lookups in
        // start call CaptureData.getInstance() again.
        this.dtoHolder = CaptureData.getInstance();
    }

    @Override
    public ServiceResult processResult(WebSocketResponse object) {

        // Fetches the response's classification list up to four times; the list must not change
        // between these calls.
        InsightsTracker.recordEvent(InsightsTracker.classificationFinishedName(currentState));

        ClassificationResponse response = (ClassificationResponse) object;

        // A null or empty list leaves the previous classifications, probability and side match
        // untouched; only documentOptions may still change below.
        if (response.getData().getClassifications() != null && response.getData().getClassifications().size() > 0 ) {
            classificationData.classifications = response.getData().getClassifications();

            // The probability of the list's first entry becomes the overall probability, so the
            // order the backend sends decides it.
            classificationData.probability = response.getData().getClassifications().get(0).getProbability();

            // Test either currentState is frontside or backside state
            SegmentationResult segResult = classificationData.segmentationResult;

            // Null here means no local request has stored a segmentation result, for example after
            // remote classification only. The classifications are kept but no match is built.
            if(segResult != null) {
                Frame result = this.dataStore.getFrame(segResult.frameId);
                // Both frames are looked up with the same frameId, one through getFrame and one
                // through getSecondFrame.
                Frame secondResult = this.dataStore.getSecondFrame(classificationData.segmentationResult.frameId);

                ClassificationMatch classificationMatch = new ClassificationMatch(classificationData, result, secondResult);

                // Any state other than the four sub/main classification states builds the match
                // but stores it nowhere.
                if(currentState == SessionState.FRONT_CLASSIFICATION || currentState == SessionState.FRONT_SUB_CLASSIFICATION) {

	                this.dataStore.frontMatch = classificationMatch;
                } else if (currentState == SessionState.BACK_CLASSIFICATION || currentState == SessionState.BACK_SUB_CLASSIFICATION) {

	                this.dataStore.backMatch = classificationMatch;
                }
            }
            else {
                SentryLogger.addBreadcrumb("ClassificationService", "Segmentation result is null", Breadcrumb.Level.WARNING);
            }
        }

        // Copied independently of the classification outcome, so options arrive even when the list
        // is empty.
        if (response.getData().getDocumentOptions() != null) {
            classificationData.documentOptions = response.getData().getDocumentOptions();
        }

        // Wraps the original response object, not the cast copy, with the state the request was
        // started in.
        return new ServiceResult(currentState, object);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;

        InsightsTracker.recordEvent(InsightsTracker.classificationStartedName(currentState));

        // Falls back to an empty SegmentationResult so the later reads of segmentationResult's
        // fields do not dereference null.
        SegmentationResult segmentationResult = this.segmentationService.segmentationResult;

        if (segmentationResult == null) {
            segmentationResult = new SegmentationResult();
        }

        this.segmentationResult = segmentationResult;

        Frame frame;

        // The front classification state reads the capture's back frame; every other state reads
        // the preview frame.
        if (this.currentState == SessionState.FRONT_CLASSIFICATION) {
            frame = dtoHolder.getBackFrame();
        }
        else {
            frame = dtoHolder.getPreviewFrame();
        }

	    if(frame != null) {
		    // This path never replaces classificationData, so processResult will see whatever
		    // segmentationResult the last local request stored, or none.
		    if(AppConfig.getInstance().remoteClassification){
                FileCache imageCache;

                // The front state takes corners from imageCache and every other state from
                // secondaryCache. A missing cache sends null corners.
                if (this.currentState == SessionState.FRONT_CLASSIFICATION) {
                    imageCache = CaptureData.getInstance().imageCache;
                } else {
                    imageCache = CaptureData.getInstance().secondaryCache;
                }
                // Send the captured image for classification via the backend
                ((WebSocketClient) this.network).send(RequestFactory.createClassificationRequest(
                		((WebSocketClient) this.network).nextConnectionId(),
                        CaptureData.getInstance().getRotatedImage(currentState, 50),
                        ((WebSocketClient) this.network).sessionKey,
                        this.currentState,
                        imageCache == null ? null : imageCache.getCorners()),
			            this.currentState);
		    }

		    // Only continue if mask is available
		    else if(segmentationResult.mask != null) {
			    // Load mask
			    FileCache mask = segmentationResult.mask;
			    // Loaded before scaling and copying, which both work on the mask's data.
			    mask.load();

			    // Caluclate image and mask size ratios
			    final int width = frame.width;
			    final int height = frame.height;
			    // Length in pixels that the longer side of the crop is scaled to.
			    final int targetSize = 900;

			    // Create the image from the frame data
			    CroppedImage croppedImage = this.imageProcessor.cropFrame(frame.image, width, height);

			    // Scale mask to full image resolution for cropping
			    mask = mask.scale((float) width / segmentationResult.width, (float) height / segmentationResult.height);
			    // The copy keeps the full-resolution mask so it can later be scaled by the
			    // crop-to-target factors. The scaled mask itself only supplies the crop bounds.
			    FileCache maskToBeResized = mask.copy();


			    // Determine bounds for cropping
			    int x = (mask.getOffsetX() > 0) ? mask.getOffsetX() : 0;
			    int y = (mask.getOffsetY() > 0) ? mask.getOffsetY() : 0;

			    int maxX = (mask.getWidth() < width) ? mask.getWidth() : width;
			    int maxY = (mask.getHeight() < height) ? mask.getHeight() : height;

			    int cropWidth = maxX - x;
			    int cropHeight = maxY - y;

			    // Perform cropping
			    CroppedImage cropped = this.imageProcessor.cropRegion(croppedImage, x, y, cropWidth, cropHeight);

			    // Scale image and mask to the target size, keeping the aspect ratio
			    float imageRatio = (float) cropWidth / (float) cropHeight;
			    int targetWidth = targetSize;
			    int targetHeight;

			    // Portrait: crop 800x1200 gives ratio 0.667, so target 600x900. Landscape: crop
			    // 1800x1040 gives ratio 1.731, so target 900x520 (900/1.731 = 519.9, rounded). A
			    // square crop takes the else branch and becomes 900x900.
			    if (cropWidth < cropHeight) {
				    targetWidth = Math.round(imageRatio * targetSize);
				    targetHeight = targetSize;
			    } else {
				    targetHeight = Math.round(targetSize / imageRatio);
			    }
			    // The mask gets the same per-axis factors as the image, e.g. 900/1800 and
			    // 520/1040, so the corners sent match the resized image.
			    FileCache resizedMask = maskToBeResized.scale(targetWidth / (float) cropWidth, targetHeight / (float) cropHeight);
			    CroppedImage resizedImage = this.imageProcessor.resize(cropped, targetWidth, targetHeight);

			    // Compress and send
			    byte[] data = this.imageProcessor.compress(resizedImage, AppConfig.getInstance().getJpegQuality());

			    // Preserve current classification data copy
			    this.classificationData = new ClassificationData();
			    // Filled before sending so that processResult, when this request's answer arrives,
			    // finds this segmentation result and connection id.
			    this.classificationData.segmentationResult = segmentationResult;
			    // Assign new connection id
			    this.classificationData.connectionId = ((WebSocketClient) this.network).nextConnectionId();

			    // Send request
			    ((WebSocketClient) this.network).send(RequestFactory.createClassificationRequest(
					    this.classificationData.connectionId,
					    data,
					    ((WebSocketClient) this.network).sessionKey,
					    this.currentState,
					    resizedMask.getCorners()),
					    this.currentState);
		    }
		}
        else {
            // A null frame sends nothing, so no classification response follows for this start.
            SentryLogger.addBreadcrumb("ClassificationService", "Empty segmentation result", Breadcrumb.Level.WARNING);
        }
    }
}
