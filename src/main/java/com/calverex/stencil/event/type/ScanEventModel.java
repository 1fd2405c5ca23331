/*
 * Mutable event filled through setters with the scanned text and the asking page's tag; both are
 * null until set.
 */
package com.calverex.stencil.event.type;

/**
 * The text read by the code scanner and the page that asked for it.
 */
public class ScanEventModel {
    private String result;
    private String source;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
