package app.checksum;

public final class TaskTypes {
    private TaskTypes() {
    }

    /** What a download task tells of itself. */
    public interface TaskState {
        boolean isResumable();
    }
}
