package com.lorradex.gz;

/**
 * The ad a layout template is resolved for.
 */
public class AdContext {
}
