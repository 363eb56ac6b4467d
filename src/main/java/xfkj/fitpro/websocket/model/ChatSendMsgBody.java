package xfkj.fitpro.websocket.model;

public class ChatSendMsgBody {
    private String data;
    private long targetUserId;
    private int type;
    private int duration;

    public ChatSendMsgBody(String data, long targetUserId, int type, int duration) {
        this.data = data;
        this.targetUserId = targetUserId;
        this.type = type;
        this.duration = duration;
    }

    public String getData() {
        return data;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }
}
