package app.akexorcist.bluetotohspp.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

@RunWith(RobolectricTestRunner.class)
public class SppDemoTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void menuButtonsOpenTheFiveScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        int[] buttons = {R.id.btnSimple, R.id.btnListener, R.id.btnAutoConnect, R.id.btnDeviceList, R.id.btnTerminal};
        Class<?>[] screens = {SimpleActivity.class, ListenerActivity.class, AutoConnectActivity.class,
                DeviceListActivity.class, TerminalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void terminalSendsTypedLineAndShowsReceivedLine() throws Exception {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication()
                .getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        TerminalActivity terminal = Robolectric.buildActivity(TerminalActivity.class).setup().get();

        // Pick the device in the device list
        terminal.findViewById(R.id.btnConnect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(terminal).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(terminal).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, ADDRESS));
        TextView textStatus = terminal.findViewById(R.id.textStatus);
        waitFor(() -> textStatus.getText().toString().contains(ADDRESS));

        // Robolectric hands every RFCOMM client the same socket
        BluetoothSocket socket = adapter.getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(BluetoothState.UUID_SPP);
        ((EditText) terminal.findViewById(R.id.etMessage)).setText("AT+VER");
        terminal.findViewById(R.id.btnSend).performClick();
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] line = new byte[8];
        assertEquals(8, sent.read(line));
        assertEquals("AT+VER\r\n", new String(line, StandardCharsets.UTF_8));

        shadowOf(socket).getInputStreamFeeder().write("V1.2\r\nOK\n".getBytes(StandardCharsets.UTF_8));
        TextView textRead = terminal.findViewById(R.id.textRead);
        waitFor(() -> textRead.getText().toString().equals("V1.2\nOK\n"));
        assertEquals("V1.2\nOK\n", textRead.getText().toString());
    }

    // Lets the link's threads run and the main looper deliver what they post.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
