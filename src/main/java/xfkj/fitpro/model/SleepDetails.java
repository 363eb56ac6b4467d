package xfkj.fitpro.model;

public class SleepDetails {
    private Integer asSleep;
    private Integer wakeup;
    private int deepDur;
    private int lightDur;
    private int wakeDur;

    public void setAsSleep(Integer asSleep) {
        this.asSleep = asSleep;
    }

    public void setWakeup(Integer wakeup) {
        this.wakeup = wakeup;
    }

    public void setDeepDur(int deepDur) {
        this.deepDur = deepDur;
    }

    public void setLightDur(int lightDur) {
        this.lightDur = lightDur;
    }

    public void setWakeDur(int wakeDur) {
        this.wakeDur = wakeDur;
    }
}
