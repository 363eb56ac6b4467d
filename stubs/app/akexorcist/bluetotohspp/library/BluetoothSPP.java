// Stand-in for the Bluetooth SPP library: a classic-Bluetooth RFCOMM serial link that listens, connects, sends and reads lines.
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One SPP link at a time. While the service runs it waits for an incoming connection; connect() and
 * autoConnect() open one to a remote device. Received bytes are delivered line by line (CR/LF removed),
 * and every listener is called on the main thread.
 */
public class BluetoothSPP {
    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    public interface AutoConnectionListener {
        void onAutoConnectionStarted();

        void onNewConnection(String name, String address);
    }

    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener dataListener;
    private BluetoothConnectionListener connectionListener;
    private BluetoothStateListener stateListener;
    private AutoConnectionListener autoListener;

    private int state = BluetoothState.STATE_NONE;
    private boolean serviceRunning;
    private AcceptThread acceptThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    private boolean autoConnecting;
    private final List<BluetoothDevice> autoDevices = new ArrayList<>();
    private int autoIndex;

    public BluetoothSPP(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public synchronized boolean isServiceRunning() {
        return serviceRunning;
    }

    public synchronized int getServiceState() {
        return state;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }

    public void setAutoConnectionListener(AutoConnectionListener listener) {
        autoListener = listener;
    }

    /** Starts waiting for an incoming connection. */
    public synchronized void startService() {
        serviceRunning = true;
        listen();
    }

    /** Closes the link and stops waiting for connections; no listener is called for the closing. */
    public synchronized void stopService() {
        serviceRunning = false;
        autoConnecting = false;
        cancelThreads();
        setState(BluetoothState.STATE_NONE);
    }

    public synchronized void connect(String address) {
        autoConnecting = false;
        connect(adapter.getRemoteDevice(address));
    }

    /**
     * Connects to the paired devices whose name contains the keyword, one after the other, until one
     * answers, and connects again when that link is lost. Returns false when no paired device matches.
     */
    public synchronized boolean autoConnect(String keywordName) {
        autoDevices.clear();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            if (name != null && name.contains(keywordName)) {
                autoDevices.add(device);
            }
        }
        if (autoDevices.isEmpty()) {
            return false;
        }
        autoConnecting = true;
        autoIndex = 0;
        handler.post(() -> {
            if (autoListener != null) autoListener.onAutoConnectionStarted();
        });
        connectNext();
        return true;
    }

    public synchronized void disconnect() {
        autoConnecting = false;
        if (connectedThread == null) {
            return;
        }
        connectedThread.cancel();
        connectedThread = null;
        handler.post(() -> {
            if (connectionListener != null) connectionListener.onDeviceDisconnected();
        });
        restart();
    }

    /** Sends the text, followed by CR LF when crlf is set; does nothing unless connected. */
    public void send(String text, boolean crlf) {
        ConnectedThread thread;
        synchronized (this) {
            if (state != BluetoothState.STATE_CONNECTED) {
                return;
            }
            thread = connectedThread;
        }
        thread.write((crlf ? text + "\r\n" : text).getBytes(StandardCharsets.UTF_8));
    }

    private void setState(int newState) {
        state = newState;
        handler.post(() -> {
            if (stateListener != null) stateListener.onServiceStateChanged(newState);
        });
    }

    private void listen() {
        if (connectedThread != null || connectThread != null) {
            return;
        }
        if (acceptThread == null) {
            try {
                acceptThread = new AcceptThread();
            } catch (IOException e) {
                setState(BluetoothState.STATE_NONE);
                return;
            }
            acceptThread.start();
        }
        setState(BluetoothState.STATE_LISTEN);
    }

    private void connectNext() {
        BluetoothDevice device = autoDevices.get(autoIndex++ % autoDevices.size());
        handler.post(() -> {
            if (autoListener != null) autoListener.onNewConnection(device.getName(), device.getAddress());
        });
        connect(device);
    }

    private void connect(BluetoothDevice device) {
        cancelThreads();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(BluetoothState.STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelThreads();
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        setState(BluetoothState.STATE_CONNECTED);
        handler.post(() -> {
            if (connectionListener != null) {
                connectionListener.onDeviceConnected(device.getName(), device.getAddress());
            }
        });
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        if (thread != connectThread) {
            return;
        }
        connectThread = null;
        handler.post(() -> {
            if (connectionListener != null) connectionListener.onDeviceConnectionFailed();
        });
        restart();
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        if (thread != connectedThread) {
            return;
        }
        connectedThread = null;
        handler.post(() -> {
            if (connectionListener != null) connectionListener.onDeviceDisconnected();
        });
        restart();
    }

    // After a link ends: the next auto-connect attempt, else waiting again while the service runs.
    private void restart() {
        if (autoConnecting) {
            connectNext();
        } else if (serviceRunning) {
            listen();
        } else {
            setState(BluetoothState.STATE_NONE);
        }
    }

    private void cancelThreads() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread() throws IOException {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord("SPP", BluetoothState.UUID_SPP);
        }

        @Override
        public void run() {
            BluetoothSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return; // closed by cancel()
            }
            synchronized (BluetoothSPP.this) {
                if (acceptThread != this) {
                    close(socket);
                    return;
                }
                acceptThread = null;
                connected(socket, socket.getRemoteDevice());
            }
        }

        void cancel() {
            close(serverSocket);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            adapter.cancelDiscovery();
            try {
                socket = device.createRfcommSocketToServiceRecord(BluetoothState.UUID_SPP);
                socket.connect();
            } catch (IOException e) {
                if (socket != null) close(socket);
                connectionFailed(this);
                return;
            }
            synchronized (BluetoothSPP.this) {
                if (connectThread != this) {
                    close(socket);
                    return;
                }
                connectThread = null;
                connected(socket, device);
            }
        }

        void cancel() {
            if (socket != null) close(socket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                InputStream in = socket.getInputStream();
                int count;
                while ((count = in.read(buffer)) >= 0) {
                    for (int i = 0; i < count; i++) {
                        if (buffer[i] == '\n') {
                            byte[] data = line.toByteArray();
                            line.reset();
                            handler.post(() -> {
                                if (dataListener != null) {
                                    dataListener.onDataReceived(data, new String(data, StandardCharsets.UTF_8));
                                }
                            });
                        } else if (buffer[i] != '\r') {
                            line.write(buffer[i]);
                        }
                    }
                }
            } catch (IOException ignored) {
                // the link is gone
            }
            connectionLost(this);
        }

        void write(byte[] data) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
                // the reading side reports the lost link
            }
        }

        void cancel() {
            close(socket);
        }
    }
}
