package ad.action;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Pairs a value with when it was created, in uptime milliseconds, which do not advance during deep
 * sleep.
 */
class TimedValue<T> {
    /**
     * The timestamp (uptimeMillis) when the object is created.
     */
    long createdAt;
    /**
     * The object
     */
    @NonNull
    final T value;

    TimedValue(@NonNull T value) {
        this.value = value;
        this.createdAt = SystemClock.uptimeMillis();
    }
}
