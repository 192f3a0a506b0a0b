// Stand-in for Glide's RequestOptions (com.github.bumptech.glide, served only as an AAR) under its minified name.
package bv;

import com.bumptech.glide.Priority;

/**
 * {@code bw(ms)} is timeout, {@code b(priority)} priority, {@code Q(flag)} onlyRetrieveFromCache.
 */
public class i_2 {
    public int timeoutMs = 2500;
    public Priority priority = Priority.NORMAL;
    public boolean onlyRetrieveFromCache;

    public i_2 bw(int timeoutMs) {
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
        return this;
    }

    public i_2 b(Priority priority) {
        this.priority = priority;
        return this;
    }

    public i_2 Q(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return this;
    }
}
