package xfkj.fitpro.websocket.event;

public class DeleteFriendEvent {
}
