/*
 * Pairs a sleep-status code with the start time of that status. SleepView draws one coloured block
 * between each pair of consecutive items.
 */
package xfkj.fitpro.view.sleep;

public class SleepItem
{
 
    //睡眠状态
    int sleepStatus;

    public SleepItem(int sleepStatus,long sleepTime) {
        this.sleepStatus = sleepStatus;
        this.sleepTime = sleepTime;
    }

    //开始睡眠时间
    long sleepTime;

    public int getSleepStatus() {
        return sleepStatus;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    @Override
    public String toString() {
        return "SleepItem{" +
                "sleepStatus=" + sleepStatus +
                ", sleepTime=" + sleepTime +
                '}';
    }
}
