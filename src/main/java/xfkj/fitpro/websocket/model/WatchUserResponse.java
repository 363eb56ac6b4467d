package xfkj.fitpro.websocket.model;

public class WatchUserResponse {
    private long userId;
    private long friendUserId;
    private String friendNickname;
    private String friendAvatar;

    public long getUserId() {
        return userId;
    }

    public long getFriendUserId() {
        return friendUserId;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }
}
