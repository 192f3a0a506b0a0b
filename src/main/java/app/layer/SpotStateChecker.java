/*
 * Validates one LayerInfo: after the base checks it requires a platform and a layer id, then
 * applies timing rules chosen by status. On failure the reason is stored on the record.
 */
package app.layer;

import android.text.TextUtils;

import metrics.EventRecord;
import metrics.LayeredEvent;

/**
 * Checks the state of a single layer
 */
public class SpotStateChecker extends BaseChecker {
    private static volatile SpotStateChecker instance3;

    public static SpotStateChecker getInstance() {
        if (instance3 == null) {
            synchronized (SpotStateChecker.class) {
                if (instance3 == null) {
                    instance3 = new SpotStateChecker();
                }
            }
        }
        return instance3;
    }

    private SpotStateChecker() {
    }

    /**
     * Check a layerInfo.
     * 1. 未开始的 不能有开始时间
     * 2. 正在进行的 没有结束时间
     * 3. 已结束 结束时间应该大于等于开始时间
     * @param info layer to check
     * @return true means pass checker
     */
    @Override
    public boolean check(EventRecord info) {
        if (!(info instanceof LayeredEvent.LayerInfo)) {
            return false;
        }
        if (!super.check(info)) {
            return false;
        }
        LayeredEvent.LayerInfo spotInfo = (LayeredEvent.LayerInfo) info;
        if (TextUtils.isEmpty(spotInfo.platform)
                || TextUtils.isEmpty(spotInfo.layerId)) {
            info.setErrorMessage("has no spot info");
            return false;
        }

        final String msg;
        // Status -1 must have no start, status 1 needs a start but no end, and every other status
        // is treated as ended.
        switch (spotInfo.status) {
            case -1:
                if (spotInfo.startTime2 <= 0) {
                    return true;
                }
                msg = "is wating, but has startTs " + spotInfo.startTime2;
                break;
            case 1:
                if (spotInfo.startTime2 <= 0 || spotInfo.endTime > 0) {
                    msg = "is running, startTs=" + spotInfo.startTime2 + ", endTS=" + spotInfo.endTime;
                    break;
                }
                return true;
            default:
                // An ended layer needs both times with end not before start: start 100 with end 90
                // fails. A status 2 layer with start 100 and end 100 passes only if cached.
                if (spotInfo.startTime2 <= 0 || spotInfo.endTime <= 0 || spotInfo.endTime < spotInfo.startTime2) {
                    msg = "is ending, startTs=" + spotInfo.startTime2 + ", endTS=" + spotInfo.endTime;
                } else if (spotInfo.status == 2
                        && spotInfo.endTime == spotInfo.startTime2
                        && !spotInfo.cached) {
                    msg = "is suc with 0s, but not cachedAd";
                }else if (spotInfo.cached && spotInfo.status != 2){
                    msg = "is cachedAd, but not succeed";
                } else {
                    return true;
                }
        }
        info.setErrorMessage(msg);
        return false;
    }
}
