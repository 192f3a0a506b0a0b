/*
 * Holds the ad instances configured for one placement and format and tracks their loading state.
 * The JSON constructor builds instances from network_config. It puts header-bidding instances, and
 * anchors while the app runs, into a loading list, and the rest into a ready list kept sorted by
 * level or bid. Bid results, cancellation and moveLoadingToReady move instances from loading to
 * ready and re-sort. findNextItems hands the ready list to ItemSelector to pick what starts next.
 * Each list is guarded by its own monitor, and startLoading and updateStrategy act only on their
 * first effective call.
 */
package app.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.core.AdFormat;
import ad.core.AdInstance;
import ad.core.AdSize;
import ads.loader.AdTypes;
import app.bid.BidResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger;
import config.AppConfig;

public class PlacementLoader {
  /**
   * Orders by bid, highest first, following the anchor rules in compareByBid.
   */
  private static final Comparator<AdInstance> bidOrder = new Comparator<AdInstance>() {
    @Override
    public int compare(AdInstance item1, AdInstance item2) {
      return compareByBid(item1, item2);
    }
  };
  /**
   * Items with distinct non-negative levels sort by ascending level, so level 0 comes first; equal
   * levels or any negative level fall back to bid order.
   */
  private static final Comparator<AdInstance> levelOrder = new Comparator<AdInstance>() {
    @Override
    public int compare(AdInstance item1, AdInstance item2) {
      if (item1.getLevel() >= 0 && item2.getLevel() >= 0
          && item1.getLevel() != item2.getLevel()) {
        return item1.getLevel() - item2.getLevel();
      }
      return compareByBid(item1, item2);
    }
  };
  /**
   * Only a mixed anchor/non-anchor pair gets special handling. If neither is filled and the
   * anchor's bid is 0, the anchor sorts after the other item. If either is filled and the bids are
   * equal, the anchor sorts first. Example: unfilled anchor bid 0 as item1 vs non-anchor bid 50
   * gives 1 - 0 = 1, so the anchor goes last. Otherwise the higher bid goes first, with the long
   * difference reduced to its sign to fit the int result.
   */
  private static int compareByBid(AdInstance item1, AdInstance item2) {
    boolean isAnyAnchor = item1.isAnchor() || item2.isAnchor();
    boolean isBothAnchor = item1.isAnchor() && item2.isAnchor();
    boolean isAnyLoaded = item1.hasFilled() || item2.hasFilled();
    boolean isAnyZeroBid = item1.isAnchor() && item1.getBid() == 0
        || item2.isAnchor() && item2.getBid() == 0;
    if (isAnyAnchor && !isBothAnchor) {
      if (!isAnyLoaded) {
        if (isAnyZeroBid) {
          return (item2.isAnchor() ? 0 : 1) - (item1.isAnchor() ? 0 : 1);
        }
      } else if (item1.getBid() == item2.getBid()) {
        return (item1.isAnchor() ? 0 : 1) - (item2.isAnchor() ? 0 : 1);
      }
    }
    long diff = item2.getBid() - item1.getBid();
    if (diff == 0) {
      return 0;
    }
    return diff > 0 ? 1 : -1;
  }
  private final List<AdInstance> readyItems = new ArrayList<>();
  private final List<AdInstance> loadingItems = new ArrayList<>();
  /**
   * Stays -1 until setStatus is called; isStatusReady treats 2 and 3 as ready.
   */
  protected int status = -1;
  protected AdTypes.PreloadStrategy priority = AdTypes.PreloadStrategy.DEFAULT;
  protected AdTypes.SerialMode strategy = AdTypes.SerialMode.SERIAL_SOFT;
  /**
   * firstRequestTime, startTime and lastFinishTime stay 0 until markFirstRequest, startLoading and
   * updateStrategy each set them once.
   */
  private long firstRequestTime;
  private long startTime;
  private long lastFinishTime;
  private long anchorTimeout = 0; // 锚点填充超时
  private long anchorWaitTime = 0; // 锚点填充等待时间
  private long waitTime = 0;
  private long delayTime = 0;
  private String requestId;
  private String subTabName;
  private Map<String, String> extras;
  /**
   * Set during parsing to an anchor instance; with several anchors the last one in the config
   * wins. isIdle measures the anchor wait against it.
   */
  protected AdInstance bestItem;
  private AdSize suffix;
  /**
   * True when load_mode asks for level order; parsing also switches it on when no instance has a
   * positive bid.
   */
  private boolean levelMode;
  private boolean levelSupported = true;
  private boolean paused;
  private final String posId;
  private AdFormat adType;
  /**
   * Fixed for the life of the loader and given to every instance, unlike requestId, which
   * startLoading creates.
   */
  private final String uuid;
  public PlacementLoader(String pos, AdFormat adType) {
    this.posId = pos;
    this.adType = adType;
    uuid = UUID.randomUUID().toString();
  }
  public PlacementLoader(AdFormat adType, JSONObject jsonObject) {
    uuid = UUID.randomUUID().toString();
    posId = jsonObject.optString("pos_id");
    this.adType = adType;
    if (AdConfigReader.isLayerConfigEnabled()) {
      delayTime = AdConfigReader.getDelayTime(adType);
      waitTime = AdConfigReader.getWaitTime(adType);
      anchorTimeout = AdConfigReader.getAnchorTimeOut(adType);
      anchorWaitTime = AdConfigReader.getAnchorWaitTime(adType);
    }else{
      // Without layer config, timings come from the placement JSON, with defaults of 1000, 0, 3000
      // and 1000.
      delayTime = jsonObject.optLong("delay_time", 1000);
      waitTime = jsonObject.optLong("wait_time", 0);
      anchorTimeout = jsonObject.optLong("anchor_time_out", 3000);
      anchorWaitTime = jsonObject.optLong("anchor_wait_time", 1000);

    }
    subTabName = jsonObject.optString("sub_tab_name", "1000");
    String mode = jsonObject.optString("load_mode", "ecpm");
    // "level" in any case or the exact string "2" selects level mode; anything else, including the
    // default "ecpm", selects bid order.
    levelMode = mode.equalsIgnoreCase("level") || mode.equals("2");
    if (jsonObject.has("network_config")) {
      parseNetworkConfig(adType, jsonObject);
    }
  }
  private void parseNetworkConfig(AdFormat adType, JSONObject jsonObject){
    try {
      JSONArray jsonArray = jsonObject.getJSONArray("network_config");
      List<AdInstance> instanceList = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject itemJsonObj = jsonArray.getJSONObject(i);
        // The loader-level timings and mode are written into each entry before its instance is
        // built, so they replace any values the entry carried.
        itemJsonObj.put("delay_time", delayTime);
        itemJsonObj.put("wait_time", waitTime);
        itemJsonObj.put("support_level", levelMode);
        itemJsonObj.put("anchor_wait_time", anchorWaitTime);
        AdInstance instance = new AdInstance(posId, uuid, itemJsonObj);
        // In bid mode, any single positive bid keeps bid ordering. Example: bids 0 and 0 leave
        // levelSupported true, so instances are shuffled and numbered as levels; bids 0 and 30
        // keep bid order. In level mode this never turns false, so level mode always shuffles.
        if (!levelMode && instance.getBid() > 0) {
          levelSupported = false;
        }
        instance.setAdFormat(adType);
        if (instance.isAnchor()) {
          bestItem = instance;
        }
        instanceList.add(instance);
      }
      // Shuffling gives a random order; an instance's shuffled position becomes its level only if
      // its configured level is negative.
      if (levelSupported) {
        levelMode = true;
        Collections.shuffle(instanceList, new Random());
      }
      for (int i = 0; i < instanceList.size(); i++) {
        AdInstance instance = instanceList.get(i);
        if (levelSupported) {
          instance.setConsumed(true);
          if (instance.getLevel() < 0) {
            instance.setLevel(i);
          }
        }
        // A single entry always goes straight to ready; otherwise preferred instances wait in
        // loading until bid results arrive or moveLoadingToReady runs.
        if (jsonArray.length() > 1 && isPreferred(instance)) {
          loadingItems.add(instance);
        } else {
          readyItems.add(instance);
        }
      }
      // Any JSON failure is swallowed, leaving the lists with whatever was added before it.
      sortByLevel();
    } catch (Exception ignore) {
    }
  }
  private void updateStrategy() {
    // This guard means the source tags record the priority and strategy in force at the first
    // ready status only.
    if (lastFinishTime > 0) {
      return; // Only once
    }
    synchronized (loadingItems) {
      for (AdInstance item : loadingItems) {
        item.setSource(priority.getName(), strategy.getName());
      }
    }
    synchronized (readyItems) {
      for (AdInstance item : readyItems) {
        item.setSource(priority.getName(), strategy.getName());
      }
    }
    lastFinishTime = System.currentTimeMillis();
  }
  private void sortByLevel() {
    synchronized (readyItems) {
      if (readyItems.size() < 1) {
        return;
      }
      Collections.sort(readyItems, levelMode ? levelOrder : bidOrder);
      int level = levelMode ? readyItems.get(0).getLevel() : 0;
      int maxLevel = levelMode ? readyItems.get(0).getLevel() : -1;
      // In level mode, distinct levels are renumbered to be consecutive, starting from the first
      // item's level; items at -1 keep it. Example: sorted levels 2,2,5,7 become 2,2,3,4. In both
      // modes each index is set to the item's list position.
      for (int i = 0; i < readyItems.size(); i++) {
        AdInstance instance = readyItems.get(i);
        // Renumber levels consecutively after sorting
        if (levelMode && instance.getLevel() > -1) {
          if (instance.getLevel() > maxLevel) {
            maxLevel = instance.getLevel();
            level++;
          }
          instance.setLevel(level);
        }
        instance.setIndex(i);
      }
    }
  }
  private void startLoading() {
    if (startTime > 0) { // Only start once
      return;
    }
    // Runs once: a fresh requestId becomes the bid token of every instance in both lists, and
    // startTime becomes the base for later interval checks.
    requestId = UUID.randomUUID().toString();
    startTime = System.currentTimeMillis();
    synchronized (loadingItems) {
      for (AdInstance instance : loadingItems) {
        instance.setBidToken(requestId);
      }
    }
    synchronized (readyItems) {
      for (AdInstance instance : readyItems) {
        instance.setBidToken(requestId);
      }
    }
  }
  private boolean isPreferred(AdInstance item) {
    if (item.isHeaderBidding()) {
      return true; // HB is always start first
    }
    // Equivalent to isAnchor() && AppConfig.isRunning(), so a non-header-bidding instance is
    // preferred only when it is an anchor and the app is running.
    return !(!item.isAnchor() || !AppConfig.isRunning());
  }
  /**
   * Empties the loading list into ready whatever the bid state, then re-sorts. This is the only
   * method that nests the locks, taking readyItems before loadingItems; the other methods take one
   * list lock at a time.
   */
  public void moveLoadingToReady() {
    synchronized (readyItems) {
      synchronized (loadingItems) {
        Iterator<AdInstance> iterator = loadingItems.iterator();
        while (iterator.hasNext()) {
          AdInstance instance = iterator.next();
          // Non-anchor header-bidding instances whose bid is not ready get status 5 before they
          // move.
          if (!instance.isAnchor() && instance.isHeaderBidding() && !instance.isBidReady()) {
            instance.setStatus(5);
          }
          readyItems.add(instance);
          iterator.remove();
        }
      }
      sortByLevel();
    }
  }
  /**
   * An empty list counts as done; null, idle and finished entries are skipped, so only an instance
   * still in progress returns false.
   */
  public boolean isReadyListDone() {
    synchronized (readyItems) {
      for (AdInstance instance : readyItems) {
        if (instance == null || instance.isIdle() || instance.hasFinished()) {
          continue;
        }
        return false;
      }
    }
    return true;
  }
  public String getCacheKey() {
    // suffix is appended through its string form, giving each size its own key.
    return adType.getName() + (suffix == null ? "" : suffix);
  }
  public String getRequestId() {
    return requestId;
  }
  public boolean isEmpty() {
    return readyItems.isEmpty() && loadingItems.isEmpty();
  }
  public List<AdInstance> getReadyItems() {
    synchronized (readyItems) {
      return new ArrayList<>(readyItems);
    }
  }
  public List<AdInstance> getLoadingItems() {
    synchronized (loadingItems) {
      return new ArrayList<>(loadingItems);
    }
  }
  public void markFirstRequest() {
    if (firstRequestTime == 0) {
      firstRequestTime = System.currentTimeMillis();
    }
  }
  public boolean isValid() {
    return !TextUtils.isEmpty(posId) && readyItems.size() + loadingItems.size() > 0;
  }
  public AdFormat getAdType() {
    return adType;
  }
  public Map<String, String> getExtras() {
    return extras;
  }
  public AdTypes.PreloadStrategy getPriority() {
    return priority;
  }
  public boolean isStatusReady() {
    // A paused loader counts as ready whatever its status.
    return paused || status == 2
        || status == 3;
  }
  public AdTypes.SerialMode getStrategy() {
    return strategy;
  }
  public AdTypes.SortMode getLoadMode() {
    return levelMode ? AdTypes.SortMode.LEVEL : AdTypes.SortMode.ECPM;
  }
  public String getUuid() {
    return uuid;
  }
  public long getFirstRequestTime() {
    return firstRequestTime;
  }
  public long getStartTime() {
    return startTime;
  }
  public long getLastFinishTime() {
    return lastFinishTime;
  }
  public String getSubTabName() {
    return subTabName;
  }
  public long getAnchorTimeout() {
    return anchorTimeout;
  }
  public AdInstance getBestItem() {
    return bestItem;
  }
  public void pause() {
    paused = true;
  }
  public long getDelayTime() {
    return delayTime;
  }
  public boolean isLoadingFinished() {
    synchronized (loadingItems) {
      for (AdInstance instance : loadingItems) {
        if (instance == null || instance.isIdle() || instance.hasFinished()) {
          continue;
        }
        return false;
      }
    }
    return true;
  }
  /**
   * True while not paused and at least one instance in either list is neither idle nor finished.
   */
  public boolean needsMoreLoading() {
    return !paused && (!isLoadingFinished() || !isReadyListDone());
  }
  public String getPosId() {
    return posId;
  }
  public void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }
  public void setSuffix(AdSize suffix) {
    this.suffix = suffix;
  }
  public void setPriority(AdTypes.PreloadStrategy priority) {
    // startLoading runs when the priority changes to START_LOAD or higher; it ignores repeat
    // calls, so later raises only update the field.
    if (this.priority != priority && priority.getIntValue() >= AdTypes.PreloadStrategy.START_LOAD.getIntValue()) {
      startLoading();
    }
    this.priority = priority;
  }
  public void applyBidResults(List<BidResultData> bidResults) {
    // Returns early when there are no results or nothing is loading.
    if (bidResults == null || bidResults.size() == 0 || loadingItems.size() == 0) {
      return;
    }
    List<AdInstance> finishItems = new ArrayList<>();
    synchronized (loadingItems) {
      Iterator<AdInstance> iterator = loadingItems.iterator();
      // A working copy lets each bid result be consumed by at most one instance, matched by
      // placement id, without changing the caller's list.
      List<BidResultData> bidResultList = new ArrayList<>(bidResults);
      while (iterator.hasNext()) {
        AdInstance loadingItem = iterator.next();
        // Non-header-bidding instances move to ready as soon as any bid results arrive. Example:
        // loading [HB P1, plain, HB P2] with results [P1] moves the first two and leaves HB P2
        // waiting.
        if (!loadingItem.isHeaderBidding()) {
          finishItems.add(loadingItem);
          iterator.remove();
          continue;
        }
        boolean matched = false;
        Iterator<BidResultData> resultIterator = bidResultList.iterator();
        while (resultIterator.hasNext()) {
          BidResultData bidResult = resultIterator.next();
          if (TextUtils.equals(bidResult.getPlacementId(), loadingItem.getPlacementId())) {
            loadingItem.setHeaderBidInfo(bidResult);
            finishItems.add(loadingItem);
            resultIterator.remove();
            matched = true;
            break;
          }
        }
        // HB items without a bid result stay in the loading list
        if (matched) {
          iterator.remove();
        }
      }
    }
    if (finishItems.size() > 0) {
      synchronized (readyItems) {
        readyItems.addAll(finishItems);
        sortByLevel();
      }
    }
  }
  public void addReadyItem(AdInstance item) {
    if (item != null) {
      synchronized (readyItems) {
        readyItems.add(item);
      }
    }
  }
  @NonNull
  public List<AdInstance> findNextItems(boolean mustInterval) {
    // Intervals are measured from whichever came later, the first request or the start of loading;
    // if both are 0, the base is 0.
    long relativeTime = Math.max(firstRequestTime, startTime);
    List<AdInstance> itemList;
    synchronized (readyItems) {
      itemList = ItemSelector
          .selectItems(readyItems, strategy, relativeTime, mustInterval);
    }
    // When debug logging is on, the chosen instances are logged with the milliseconds elapsed
    // since that base.
    if (Logger.isDebug()) {
      StringBuilder builder = new StringBuilder();
      builder.append(posId).append("#").append(uuid).append("#findNextItems")
          .append("@").append(strategy).append(" on ").append(System.currentTimeMillis() - relativeTime).append("\n");
      for (AdInstance instance : itemList) {
        builder.append("    ").append(instance).append("\n");
      }
      Logger.log("LoaderManager.PS", builder.toString());
    }
    return itemList;
  }
  public long getTimeout() {
    // Allows 120 seconds per instance across both lists, in milliseconds; three instances give
    // 360000.
    return (loadingItems.size() + readyItems.size()) * 120 * 1000;
  }
  public String getLfo() {
    JSONArray jsonArray = new JSONArray();
    try {
      synchronized (readyItems) {
        for (AdInstance instance : readyItems) {
          jsonArray.put(instance.toJson());
        }
      }
      // Loading instances are numbered on from the ready count, and that index is written back
      // into each of them before serializing.
      int index = readyItems.size();
      synchronized (loadingItems) {
        for (AdInstance instance : loadingItems) {
          instance.setIndex(index);
          jsonArray.put(instance.toJson());
          index++;
        }
      }
    } catch (Exception ignore) {
    }
    return jsonArray.toString();
  }
  public void setAdType(AdFormat adType) {
    this.adType = adType;
  }
  /**
   * Running instances get status 4 and every loading instance is appended to ready without
   * re-sorting; running ready instances are then marked 4 as well.
   */
  public void cancelLoading() {
    List<AdInstance> cancelItems;
    synchronized (loadingItems) {
      for (AdInstance item : loadingItems) {
        if (item.isRunning()) {
          item.setStatus(4);
        }
      }
      cancelItems = new ArrayList<>(loadingItems);//全部移动到ready
      loadingItems.clear();
    }
    synchronized (readyItems) {
      if (!cancelItems.isEmpty()) {
        readyItems.addAll(cancelItems);
      }
      for (AdInstance item : readyItems) {
        if (item.isRunning()) {
          item.setStatus(4);
        }
      }
    }
  }
  /**
   * Cancels all loading, then moves the first ready instance with the given spot id to the front
   * without recomputing indexes. Through matchSpot that instance also takes the loader's startTime
   * if idle and is set to status 2 via setStatusFromCache.
   */
  public void promoteSpot(String spotId) {
    cancelLoading();
    AdInstance promoteItem = null;
    synchronized (readyItems) {
      Iterator<AdInstance> iterator = readyItems.iterator();
      while (iterator.hasNext()) {
        AdInstance item = iterator.next();
        if (matchSpot(item, spotId)) {
          promoteItem = item;
          iterator.remove();
          break;
        }
      }
      if (promoteItem != null) {
        readyItems.add(0, promoteItem);
      }
    }
  }
  public void setStatus(int status) {
    // By operator precedence this reads (changed and 2) or 3. updateStrategy runs on a change to 2
    // or on any call with 3, and does its work only the first time.
    if (this.status != status
        && status == 2
        || status == 3) {
      updateStrategy();
    }
    this.status = status;
  }
  private boolean matchSpot(AdInstance item, String spotId) {
    if (TextUtils.equals(spotId, item.getSpotId())) {
      if (item.isIdle()) {
        item.setStartTime(startTime);
      }
      item.setStatusFromCache(2, true);
      return true;
    }
    return false;
  }
  public boolean isIdle() {
    // True only while an anchor exists, a first request was recorded, less than anchorTimeout has
    // passed since it, and the anchor has not finished. Example: the default timeout of 3000 with
    // a first request at T stays true until T+3000 unless the anchor finishes first.
    return bestItem != null && firstRequestTime > 0 && System.currentTimeMillis() - firstRequestTime < anchorTimeout && !bestItem.hasFinished();
  }
}
