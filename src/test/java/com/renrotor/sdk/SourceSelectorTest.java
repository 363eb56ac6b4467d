package com.renrotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;

import org.junit.Test;

import java.util.List;

/** The rotation start and the fallback order the ad formats rest on. */
public class SourceSelectorTest {

    private final AdItem item = new Gson().fromJson("{\"adSource\":[{\"source\":\"tencent\"},"
            + "{\"source\":\"kuaishou\"},{\"source\":\"taku\"}]}", AdItem.class);

    @Test
    public void startsAtTheRotationIndexAndFallsBackToTheOthersInTurn() {
        SourceVO chosen = SourceSelector.selectSource(item, 1, null);
        assertEquals("kuaishou", chosen.getSource());
        List<SourceVO> fallback = SourceSelector.getFallbackSources(item, chosen);
        assertEquals(2, fallback.size());
        assertEquals("taku", fallback.get(0).getSource());
        assertEquals("tencent", fallback.get(1).getSource());
    }

    @Test
    public void anIndexPastTheSourcesRestartsAtTheFirst() {
        assertTrue(SourceSelector.shouldResetIndex(item, 3));
        assertSame(item.getAdSource().get(0), SourceSelector.selectSource(item, 3, null));
    }
}
