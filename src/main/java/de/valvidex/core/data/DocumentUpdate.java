package de.valvidex.core.data;

/**
 * A new label and picture for the list entry at index.
 */
public class DocumentUpdate {

    public final int index;
    public final String label;
    public final byte[] image;

    public DocumentUpdate(int index, String label, byte[] image) {
        this.index = index;
        this.label = label;
        this.image = image;
    }
}
