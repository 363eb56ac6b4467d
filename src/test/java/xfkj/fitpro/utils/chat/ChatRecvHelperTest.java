package xfkj.fitpro.utils.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.db.DBHelper;

/** A voice message the watch sends in frames is put back together, kept as a file and recorded. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecvHelperTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void framesJoinIntoOneVoiceFileAndLateFramesAreDropped() throws Exception {
        // the database outlives a test class: start without stored chats
        emptyDatabase();
        ChatRecvHelper helper = new ChatRecvHelper();

        helper.startChat(7L, (byte) 0);
        helper.dataChange(frame(0, 1, 2, 3));
        helper.dataChange(frame(1, 4, 5));
        helper.recvFinish((byte) 3);
        // after the finish, frames without a new start belong to no message
        helper.dataChange(frame(2, 9));
        helper.recvFinish((byte) 1);

        List<ChatModel> chats = DBHelper.queryVoiceChats(0);
        assertEquals(1, chats.size());
        assertEquals(3, chats.get(0).getDuration());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, FileIOUtils.readFile2BytesByStream(chats.get(0).getPath()));
    }

    /** A voice data frame: a type byte, the two-byte index, the payload and four trailing bytes. */
    private static byte[] frame(int index, int... payload) {
        byte[] frame = new byte[3 + payload.length + 4];
        frame[0] = 0x02;
        frame[1] = (byte) (index >> 8);
        frame[2] = (byte) index;
        for (int i = 0; i < payload.length; i++) frame[3 + i] = (byte) payload[i];
        return frame;
    }
}
