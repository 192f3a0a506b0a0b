// Stand-in for Glide's Target (com.github.bumptech.glide, served only as an AAR) under its minified name.
package bw;

/** What a request loads into. */
public interface p_2<R> {
}
