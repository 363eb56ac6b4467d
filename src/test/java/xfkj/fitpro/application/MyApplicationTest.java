package xfkj.fitpro.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xfkj.fitpro.receiver.LeReceiver;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** A map from the watch parser reaches a registered LeReceiver's handler as message what, with the map under "Datas". */
    @Test
    public void broadcastMapReachesTheReceiversHandler() {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg)));
        LeReceiver receiver = new LeReceiver(MyApplication.getContext(), handler);
        receiver.registerLeReceiver();

        Map<String, Object> map = new HashMap<>();
        map.put("action", "charac_changed");
        map.put("what", 12);
        MyApplication.doSendBroadcast(map);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(12, received.get(0).what);
        assertEquals(12, ((Map<?, ?>) received.get(0).getData().getSerializable("Datas")).get("what"));
        receiver.unregisterLeReceiver();
    }
}
