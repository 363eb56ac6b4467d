package xfkj.fitpro.model.sever.reponse;

public class AvatarTokenResponse {
    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
