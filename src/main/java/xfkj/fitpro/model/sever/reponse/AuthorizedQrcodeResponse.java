package xfkj.fitpro.model.sever.reponse;

public class AuthorizedQrcodeResponse {
    private String deviceid;
    private String qrticket;

    public String getDeviceid() {
        return deviceid;
    }

    public String getQrticket() {
        return qrticket;
    }
}
