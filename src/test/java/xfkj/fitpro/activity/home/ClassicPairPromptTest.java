package xfkj.fitpro.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/** Home asks once to pair the watch's call (classic Bluetooth) side; OK bonds it and the prompt does not come back. */
@RunWith(RobolectricTestRunner.class)
public class ClassicPairPromptTest {
    private static final String CLASSIC_MAC = "C0:11:22:33:44:77";
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        SaveKeyValues.putStringValues("show_voice", "0");
        MySPUtils.saveClassicMac("");
        MySPUtils.saveClassicBluetoothName("");
    }

    @Test
    public void okBondsTheCallSideAndThePromptIsNotShownAgain() {
        MyApplication.flag = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MySPUtils.saveClassicMac(CLASSIC_MAC);
        MySPUtils.saveClassicBluetoothName("FitWatch-Call");
        SaveKeyValues.putStringValues("show_voice", "1");
        SPUtils.getInstance().remove("voice_tips_shown");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CLASSIC_MAC);
        shadowOf(device).setCreatedBond(true);

        Robolectric.buildActivity(MenusActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Dialog prompt = pairPrompt();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("FitWatch-Call"));
        prompt.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertTrue(MySPUtils.isShownVoiceTips());

        // a new home screen with the call side unpaired again: the tips were shown once
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        int prompts = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MenusActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(prompts, ShadowDialog.getShownDialogs().size())) {
            assertEquals(null, dialog.findViewById(R.id.btn_ok));
        }
    }

    private static Dialog pairPrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null && dialog.findViewById(R.id.tv_content) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no pairing prompt");
    }
}
