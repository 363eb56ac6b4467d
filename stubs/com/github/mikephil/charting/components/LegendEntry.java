// Stand-in for MPAndroidChart (not served): one legend item, a coloured form and a label.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LegendEntry {
    public String label;
    public int formColor;
    /** Size of the form in dp; NaN takes the default. */
    public float formSize = Float.NaN;
    /** Drawn as a line of this width in dp when set, else as a square. */
    public float formLineWidth = Float.NaN;
    public DashPathEffect formLineDashEffect;
}
