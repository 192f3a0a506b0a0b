/*
 * Holds one chunk's offset, error code and expiry time; all three are set in the constructor, and
 * afterwards only the expiry can change, through setExpireTime.
 */
package san.transfer;

public class Chunk {
    private long offset;
    private long errorCode;
    private long expireTime;

    public Chunk(long offset, long errorCode, long expireTime) {
        this.offset = offset;
        this.errorCode = errorCode;
        this.expireTime = expireTime;
    }

    public long getOffset() {
        return offset;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
