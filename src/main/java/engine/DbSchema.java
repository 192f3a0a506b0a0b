package engine;

/**
 * Tables of mads_ad.db: the stored ads with their counters, the offline tracking urls still to
 * send, and the play queue of each placement.
 */
class DbSchema {
    static final String CREATE_TABLE_MADS_AD = "CREATE TABLE IF NOT EXISTS mads_ad ("
            + "_id TEXT PRIMARY KEY, ad_id TEXT, placement_id TEXT, creative_id TEXT, creative_ver INTEGER, "
            + "show_count INTEGER DEFAULT 0, click_count INTEGER DEFAULT 0, show_count_today TEXT, json_data TEXT, "
            + "source TEXT, reid TEXT, show_time LONG DEFAULT 0)";

    static final String CREATE_TABLE_OFFLINE_URLS = "CREATE TABLE IF NOT EXISTS offline_urls ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, creative_id TEXT, placement_id TEXT, url TEXT, "
            + "create_time LONG)";

    static final String CREATE_TABLE_PLAY_QUEUE = "CREATE TABLE IF NOT EXISTS play_queue ("
            + "placement_id TEXT PRIMARY KEY, json_data TEXT, ad_id TEXT, creative_id TEXT, position INTEGER)";
}
