/*
 * Checks any event record through a lazily created shared instance. A record fails if its set end
 * time precedes its start time or its pid is empty, and the reason is stored on the record.
 */
package app.layer;

import android.text.TextUtils;

import metrics.EventRecord;

public class BaseChecker {
    private static volatile BaseChecker  instance;

    public static BaseChecker getInstance(){
        if (instance == null){
            synchronized (BaseChecker.class){
                if (instance == null){
                    instance = new BaseChecker();
                }
            }
        }
        return instance;
    }

  BaseChecker(){

    }

    /**
     * base data check
     */
    public boolean check(EventRecord info){
        String msg;
        // An end time of 0 means not ended, so ordering is only checked once an end is set: start
        // 100 with end 50 fails, with end 0 it passes.
        if (info.endTime > 0 && info.endTime < info.startTime2){
            msg= "endTS < startTS";
        }else if (TextUtils.isEmpty(info.pid)){
            msg="pid is Empty";
        }else {
            return true;
        }
        info.setErrorMessage(msg);
        return false;
    }
}
