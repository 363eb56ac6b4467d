package yqy.yichip.yc_lib_ota_3_gen.model;

/**
 * What a band flash image says about itself.
 */
public class HeadsetInfo {
    private final String svnVersion;
    private final String svnVersionDate;
    private final String name;
    private final String address;

    public HeadsetInfo(String svnVersion, String svnVersionDate, String name, String address) {
        this.svnVersion = svnVersion;
        this.svnVersionDate = svnVersionDate;
        this.name = name;
        this.address = address;
    }

    public String getSvnVersion() {
        return svnVersion;
    }

    public String getSvnVersionDate() {
        return svnVersionDate;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "HeadsetInfo{svnVersion=" + svnVersion + ", svnVersionDate=" + svnVersionDate
                + ", name=" + name + ", address=" + address + "}";
    }
}
