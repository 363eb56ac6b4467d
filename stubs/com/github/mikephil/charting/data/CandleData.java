// Stand-in for MPAndroidChart (not served): the candle series of a candle chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(List<CandleDataSet> dataSets) {
        super(dataSets);
    }

    public CandleData(CandleDataSet... dataSets) {
        super(dataSets);
    }
}
