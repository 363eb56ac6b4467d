package xfkj.fitpro.model;

public class DeviceHardInfoModel {
    private Long id;
    private String deviceId;
    private String led;
    private String gsensor;
    private String heart;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public String getGsensor() {
        return gsensor;
    }

    public void setGsensor(String gsensor) {
        this.gsensor = gsensor;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }
}
