package xfkj.fitpro.event;

import xfkj.fitpro.model.sever.body.ClockDialInfoBody;

public class ClockDialInfoEvent {
    private ClockDialInfoBody clockDialInfo;
    private String error;

    public ClockDialInfoEvent(ClockDialInfoBody clockDialInfo, String error) {
        this.clockDialInfo = clockDialInfo;
        this.error = error;
    }

    public ClockDialInfoBody getClockDialInfo() {
        return clockDialInfo;
    }

    public String getError() {
        return error;
    }
}
