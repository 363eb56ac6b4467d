package xfkj.fitpro.model;

public class HabbitRankModel {
    private long userId;
    private String nickname;
    private String avator;
    private int totalDays;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
