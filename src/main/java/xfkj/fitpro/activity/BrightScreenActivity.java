package xfkj.fitpro.activity;

import xfkj.fitpro.bluetooth.SendData;

/**
 * Raise-to-wake: on/off and the hours it works in (0x12/09, ack message 39).
 */
public class BrightScreenActivity extends TimeSwitchActivity {

    @Override
    protected String statusKey() {
        return "screen_status";
    }

    @Override
    protected String startKey() {
        return "screen_star_time";
    }

    @Override
    protected String endKey() {
        return "screen_end_time";
    }

    @Override
    protected int defaultStart() {
        return 8;
    }

    @Override
    protected int defaultEnd() {
        return 22;
    }

    @Override
    protected byte[] buildFrame() {
        return SendData.getBrightScreenValue();
    }

    @Override
    protected int ackWhat() {
        return 39;
    }
}
