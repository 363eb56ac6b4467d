// Stand-in for luckychart (not served): one sample of an ECG trace.
package com.seeker.luckychart.model;

public class ECGPointValue {
    private float coorY;

    public ECGPointValue(float coorY) {
        this.coorY = coorY;
    }

    public float getCoorY() {
        return coorY;
    }
}
