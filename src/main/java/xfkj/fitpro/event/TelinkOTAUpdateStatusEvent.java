package xfkj.fitpro.event;

public class TelinkOTAUpdateStatusEvent {
    private int status;
    private int progress;

    public TelinkOTAUpdateStatusEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
