// Stand-in for the Tanx ad SDK: a template-rendered ad.
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;

public interface INewTanxExpressAd extends ITanxAd {
}
