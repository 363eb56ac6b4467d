package com.lorradex.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Template choice by ad style id. */
public class AdTemplatesTest {

    @Test
    public void styleIdPicksItsTemplateAndUnknownStylesGetTheSmallImageRow() {
        AdTemplates templates = new AdTemplates();
        assertEquals(AdTemplates.feedTemplates[0], templates.resolveTemplate(null, 0, 16));
        assertEquals(AdTemplates.bannerTemplates[0], templates.resolveTemplate(null, 0, 15));
        assertEquals(AdTemplates.rowTemplates[1], templates.resolveTemplate(null, 0, 4));
        assertEquals(AdTemplates.rowTemplates[2], templates.resolveTemplate(null, 0, 99));
    }
}
