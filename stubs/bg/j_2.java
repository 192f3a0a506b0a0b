// Stand-in for Glide's DiskCacheStrategy (com.github.bumptech.glide, served only as an AAR) under its minified name.
package bg;

/**
 * {@code Jx} is the strategy the code picks; every request of the stand-in keeps its download in
 * the app's disk cache.
 */
public class j_2 {
    public static final j_2 Jx = new j_2();
}
