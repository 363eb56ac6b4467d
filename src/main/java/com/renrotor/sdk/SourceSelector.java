package com.renrotor.sdk;

import android.content.Context;

import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the source an ad load starts with (a rotating index kept by each format) and the order of
 * the sources tried after it.
 */
class SourceSelector {

    /** True when the stored rotation index no longer points into the unit's sources. */
    static boolean shouldResetIndex(AdItem adItem, int index) {
        List<SourceVO> sources = adItem.getAdSource();
        return sources == null || index < 0 || index >= sources.size();
    }

    /** The source at the index, or the first one when the index is out of range; null without sources. */
    static SourceVO selectSource(AdItem adItem, int index, Context context) {
        List<SourceVO> sources = adItem.getAdSource();
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        return shouldResetIndex(adItem, index) ? sources.get(0) : sources.get(index);
    }

    /**
     * The other sources in the order they follow the chosen one, wrapping round: with sources
     * A, B, C and B chosen, C then A.
     */
    static ArrayList<SourceVO> getFallbackSources(AdItem adItem, SourceVO current) {
        ArrayList<SourceVO> fallback = new ArrayList<>();
        List<SourceVO> sources = adItem.getAdSource();
        if (sources == null || sources.isEmpty()) {
            return fallback;
        }
        int start = sources.indexOf(current);
        for (int i = 1; i < sources.size(); i++) {
            fallback.add(sources.get((start + i) % sources.size()));
        }
        return fallback;
    }
}
