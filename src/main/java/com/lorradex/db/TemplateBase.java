package com.lorradex.db;

import com.lorradex.gz.AdContext;

/**
 * Source of ad layout templates: the template JSON for an ad's style id.
 */
public abstract class TemplateBase {

    public abstract String resolveTemplate(AdContext adContext, int index, int templateId);
}
