package xfkj.fitpro.utils.chat;

public class ChatModel {
    private Long id;
    private long userId;
    private long targetUserId;
    private byte method;
    private byte duration;
    private String path;
    private long time;

    public ChatModel() {
    }

    /** A chat received now: time is in seconds, as the watch asks for chats since a second time. */
    public ChatModel(long userId, long targetUserId, byte method, byte duration, String path) {
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.method = method;
        this.duration = duration;
        this.path = path;
        this.time = System.currentTimeMillis() / 1000;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public byte getMethod() {
        return method;
    }

    public void setMethod(byte method) {
        this.method = method;
    }

    public byte getDuration() {
        return duration;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
