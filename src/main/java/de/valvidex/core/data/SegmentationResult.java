package de.valvidex.core.data;

import de.valvidex.core.util.FileCache;

/**
 * Where the document lies in a frame: a mask of width x height (in mask pixels) for frame frameId.
 * An empty result has no mask.
 */
public class SegmentationResult {

    public FileCache mask;
    public int width;
    public int height;
    public int frameId;

    public SegmentationResult() {
    }

    public SegmentationResult(FileCache mask, int width, int height, int frameId) {
        this.mask = mask;
        this.width = width;
        this.height = height;
        this.frameId = frameId;
    }
}
