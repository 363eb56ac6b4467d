// Stand-in for MPAndroidChart (not served): one legend line, a colour and a label.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry() {
    }
}
