package xfkj.fitpro.event;

public class VoiceTipsEvent {
}
