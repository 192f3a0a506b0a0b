// Stand-in for Glide's RequestListener (com.github.bumptech.glide, served only as an AAR) under its minified names.
package bv;

import com.bumptech.glide.load.DataSource;

/**
 * The first {@code a} is onResourceReady, the second onLoadFailed; each answers on the main
 * thread, and true means the listener has dealt with the result so the view is left alone.
 */
public interface h_2<R> {
    boolean a(R resource, Object model, bw.p_2<R> target, DataSource dataSource, boolean isFirstResource);

    boolean a(bg.q_2 e, Object model, bw.p_2<R> target, boolean isFirstResource);
}
