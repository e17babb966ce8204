package de.valvidex.core.data;

/**
 * One entry of the additional-document list: its label and picture (JPEG, may be null).
 */
public class DocumentItem {

    public String label;
    public byte[] image;

    public DocumentItem(String label, byte[] image) {
        this.label = label;
        this.image = image;
    }
}
