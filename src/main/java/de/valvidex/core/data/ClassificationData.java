package de.valvidex.core.data;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.DocumentOption;

import java.util.List;
import java.util.Map;

/**
 * What classification found for one side: the candidates, the best probability, options for the
 * user, and the segmentation and request it came from.
 */
public class ClassificationData {

    public List<ClassificationResponse.Classification> classifications;
    public double probability;
    public Map<String, DocumentOption> documentOptions;
    public SegmentationResult segmentationResult;
    public int connectionId;
}
