/*
 * Reports video playback analytics (progress, play-process events and load result). Each builder
 * fills an insertion-ordered map of string fields and passes it through the private sendEvent
 * helper to SanStatsHelper.onEvent, which is followed by a debug log. The map builders use
 * AppStore's application context and catch and log any exception instead of throwing.
 * forwardVideoStats differs: it builds no map and passes its arguments straight to
 * EventTracker.track.
 */
package app.stats3;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.util2.AppStore;
import log.Logger;
import san.stats.SanStatsHelper;

/**
 * 视频相关的打点上报
 */

public class VideoStats {


    /**
     * 视频播放结束，看了多久
     * @param pid 广告pid
     * @param totalDuration 视频总时长
     * @param startedDuration 视频开始播放时间
     * @param playedDuration 视频播放时间
     * @param viewHeight view高度
     * @param viewWidth view宽度
     */
    public static void logProgress(String pid, String completed, long totalDuration,
                                        long startedDuration, long playedDuration, int viewHeight,
                                        int viewWidth) {

        try {
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("pid", pid);
            map.put("", completed);
            // The three durations are sent unchanged as decimal strings.
            map.put("total_duration", String.valueOf(totalDuration));
            map.put("started_duration", String.valueOf(startedDuration));
            map.put("played_duration", String.valueOf(playedDuration));
            // playing_duration is the absolute gap between played and started; for example,
            // started 2000 and played 9500 give "7500". abs keeps the value non-negative if played
            // is below started.
            map.put("playing_duration", String.valueOf(Math.abs(playedDuration - startedDuration)));
            map.put("height", String.valueOf(viewHeight));
            map.put("width", String.valueOf(viewWidth));
            sendEvent(AppStore.getAppContext(), "Mads_VideoResult", map);
        } catch (Exception e) {
            Logger.e("Stats.Common", "statsVideoResult error : " + e.getMessage());
        }

    }

    /**
     * 转发视频相关的统计到EventTracker上去
     * @see EventTracker
     */
    public static void forwardVideoStats(String actionType,String pid,String creativeId,String creativeTypeStr,long duration,String creativeUrl,String bodyContent){
        // Arguments are forwarded unchanged and in the same order.
        EventTracker.track(actionType,pid,creativeId,creativeTypeStr,duration,creativeUrl,bodyContent);
    }


    /**
     * 视频播放过程埋点
     * @param placementId pid
     * @param viewPosition 广告位id
     * @param creativeId 创意id
     * @param msg 当前播放位置
     * @param formatId 视频时长
     * @param repeatNum 重播次数
     */
    public static void logItemEvent(String sessionType, String eventType, String placementId, String viewPosition, String creativeId, String msg, String formatId, int repeatNum){
        try{
            HashMap<String,String> map = new LinkedHashMap<>();
            map.put("", sessionType);
            map.put("", eventType);
            map.put("pid", placementId);
            map.put("placement_id", viewPosition);
            map.put("creativeid", creativeId);
            // The map keys decide how each value is reported: msg goes out as playposition and
            // formatId as duration.
            map.put("playposition", msg);
            map.put("duration", formatId);
            // The replay count is appended to an empty string, giving its decimal form.
            map.put("replaynum", repeatNum+"");
            sendEvent(AppStore.getAppContext(), "Mads_VideoPlayProcess", map);
        }catch (Exception e){
            Logger.e("Stats.Common", "statsVideoPlayProcess error : " + e.getMessage());
        }
    }

    public static void logPlayResult(String placementId,String type,String creativeId,
                                            String creativeURl, String result, long loadTime) {


        try {
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("pid", placementId);
            map.put("", type);
            map.put("creativeid", creativeId);
            map.put("url", creativeURl);
            // loadTime is reported as given, and result is the caller's string as is.
            map.put("load_time", String.valueOf(loadTime));
            map.put("result", result);
            sendEvent(AppStore.getAppContext(), "Mads_VideoLoadResult", map);
        } catch (Exception e) {
            Logger.e("Stats.Common", "statsVideoLoadResult error : " + e.getMessage());
        }

    }


    private static void sendEvent(Context context, String eventName, HashMap<String, String> map) {
        // The map is logged only after it has been handed to SanStatsHelper, under the
        // "Stats.Common" tag.
        SanStatsHelper.onEvent(context, eventName, map);
        Logger.d("Stats.Common", "#onEvent["+eventName+"]  Info = " + map.toString());
    }
}
