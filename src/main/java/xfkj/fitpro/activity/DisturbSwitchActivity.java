package xfkj.fitpro.activity;

import xfkj.fitpro.bluetooth.SendData;

/**
 * Do-not-disturb: on/off and its period (0x12/14, ack message 300).
 */
public class DisturbSwitchActivity extends TimeSwitchActivity {

    @Override
    protected String statusKey() {
        return "disturb_status";
    }

    @Override
    protected String startKey() {
        return "disturb_star_time";
    }

    @Override
    protected String endKey() {
        return "disturb_end_time";
    }

    @Override
    protected int defaultStart() {
        return 22;
    }

    @Override
    protected int defaultEnd() {
        return 8;
    }

    @Override
    protected byte[] buildFrame() {
        return SendData.getDisturbSwitchValue();
    }

    @Override
    protected int ackWhat() {
        return 300;
    }
}
