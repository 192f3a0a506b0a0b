/*
 * Chooses which ad instances from an ordered ready list should start next. Strict serial mode
 * considers only the head of the list. Every other mode scans the list, collecting idle items
 * until it reaches a filled item or an item whose start interval has not yet elapsed.
 */
package app.loader;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ad.core.AdInstance;
import ads.loader.AdTypes;

public class ItemSelector {

  @NonNull
  private static List<AdInstance> pickItems(List<AdInstance> loadItemList, long startTime, boolean mustInterval) {
    List<AdInstance> items = new ArrayList<>();
    boolean hasRunningItem = false;
    // Sentinel for no baseline yet; with mustInterval, the first idle item seen while nothing is
    // running sets it. Example: intervals 0 and 500, startTime 200 ms ago. The first item is taken
    // and sets the baseline to 0; the second has 500 > 0 and is not yet due, so only the first is
    // returned.
    long minInterval = Integer.MAX_VALUE;
    for (AdInstance item : loadItemList) {
      if (item.hasFilled()) {
        if (items.size() == 0) {
          items.add(item);
        }
        break;
      } else if (item.isRunning()) {
        hasRunningItem = true;
      }
      if (!item.isIdle()) {
        continue;
      }
      long interval = item.getIntervalToStart();

      if (!mustInterval || hasRunningItem || !items.isEmpty()) {
        if (System.currentTimeMillis() <= startTime + interval
            && (minInterval == Integer.MAX_VALUE || interval > minInterval)) {
          // This item's start interval has not passed yet
          return items;
        }
      } else if (minInterval == Integer.MAX_VALUE) {
        minInterval = interval;
      }
      items.add(item);
    }
    return items;
  }

  @NonNull
  public static List<AdInstance> selectItems(List<AdInstance> loadItemList, AdTypes.SerialMode networkStrategy, long relativeTime, boolean mustInterval) {
    if (networkStrategy == AdTypes.SerialMode.SERIAL_STRICT) {
      return selectStrict(loadItemList);
    }
    return pickItems(loadItemList, relativeTime, mustInterval);
  }

  @NonNull
  private static List<AdInstance> selectStrict(List<AdInstance> readyQueue) {
    List<AdInstance> itemList = new ArrayList<>();
    Iterator<AdInstance> iterator = readyQueue.iterator();
    // Only the head of the queue is considered
    if (iterator.hasNext()) {
      AdInstance candidate = iterator.next();
      if (candidate.isIdle() || candidate.hasFinished()) {
        itemList.add(candidate);
      }
    }
    return itemList;
  }
}
