package xfkj.fitpro.model;

import java.util.List;

public class HabbitRankConfigModel {
    private int signCount;
    private List<HabbitRankModel> ranks;

    public int getSignCount() {
        return signCount;
    }

    public List<HabbitRankModel> getRanks() {
        return ranks;
    }
}
