// Stand-in for Glide's GlideException (com.github.bumptech.glide, served only as an AAR) under its minified name.
package bg;

/** Why a request failed. */
public class q_2 extends Exception {
    public q_2(String message, Throwable cause) {
        super(message, cause);
    }
}
