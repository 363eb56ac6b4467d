// Stand-in for luckychart (not served): how an ECG chart lays out its traces and paper grid.
package com.seeker.luckychart.strategy;

public class ECGRenderStrategy {
    private final int ecgLineCount;
    private final float pointSpace;
    private final float gridSize;

    public ECGRenderStrategy(int ecgLineCount, float pointSpace, float gridSize) {
        this.ecgLineCount = ecgLineCount;
        this.pointSpace = pointSpace;
        this.gridSize = gridSize;
    }

    public int getEcgLineCount() {
        return ecgLineCount;
    }

    /**
     * Horizontal distance between two samples, in pixels.
     */
    public float getPointSpace() {
        return pointSpace;
    }

    /**
     * Side of one small grid square, in pixels; every fifth line is a bold one.
     */
    public float getGridSize() {
        return gridSize;
    }
}
