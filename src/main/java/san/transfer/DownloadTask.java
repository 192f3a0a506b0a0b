/*
 * Holds the changing state of one download: its Entry, chunk list, sizes, timestamps, priority and
 * a TaskState. The Entry constructor copies the entry key into url and the entry expiry into
 * expireTime. It parses the content type from the string the entry's getErrorMessage returns,
 * using ContentType.fromString. The remaining fields start at zero or empty. Chunks are appended
 * with addChunks, and getChunks hands back the same list, so changes made by callers reach the
 * task. Here getErrorMessage returns url and setErrorMessage writes extra. TaskState maps each
 * state to an int code and back.
 */
package san.transfer;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import qi.AppConfig;

public class DownloadTask {

    /**
     * A new task stays in UNKOWN, code -1, until setState is called.
     */
    private TaskState state = TaskState.UNKOWN;
    private String url;            //下载连接
    private long startTime;        //开始时间
    private long downloadedSize;   //已下载大小
    private long totalSize;        //总文件大小
    private long createTime;       //任务创建时间
    private ContentType type;      //当前任务的文件类型
    private int priority;          //当前任务的优先级
    private Entry entry;           //当前任务的文件地址
    private String extra;          //扩展信息
    private long expireTime;       //过期时间

    /**
     * Chunks are kept in the order they were added.
     */
    protected List<Chunk> chunks = new ArrayList<Chunk>();


    public DownloadTask() {

    }

    public DownloadTask(Entry entry) {
        String keyHash = "" + entry.getKey().hashCode();
        url = entry.getKey();
        startTime= 0;
        createTime = System.currentTimeMillis();
        extra = "";
        // type is null when the entry's type string is empty or unrecognised.
        type = ContentType.fromString(entry.getErrorMessage());
        this.entry = entry;
        // Entry's public constructor replaces a non-positive expiry with its default. The value
        // can still be zero when the entry came from the no-arg constructor, a parcel or JSON.
        expireTime = entry.getExpire();
        startTime = 0;
        priority = 0;
    }

    public ContentType getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getExtra() {
        return extra;
    }

    public void addChunks(List<Chunk> chunks) {
        // Appends in the given order; a null list makes ArrayList.addAll throw
        // NullPointerException.
        this.chunks.addAll(chunks);
    }

    public List<Chunk> getChunks() {
        // Returns the backing list itself, not a copy.
        return this.chunks;
    }

    public TaskState getState() {
        return state;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPriority() {
        return priority;
    }

    public Entry getEntry(){
        return entry;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns url, which is the entry key from the constructor or the value from setUrl.
     */
    public String getErrorMessage() {
        return url;
    }

    public boolean isPreviewable() {

        // Only video tasks can be previewable, and only while AppConfig enables preview; a null
        // type gives false.
        if(type== ContentType.VIDEO)
            return AppConfig.isPreviewEnabled();

        return false;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stores into extra, the value getExtra returns.
     */
    public void setErrorMessage(String extra) {
        this.extra = extra;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }


    /**
     * Each state has a distinct int code, so valueMap holds one entry per state. For example,
     * fromValue(4) gives COMPLETED, and an unknown code such as 7 gives null.
     */
    public static enum TaskState {
        UNKOWN(-1), WAITING(0), PAUSE(1), PROCESSING(2), ERROR(3), COMPLETED(4);

        private int mValue;
        private static SparseArray<TaskState> valueMap = new SparseArray<TaskState>();

        static {
            // Runs once at class load, after all constants exist, so every state is indexed before
            // fromValue can be called.
            for (TaskState state : TaskState.values()) {
                valueMap.put(state.mValue, state);
            }
        }

        private TaskState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static TaskState fromValue(int value) {
            return valueMap.get(value);
        }
    }
}
