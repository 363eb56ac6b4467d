package xfkj.fitpro.model.sever.reponse;

public class QueryDataReponse {
    private Long id;
    private String email;
    private String mobile;
    private String nickname;
    private String avatar;
    private String sign;
    private int sit_remind;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSit_remind() {
        return sit_remind;
    }

    public void setSit_remind(int sit_remind) {
        this.sit_remind = sit_remind;
    }
}
