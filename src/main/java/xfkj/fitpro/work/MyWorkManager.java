/*
 * Static helpers that start and stop two uniquely named one-time works. Each start cancels the
 * existing work first, then enqueues with REPLACE, so at most one work of each name is pending.
 * All calls catch and print their exceptions.
 */
package xfkj.fitpro.work;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.Utils;

public class MyWorkManager {
    private static final String TAG = "WorkMannager";
    /**
     * Null until the first successful getInstance. A failed attempt is retried on the next call,
     * and the caller's chained call then throws, which its own try catches.
     */
    private static   WorkManager workManager;


    private static WorkManager getWorkManager(){
        if(workManager==null){
            try {
                workManager=WorkManager.getInstance(Utils.getApp());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return workManager;
    }

    public static void startConnectWorker() {
        try {
            // stop is set true before cancelling, so the cancelled worker's onStopped does not
            // enqueue another copy. The cancel runs later, so the new worker resets it in doWork.
            stopConnectWorker();
            OneTimeWorkRequest builder = null;
            // Built with no constraints, so it can run as soon as WorkManager schedules it.
            builder = new OneTimeWorkRequest.Builder(ConnectWorker.class).build();
            getWorkManager()
                    .beginUniqueWork("ConnectWorker", ExistingWorkPolicy.REPLACE, builder)
                    .enqueue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stopConnectWorker() {
        try {
            // Set before the cancel so the cancelled worker's onStopped sees true and does not
            // re-enqueue itself.
            ConnectWorker.stop=true;
            getWorkManager()
                    .cancelUniqueWork("ConnectWorker");

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    public static void  starForegroundWorker(){
        try {
            // Needs no stop flag, because ForegroundWorker's onStopped only logs.
            stopForegroundWorker();
            OneTimeWorkRequest builder = null;
            builder = new OneTimeWorkRequest.Builder(ForegroundWorker.class).build();
            getWorkManager()
                    .beginUniqueWork("ForegroundWorker", ExistingWorkPolicy.REPLACE, builder)
                    .enqueue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stopForegroundWorker(){
        try {
            getWorkManager()
                    .cancelUniqueWork("ForegroundWorker");

        }catch (Exception e){
            e.printStackTrace();

        }
    }



}
