package xfkj.fitpro.model;

public class RealStepsModel {
    private int step;

    public int getStep() {
        return step;
    }
}
