package xfkj.fitpro.event;

public class HideItemEvent {
    private String msg;

    public HideItemEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
