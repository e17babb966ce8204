/*
 * Holds captured camera frames, raw image bytes and session settings in one process-wide object
 * reached through a lazily created singleton. Other code writes the public fields directly, and
 * the getters only choose among them. The preview and back getters either return a stored frame or
 * rebuild one from raw bytes, depending on the AppConfig flag. The two state-based lookups map
 * SessionState ordinals to one stored image or frame, and rotated output goes through the
 * orchestrator's image operations.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.FileCache;

import java.util.List;

public class CaptureData {

  /**
   * Only getInstance takes this lock; reads and writes of the fields go without it.
   */
  public static final Object lock = new Object();
  public static CaptureData instance;

  public FileCache imageCache;
  public FileCache secondaryCache;

  public Frame defaultFrame;
  public Frame frontFrame;
  public Frame backFrame;
  public Frame previewFrame;
  public Frame frontPreviewFrame;
  public Frame idFrame;
  public Frame selfieFrame;
  public byte[] defaultImage;
  public byte[] frontImage;
  public byte[] backImage;
  public byte[] previewImage;

  public int mode;
  public String name;

  public String language;
  public String[] customFonts;
  public List<IDnowIntroItemData> introItems;

  public IDnowCustomLogData customLog;

  public Frame faceFrame;
  public int retryCount;

  public List<UserInputField> userInputFields;
  public IDnowClientInfo clientInfo;

  public CaptureData() {}

  /**
   * Every call takes the lock, the first caller creates the instance, and later callers get that
   * same one.
   */
  public static CaptureData getInstance() {
    synchronized (lock) {
      if (instance == null) {
        instance = new CaptureData();
      }
      return instance;
    }
  }

  /**
   * With previewFromImage set, each call builds a new NV21 frame from frontImage at the camera
   * preview size; otherwise it returns the stored frontPreviewFrame, which may be null.
   */
  public Frame getPreviewFrame() {
    return AppConfig.getInstance().previewFromImage
        ? new Frame(
            frontImage,
            IDnowOrchestrator.getInstance().cameraConfig.previewWidth,
            IDnowOrchestrator.getInstance().cameraConfig.previewHeight,
            Frame.Format.NV21,
            0)
        : frontPreviewFrame;
  }

  /**
   * Uses the same switch as getPreviewFrame, but here the rebuilt frame wraps previewImage and the
   * stored fallback is idFrame.
   */
  public Frame getBackFrame() {
    return AppConfig.getInstance().previewFromImage
        ? new Frame(
            previewImage,
            IDnowOrchestrator.getInstance().cameraConfig.previewWidth,
            IDnowOrchestrator.getInstance().cameraConfig.previewHeight,
            Frame.Format.NV21,
            0)
        : idFrame;
  }

  /**
   * The cases are ordinals, so reordering or inserting SessionState constants changes which image
   * a state gets. Example: ordinal 9 yields frontImage, while ordinal 5 falls through to
   * defaultImage.
   */
  public byte[] getImageFor(SessionState state) {
    // cases are SessionState ordinals
    switch (state.ordinal()) {
      case 2:
      case 3:
      case 7:
      case 8:
        return previewImage;
      case 9:
      case 10:
      case 13:
      case 14:
        return frontImage;
      default:
        return defaultImage;
    }
  }

  /**
   * Uses the ordinal groups of getImageFor plus 22 and 23, but the first group reads selfieFrame
   * rather than previewImage. The chosen frame's raw data is converted to an image at the frame's
   * size and then rotated. If the chosen frame is null, the method returns null without calling
   * the image operations.
   */
  public byte[] getRotatedImage(SessionState state, int rotation) {
    ImageOperations operations = IDnowOrchestrator.getInstance().imageOperations;
    // cases are SessionState ordinals
    switch (state.ordinal()) {
      case 2:
      case 3:
      case 7:
      case 8:
      case 22:
        {
          return selfieFrame == null
              ? null
              : operations.rotate(
                  operations.convertToImage(selfieFrame.data, selfieFrame.width, selfieFrame.height),
                  rotation);
        }
      case 9:
      case 10:
      case 13:
      case 14:
      case 23:
        {
          return frontFrame == null
              ? null
              : operations.rotate(
                  operations.convertToImage(frontFrame.data, frontFrame.width, frontFrame.height),
                  rotation);
        }
      default:
        {
          return defaultFrame == null
              ? null
              : operations.rotate(
                  operations.convertToImage(
                      defaultFrame.data, defaultFrame.width, defaultFrame.height),
                  rotation);
        }
    }
  }
}
