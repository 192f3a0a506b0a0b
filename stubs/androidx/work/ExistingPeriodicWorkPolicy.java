// Stand-in for androidx.work's ExistingPeriodicWorkPolicy (androidx.work:work-runtime, served only as an AAR; see Data).
package androidx.work;

/** REPLACE: a unique work enqueued again replaces the one of that name. */
public enum ExistingPeriodicWorkPolicy {
    REPLACE
}
