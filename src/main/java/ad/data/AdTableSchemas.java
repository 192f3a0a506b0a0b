package ad.data;

/**
 * 广告相关表结构
 */
public class AdTableSchemas {

	/**
	 * 用于保存广告监控实体
	 */
	public static String trackUrlsSql = "CREATE TABLE IF NOT EXISTS track_urls (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"timestamp LONG," +
			"track_urls TEXT" +
			" )";

	/**
	 * 用于保存需要CPI上报的数据
	 */
	public static String cpiReportSql = "CREATE TABLE IF NOT EXISTS cpi_report (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"pkgName TEXT, " +
			"name TEXT, " +
			"portal INTEGER, " +
			"downloadUrl TEXT, " +
			"versionName " +
			"TEXT, versionCode INTEGER, " +
			"status INTEGER, " +
			"track_urls TEXT, " +
			"report_time LONG, " +
			"fileSize LONG, " +
			"trackTime LONG, " +
			"trackStatus INTEGER, " +
			"imUrls TEXT, " +
			"impTrackStatus INTEGER, " +
			"autoStart INTEGER, " +
			"downloadId TEXT, " +
			"portalStr TEXT, " +
			"adId TEXT, " +
			"extra TEXT, " +
			"subPortal TEXT" +
			" )";

	/**
	 * 广告基本信息
	 */
	public static String adInfoSql = "CREATE TABLE IF NOT EXISTS adinfo (" +
            "id TEXT, " +
            "pkg TEXT, " +
            "title TEXT, " +
            "description TEXT, " +
            "icon_path TEXT, " +
            "image_path TEXT, " +
            "titles TEXT, " +
            "click_status INTEGER, " +
            "install_status INTEGER, " +
            "show_ts LONG, " +
            "install_ts LONG, " +
            "click_ts LONG, " +
            "supplement_ts LONG, " +
            "click_urls TEXT, " +
            "effect_urls TEXT, " +
            "referrer TEXT, " +
            "extra TEXT ," +
            "download_ts LONG ," +
            "placement_id TEXT ," +
            "pid TEXT ," +
            "creative_id TEXT ," +
            "format_id TEXT ," +
            "ad_net TEXT ," +
            "source_type TEXT ," +
            "down_id TEXT ," +
            "did TEXT ," +
            "cpiparam TEXT ," +
            "PRIMARY KEY (id,pkg)" +
            ")";
}
