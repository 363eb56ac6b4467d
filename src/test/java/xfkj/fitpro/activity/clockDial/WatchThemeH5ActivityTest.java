package xfkj.fitpro.activity.clockDial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import cn.pelvovio.inpay.h5.PayJavascriptInterface;
import cn.pelvovio.inpay.pay.GoogleBillingListener;
import cn.pelvovio.inpay.pay.GoogleBillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import server.BackendServer;
import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.utils.MySPUtils;

/** The H5 face store: a paid face's purchase ends unpaid here (no Google Play), so no order reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class WatchThemeH5ActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private ActivityController<WatchThemeH5Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        DBHelper.clearUserData();
    }

    @Test
    public void buyingAPaidFaceIsRefusedAndThePageHearsCancelPay() throws Exception {
        String url = MySPUtils.getH5Url();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchThemeH5Activity.class).putExtra("h5_url", url);
        controller = Robolectric.buildActivity(WatchThemeH5Activity.class, intent).setup();
        ShadowWebView page = shadowOf(findWebView());
        assertEquals(url, page.getLastLoadedUrl());
        assertNotNull("the page connects to Google Play on open", GoogleBillingManager.Companion.getInstance().getBillingClient());

        // the page's Buy button: pay(orderId, device_type, pay_type, android_product_id, ios_product_id)
        ((PayJavascriptInterface) page.getJavascriptInterface("android")).pay("H57-1", "android", "0", "face_7", "");
        String refused = controller.get().getString(R.string.product_id_empty_or_network_unsupported);
        AccountTestSupport.waitFor(() -> hintShown(refused) && "cancelPay()".equals(page.getLastEvaluatedJavascript()));
        shadowOf(Looper.getMainLooper()).idle();
        Field orders = BackendServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        assertTrue("no order confirmed", ((List<?>) orders.get(backend.server)).isEmpty());
    }

    private WebView findWebView() {
        return (WebView) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean hintShown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }
}
