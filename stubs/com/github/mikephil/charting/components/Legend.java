// Stand-in for MPAndroidChart (not served): the legend: one colour and label per data set, unless custom entries are set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendEntry[] mCustomEntries;

    /**
     * Shows these entries instead of the data sets' ones.
     */
    public void setCustom(LegendEntry[] entries) {
        mCustomEntries = entries;
    }

    public LegendEntry[] getCustomEntries() {
        return mCustomEntries;
    }
}
