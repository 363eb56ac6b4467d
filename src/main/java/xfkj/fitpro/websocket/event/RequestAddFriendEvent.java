package xfkj.fitpro.websocket.event;

public class RequestAddFriendEvent {
}
