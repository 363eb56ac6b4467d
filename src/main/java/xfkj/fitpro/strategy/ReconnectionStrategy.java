/*
 * Keeps a static count of connection attempts and turns it into a wait duration: countConnection
 * raises it, resetCountConnection clears it, and getConnectDuration reads it.
 */
package xfkj.fitpro.strategy;

/**
 * 重连策略
 */
public class ReconnectionStrategy {
    private static int mConnectionCount;
    private static int DURATION_FAST_CONNECT = 30000;
    private static int DURATION_LOW_CONNECT = 60000;
    private static int MAX_CONNECT_COUNT = 5;

    public ReconnectionStrategy() {
    }

    /**
     * 记录连接次数
     */
    public static void countConnection() {
        mConnectionCount++;
    }

    /**
     * 重置连接次数
     */
    public static void resetCountConnection() {
        mConnectionCount = 0;
    }

    /**
     * 获取连接时间
     */
    public static int getConnectDuration() {
        // With a limit of 5, counts 0 to 4 give 30000; from the fifth counted attempt on, 60000 is
        // returned until a reset.
        if (mConnectionCount < MAX_CONNECT_COUNT) {//尝试快速回连
            return DURATION_FAST_CONNECT;
        } else {//尝试慢速回连
            return DURATION_LOW_CONNECT;
        }
    }


}
