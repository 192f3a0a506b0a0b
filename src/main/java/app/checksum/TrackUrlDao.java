package app.checksum;

public final class TrackUrlDao {
    private TrackUrlDao() {
    }

    /** Hears of a chunk that a DownloadTracker follows. */
    public interface Listener {
        void onDone(String key, boolean success);

        void onProgress(String key, long doneAbs, long doneRel);

        void onAdvance(String key, long offset, long etag);
    }
}
