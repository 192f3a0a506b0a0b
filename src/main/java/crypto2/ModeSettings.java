/*
 * Declares a single static mode field and a lock object.
 */
package crypto2;

public class ModeSettings {
    public static int mode;
    public static final Object lock = new Object();
}
