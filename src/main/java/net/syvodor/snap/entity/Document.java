/*
 * A mutable bean in which every field starts null. A new Document has no id, no name and a null
 * OCR status rather than PENDING until the setters run.
 */
package net.syvodor.snap.entity;

/**
 * A document made of pages; its name is the name of its PDF file.
 */
public class Document {

    private String id;
    private String name;
    private OcrStatus ocrStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OcrStatus getOcrStatus() {
        return ocrStatus;
    }

    public void setOcrStatus(OcrStatus ocrStatus) {
        this.ocrStatus = ocrStatus;
    }
}
