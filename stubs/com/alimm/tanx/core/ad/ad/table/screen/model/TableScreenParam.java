// Stand-in for the Tanx ad SDK: table-screen (interstitial) options.
package com.alimm.tanx.core.ad.ad.table.screen.model;

public class TableScreenParam {
}
