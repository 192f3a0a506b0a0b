/*
 * Holds the CREATE statement for adsettings, where each row is unique by its setting_name and
 * setting_key pair.
 */
package ad.data;

/**
 * adsettings 表结构
 */
public class AdSettingsSchema {
	public static String createSql = "CREATE TABLE IF NOT EXISTS adsettings (setting_name TEXT,"
			+ "setting_key TEXT, setting_value TEXT, PRIMARY KEY(setting_name,setting_key))";
}
