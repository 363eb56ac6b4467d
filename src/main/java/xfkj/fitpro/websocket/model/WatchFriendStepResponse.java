package xfkj.fitpro.websocket.model;

public class WatchFriendStepResponse {
    private Long userId;
    private int step;

    public Long getUserId() {
        return userId;
    }

    public int getStep() {
        return step;
    }
}
