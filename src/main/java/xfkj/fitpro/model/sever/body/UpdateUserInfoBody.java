package xfkj.fitpro.model.sever.body;

public class UpdateUserInfoBody {
    private String nickName;
    private String avatar;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
