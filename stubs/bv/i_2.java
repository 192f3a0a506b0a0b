// Stand-in for Glide's RequestOptions (com.github.bumptech.glide, served only as an AAR) under its minified name.
package bv;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

/**
 * {@code bw(ms)} is timeout, {@code b(priority)} priority, {@code Q(flag)} onlyRetrieveFromCache,
 * {@code br(res)} placeholder, {@code a(strategy)} diskCacheStrategy and {@code a(transformation)}
 * transform.
 */
public class i_2 {
    public int timeoutMs = 2500;
    public boolean onlyRetrieveFromCache;
    public int placeholder;
    public Transformation<Bitmap> transformation;

    public i_2 bw(int timeoutMs) {
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
        return this;
    }

    /** The stand-in runs its requests in the order they come. */
    public i_2 b(Priority priority) {
        return this;
    }

    public i_2 Q(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return this;
    }

    public i_2 br(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public i_2 a(bg.j_2 strategy) {
        return this;
    }

    public i_2 a(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }
}
