package com.renrotor.sdk.core.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-placement limit: a minimum interval between requests and a daily count, kept per placement. */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyLimiterTest {

    @Test
    public void recordedCallsCloseTheIntervalAndTheDailyCountPerPlacement() {
        AdFrequencyLimiter limiter = AdFrequencyLimiter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(limiter.canCall("interval_pos", 600, 0));
        limiter.recordCall("interval_pos");
        assertFalse(limiter.canCall("interval_pos", 600, 0));
        assertTrue(limiter.canCall("other_pos", 600, 0));

        assertTrue(limiter.canCall("count_pos", 0, 2));
        limiter.recordCall("count_pos");
        assertTrue(limiter.canCall("count_pos", 0, 2));
        limiter.recordCall("count_pos");
        assertFalse(limiter.canCall("count_pos", 0, 2));
        assertTrue("no limits set", limiter.canCall("count_pos", 0, 0));
        assertFalse("no placement", limiter.canCall("", 0, 0));
    }
}
