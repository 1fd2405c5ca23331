// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.components;

/** A short text drawn in the chart's lower right corner. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        // The text is empty by default here, while MPAndroidChart starts with "Description Label".
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
