// Stand-in for luckychart (not served): the samples an ECG chart shows, one rolling window per trace.
package com.seeker.luckychart.model;

import java.util.ArrayList;
import java.util.List;

public class ECGChartData {
    private final List<List<ECGPointValue>> lines = new ArrayList<>();

    public ECGChartData(int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            lines.add(new ArrayList<>());
        }
    }

    public List<List<ECGPointValue>> getLines() {
        return lines;
    }

    /**
     * Appends new samples to each trace and drops the oldest beyond capacity.
     */
    public void append(ECGPointValue[][] values, int capacity) {
        for (int i = 0; i < values.length && i < lines.size(); i++) {
            List<ECGPointValue> line = lines.get(i);
            if (values[i] != null) {
                for (ECGPointValue value : values[i]) {
                    line.add(value);
                }
            }
            while (line.size() > capacity) {
                line.remove(0);
            }
        }
    }
}
