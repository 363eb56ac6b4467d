package xfkj.fitpro.event;

public class OTAUpgradeEvent {
    private String otaPath;

    public OTAUpgradeEvent(String otaPath) {
        this.otaPath = otaPath;
    }

    public String getOtaPath() {
        return otaPath;
    }
}
