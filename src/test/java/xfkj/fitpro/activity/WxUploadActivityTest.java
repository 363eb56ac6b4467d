package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.utils.MySPUtils;

@RunWith(RobolectricTestRunner.class)
public class WxUploadActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theWatchsWeChatCodeAndDeviceIdAreShown() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        MySPUtils.setBluetoothAddress("c0:11:22:33:44:55");

        WxUploadActivity activity = Robolectric.buildActivity(WxUploadActivity.class).setup().get();
        TextView deviceId = activity.findViewById(R.id.tv_device_id);
        waitFor(() -> deviceId.getText().length() > 0);
        assertEquals("fitpro_C01122334455", deviceId.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_qrcode)).getDrawable());
    }
}
