package de.valvidex.core.data;

/**
 * A classification together with the frames it was made on.
 */
public class ClassificationMatch {

    public final ClassificationData data;
    public final Frame frame;
    public final Frame secondFrame;

    public ClassificationMatch(ClassificationData data, Frame frame, Frame secondFrame) {
        this.data = data;
        this.frame = frame;
        this.secondFrame = secondFrame;
    }
}
