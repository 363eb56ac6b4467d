package xfkj.fitpro.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The LP reconnect rule: after an OTA reboot the watch is taken back by its MAC or one byte off by one. */
public class LpOtaHelperTest {

    private static final String TARGET = "C0:11:22:33:44:FF";

    @Test
    public void acceptsTheTargetAndOneByteOffByOneWithWrapAround() {
        assertTrue(LpOtaHelper.isTargetOrOtaMac("c0:11:22:33:44:ff", TARGET));
        assertTrue(LpOtaHelper.isTargetOrOtaMac("C0:11:22:33:44:FE", TARGET));
        assertTrue(LpOtaHelper.isTargetOrOtaMac("C0:11:22:33:44:00", TARGET));
        assertTrue(LpOtaHelper.isTargetOrOtaMac("C1:11:22:33:44:FF", TARGET));
    }

    @Test
    public void refusesOtherWatches() {
        assertFalse(LpOtaHelper.isTargetOrOtaMac("C0:11:22:33:44:FD", TARGET));
        assertFalse(LpOtaHelper.isTargetOrOtaMac("C1:11:22:33:44:FE", TARGET));
        assertFalse(LpOtaHelper.isTargetOrOtaMac(null, TARGET));
    }
}
