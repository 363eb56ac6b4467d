package xfkj.fitpro.event;

public class SoftVersionEvent {
    private String version;
    private boolean first;

    public SoftVersionEvent(String version, boolean first) {
        this.version = version;
        this.first = first;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFirst() {
        return first;
    }
}
