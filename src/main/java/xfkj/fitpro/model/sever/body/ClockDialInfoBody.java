package xfkj.fitpro.model.sever.body;

public class ClockDialInfoBody {
    private Long id;
    private String devId;
    private String customer;
    private String mainModel;
    private String mchModel;
    private byte screenType;
    private short width;
    private short height;
    private byte grade;
    private byte algorithm;
    private byte config;
    private byte versionCode;
    private byte pictureNums;
    private byte thumbPercent;
    private byte thumbRoundAngle;

    /** Thumbnail width: the dial width scaled by the thumbnail percentage. */
    public short getThumbWidth() {
        return (short) (width * thumbPercent / 100);
    }

    public short getThumbHeight() {
        return (short) (height * thumbPercent / 100);
    }

    /** Bit 2 of the config byte (bit 0: bmp header to remove, bit 1: small packets). */
    public boolean isSupport8BitDial() {
        return ((config >> 2) & 1) == 1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getMainModel() {
        return mainModel;
    }

    public void setMainModel(String mainModel) {
        this.mainModel = mainModel;
    }

    public String getMchModel() {
        return mchModel;
    }

    public void setMchModel(String mchModel) {
        this.mchModel = mchModel;
    }

    public byte getScreenType() {
        return screenType;
    }

    public void setScreenType(byte screenType) {
        this.screenType = screenType;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public byte getGrade() {
        return grade;
    }

    public void setGrade(byte grade) {
        this.grade = grade;
    }

    public byte getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(byte algorithm) {
        this.algorithm = algorithm;
    }

    public byte getConfig() {
        return config;
    }

    public void setConfig(byte config) {
        this.config = config;
    }

    public byte getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(byte versionCode) {
        this.versionCode = versionCode;
    }

    public byte getPictureNums() {
        return pictureNums;
    }

    public void setPictureNums(byte pictureNums) {
        this.pictureNums = pictureNums;
    }

    public byte getThumbPercent() {
        return thumbPercent;
    }

    public void setThumbPercent(byte thumbPercent) {
        this.thumbPercent = thumbPercent;
    }

    public byte getThumbRoundAngle() {
        return thumbRoundAngle;
    }

    public void setThumbRoundAngle(byte thumbRoundAngle) {
        this.thumbRoundAngle = thumbRoundAngle;
    }
}
