// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** The candle series of a candle stick chart. */
public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet... dataSets) {
        super(listOf(dataSets));
    }

    public CandleData(List<CandleDataSet> dataSets) {
        super(dataSets);
    }
}
