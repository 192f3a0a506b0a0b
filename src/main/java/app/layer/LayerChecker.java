/*
 * Validates a LayeredEvent in three stages: the base pid and time checks, the winner check, then
 * the timing of every layer. The winner check applies only to a status 1 event and compares its
 * winner fields with the status 2 layer that has the highest bidId. The timing check compares each
 * layer with the event and with an earlier layer. Each failure stores a message on the event and
 * returns false. The singleton is held in its own field, separate from BaseChecker's.
 */
package app.layer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import metrics.EventRecord;
import metrics.LayeredEvent;
import metrics.LayeredEvent.LayerInfo;

/**
 * Ad layer checker
 */
public class LayerChecker extends BaseChecker {
    private static volatile LayerChecker instance2;

    public static LayerChecker getInstance() {
        if (instance2 == null) {
            synchronized (LayerChecker.class) {
                if (instance2 == null) {
                    instance2 = new LayerChecker();
                }
            }
        }
        return instance2;
    }

    private LayerChecker() {
    }


    /**
     * check layer
     *
     * @param layerInfoList event list
     * @param recordEvent   record event
     * @return true means pass checker
     */
    public boolean checkLayers(List<LayerInfo> layerInfoList, @NonNull LayeredEvent recordEvent) {
        // A null or empty layer list passes with no checks.
        boolean nonInfo = layerInfoList == null || layerInfoList.isEmpty();
        if (nonInfo) {
            return true;
        }
        long rhTs = recordEvent.startTime2;
        long endTime = recordEvent.endTime;
        // The start that later layers are compared with comes from the first layer marked
        // previous, otherwise from the first layer checked. Once non-zero it is never updated, so
        // each layer is compared with that single start rather than its immediate predecessor:
        // starts 120, 150, 130 all pass, while 120 then 110 fails.
        long preTs = 0;

        /**get previous layer ts*/
        for (LayerInfo layerInfo : layerInfoList) {
            if (layerInfo.isPreviousLayer()) {
                preTs = layerInfo.startTime2;
                break;
            }
        }
        for (LayerInfo layerInfo : layerInfoList) {
            // any waiting layer passes the check
            if (layerInfo.status == -1) {
                // Returns at once, so layers after the first waiting one are not checked.
                return true;
            }
            // layer start ts shouldn't be 0
            if (layerInfo.startTime2 <= 0) {
                recordEvent.setErrorMessage("layer start with startTS==0 " + layerInfo);
                return false;
            }
            // layer startTs should be later than event's
            if (layerInfo.startTime2 < rhTs) {
                recordEvent.setErrorMessage("layer start earlier than RHEvent's " + layerInfo);
                return false;
            }
            // layer endTime
            if (endTime > 0 && layerInfo.endTime > endTime) {
                recordEvent.setErrorMessage("layer end later than RHEvent's " + layerInfo);
                return false;
            }
            // end ts bigger than start ts
            if (layerInfo.status != 1 && layerInfo.endTime < layerInfo.startTime2) {
                recordEvent.setErrorMessage("layer endTs is earlier than startTs " + layerInfo);
                return false;
            }
            // layer startTs should be later than former layer
            if (preTs == 0) {
                preTs = layerInfo.startTime2;
            } else if (preTs > layerInfo.startTime2) {
                recordEvent.setErrorMessage("layer start earlier than pre one " + layerInfo);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean check(EventRecord event) {
        // Any other record type fails without an error message.
        if (!(event instanceof LayeredEvent)) {
            return false;
        }
        if (!super.check(event)) {
            return false;
        }

        final LayeredEvent layeredEvent = (LayeredEvent) event;
        List<LayerInfo> layerInfoList = layeredEvent.layerInfoList;

        // A status 1 event must name its winner, and the layerName must equal the winner's
        // platform while the layerId must equal the winner's layerId.
        if (layeredEvent.status == 1) {
            if (TextUtils.isEmpty(layeredEvent.layerName) || TextUtils.isEmpty(layeredEvent.layerId)) {
                event.setErrorMessage("sts == 1 but has no winner info");
                return false;
            } else {
                LayerInfo winner = findWinnerLayer(layerInfoList);
                if (winner == null) {
                    event.setErrorMessage("sts == 1 but cannot find out the winner layer");
                    return false;
                } else if (!TextUtils.equals(layeredEvent.layerName, winner.platform) ||
                        !TextUtils.equals(layeredEvent.layerId, winner.layerId)) {
                    event.setErrorMessage("the winner layer not equals");
                    return false;
                }
            }
        }
        // Reached for every status once the winner check, if any, has passed.
        return checkLayers(layerInfoList, layeredEvent);
    }

    public LayeredEvent.LayerInfo findWinnerLayer(List<LayeredEvent.LayerInfo> layerInfoList) {
        if (layerInfoList != null && !layerInfoList.isEmpty()) {
            LayeredEvent.LayerInfo biggestLayer = null;

            // Null layers and layers not in status 2 are skipped. The strict comparison keeps the
            // first of tied bids: for bids 3, 5, 5 the first 5 wins. The result is null when no
            // layer qualifies.
            for (LayeredEvent.LayerInfo layerInfo : layerInfoList) {
                if (layerInfo != null &&
                        layerInfo.status == 2 &&
                        (biggestLayer == null || biggestLayer.bidId < layerInfo.bidId)) {
                    biggestLayer = layerInfo;
                }
            }
            return biggestLayer;
        }
        return null;
    }
}
