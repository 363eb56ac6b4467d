package xfkj.fitpro.event;

public class ShowClockDialEvent {
}
