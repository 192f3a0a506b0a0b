package enhance.data;

/**
 * Launch state of a task record, stored in TaskData by its code.
 */
public enum LaunchStatus {
    LAUNCH_PENDING(0),
    LAUNCH_EXECUTED(1),
    LAUNCH_SUCCEED(2),
    LAUNCH_UNINSTALLED(3);

    public final int code;

    LaunchStatus(int code) {
        this.code = code;
    }

    /** Returns null for an unknown code. */
    public static LaunchStatus fromCode(int code) {
        for (LaunchStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
