package xfkj.fitpro.event;

public class SportUpdateEvent {
    private int mode;

    public SportUpdateEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
