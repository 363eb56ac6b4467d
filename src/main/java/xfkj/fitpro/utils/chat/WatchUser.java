/*
 * Holds one contact to send to the device: a user id, a nickname and a one-byte user type, all
 * fixed when the object is constructed.
 */
package xfkj.fitpro.utils.chat;

import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.utils.NumberUtils;

public class WatchUser {
    private long userId;
    private String nickName;
    private byte userType;

    public WatchUser(long userId, String nickName, byte userType) {
        this.userId = userId;
        this.nickName = nickName;
        this.userType = userType;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public byte getUserType() {
        return userType;
    }

    /**
     * Produces the same layout as SynUserListHelper.watchUser2Bytes: id bytes, a one-byte length,
     * the nickname in the default charset, then the type byte. A null nickname throws here.
     */
    public byte[] encode() {
        byte[] userIdBytes = ByteUtil.longToByte(getUserId());
        byte[] nickNameBytes = getNickName().getBytes();
        byte[] nickNameLengBytes = new byte[]{(byte) nickNameBytes.length};
        byte[] userTypeBytes = new byte[]{getUserType()};
        return NumberUtils.combineBytes(userIdBytes, nickNameLengBytes, nickNameBytes, userTypeBytes);
    }

    @Override
    public String toString() {
        return "WatchUser{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", userType=" + userType +
                '}';
    }
}
