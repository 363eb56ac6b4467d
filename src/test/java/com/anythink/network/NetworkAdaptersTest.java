package com.anythink.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.bridge.ATBaseAdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The JD and Tanx native adapters, loaded by class name as the mediation host does, report the networks' no fill as a load error. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    @Test
    public void adaptersLoadedByNameReportNoFill() throws Exception {
        for (String name : new String[]{"com.anythink.network.jingdong.JADATAdapter", "com.anythink.network.tanx.TanxATAdapter"}) {
            ATBaseAdAdapter adapter = (ATBaseAdAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
            final String[] error = new String[1];
            final boolean[] loaded = new boolean[1];
            adapter.mLoadListener = new ATCustomLoadListener() {
                @Override
                public void onAdCacheLoaded(BaseAd... ads) {
                    loaded[0] = true;
                }

                @Override
                public void onAdLoadError(String code, String message) {
                    error[0] = code + ":" + message;
                }
            };
            Map<String, Object> server = new HashMap<>();
            server.put("app_id", "1001");
            server.put("app_key", "key");
            server.put("slot_id", "2002");
            server.put("pid", "3003");
            adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), server, new HashMap<>());
            for (int i = 0; i < 300 && error[0] == null && !loaded[0]; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertFalse(name, loaded[0]);
            assertEquals(name, "-1:no fill", error[0]);
        }
    }
}
