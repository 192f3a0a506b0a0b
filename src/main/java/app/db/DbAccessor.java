package app.db;

/** Access to the SDK database that DatabaseHelper opens. */
public final class DbAccessor {
    private final DatabaseHelper helper;

    DbAccessor(DatabaseHelper helper) {
        this.helper = helper;
    }
}
