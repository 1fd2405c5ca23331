// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.components;

/** The list of data set labels with their colours, drawn under the chart. */
public class Legend extends ComponentBase {
}
