/*
 * Holds one ad's id, display text, click and install status, timestamps and tracking URL lists,
 * plus a JSON string of extra key/value pairs. The constructors copy their arguments straight into
 * the fields, and when extraJson is non-empty they build an ExtraData from it once.
 * getExtraString, putExtra and removeExtra each parse extraJson again, and the last two write the
 * new JSON text back. Because of this, extraData still reflects the JSON as it was at
 * construction. The ToJson methods turn URL lists into JSON array text, and the two setters fill
 * the tracking and package fields and return this for chaining.
 */
package ad.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	/** 广告id */
	public String adId;
	/** 广告请求报错信息 */
	public String errorMessage;
	public String title;
	public String description;
	public String iconPath;
	public String imagePath;
	/** 点击状态 */
	public int clickStatus = 0;
	/** 安装状态 */
	public int installStatus = 0;
	/** 显示时间戳 */
	public Long showTs = 0L;
	/** 点击时间戳 */
	public Long clickTs = 0L;
	/** 安装时间戳 */
	public Long installTs = 0L;
	/** 补充时间戳 */
	public Long supplementTs = 0L;
	public Long downloadTs = 0L;
	/**
	 * These lists start empty, but the constructors replace them with the caller's lists, which
	 * may be null; the ToJson methods check for that.
	 */
	public List<String> effectUrls = new ArrayList<String>();
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> clickUrls = new ArrayList<String>();
	public List<String> impressionUrls = new ArrayList<String>();
	public String clickUrl;
	public String extra;
	/** JSON 格式的扩展字段 */
	public String extraJson;
	public ExtraData extraData;
	public String packageName;
	public String sourceUrl;

	public String adUnitId;
	public String campaignId;
	public String creativeTag;
	public String placementTag;
	public String formatTag;
	public String landingUrl;

	/**
	 * A null or empty list gives "" rather than "[]"; a list of "a" and "b" gives the text
	 * ["a","b"].
	 */
	public String effectUrlsToJson() {
		if (effectUrls == null || effectUrls.isEmpty()) {
			return "";
		}
		JSONArray ary = new JSONArray();
		for (int i = 0; i < effectUrls.size(); i++) {
			ary.put(effectUrls.get(i));
		}
		return ary.toString();
	}

	public String clickUrlsToJson() {
		if (clickUrls == null || clickUrls.isEmpty()) {
			return "";
		}
		JSONArray ary = new JSONArray();
		for (int i = 0; i < clickUrls.size(); i++) {
			ary.put(clickUrls.get(i));
		}
		return ary.toString();
	}

	public String imageUrlsToJson() {
		if (imageUrls == null || imageUrls.isEmpty()) {
			return "";
		}
		JSONArray ary = new JSONArray();
		for (int i = 0; i < imageUrls.size(); i++) {
			ary.put(imageUrls.get(i));
		}
		return ary.toString();
	}

	/**
	 * Delegates with title, description, iconPath and imagePath set to "".
	 */
	public AdInfo(String adId, String errorMessage, int clickStatus, int installStatus, Long showTs, Long clickTs,
			Long installTs, Long supplementTs, List<String> effectUrls, List<String> clickUrls, List<String> imageUrls,
			List<String> impressionUrls, String extra, String extraJson, Long downloadTs) {
		this(adId, errorMessage, "", "", "", "", clickStatus, installStatus, showTs, clickTs, installTs, supplementTs,
				effectUrls, clickUrls, imageUrls, impressionUrls, extra, extraJson, downloadTs);
	}

	public AdInfo(String adId, String errorMessage, String title, String description, String iconPath,
			String imagePath, int clickStatus, int installStatus, Long showTs, Long clickTs, Long installTs,
			Long supplementTs, List<String> effectUrls, List<String> clickUrls, List<String> imageUrls,
			List<String> impressionUrls, String extra, String extraJson, Long downloadTs) {
		this.adId = adId;
		this.errorMessage = errorMessage;
		this.title = title;
		this.description = description;
		this.iconPath = iconPath;
		this.imagePath = imagePath;
		this.clickStatus = clickStatus;
		this.installStatus = installStatus;
		this.showTs = showTs;
		this.clickTs = clickTs;
		this.installTs = installTs;
		this.supplementTs = supplementTs;
		this.effectUrls = effectUrls;
		this.clickUrls = clickUrls;
		this.imageUrls = imageUrls;
		this.impressionUrls = impressionUrls;
		this.extra = extra;
		this.extraJson = extraJson;
		this.downloadTs = downloadTs;
		// extraData stays null when extraJson is null or empty.
		if (!TextUtils.isEmpty(extraJson)) {
			extraData = new ExtraData(extraJson);
		}
	}

	/**
	 * Returns null for an empty key, an empty extraJson, JSON that cannot be parsed, or a missing
	 * key, because getString throws JSONException in that case.
	 */
	public String getExtraString(String key) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(this.extraJson)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(this.extraJson);
			return obj.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * An empty value is ignored, so use removeExtra to clear a key. For example, with extraJson
	 * {"a":"1"}, putExtra("b","2") leaves both a and b. If extraJson cannot be parsed, the
	 * exception is caught and extraJson is left unchanged.
	 */
	public void putExtra(String key, String value) {
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
			return;
		}
		try {
			JSONObject obj;
			if (!TextUtils.isEmpty(this.extraJson)) {
				obj = new JSONObject(this.extraJson);
			} else {
				obj = new JSONObject();
			}
			obj.put(key, value);
			this.extraJson = obj.toString();
		} catch (JSONException e) {
		}
	}

	/**
	 * With an empty extraJson this still writes back, so removeExtra("x") turns "" into "{}".
	 */
	public void removeExtra(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		try {
			JSONObject obj;
			if (!TextUtils.isEmpty(this.extraJson)) {
				obj = new JSONObject(this.extraJson);
			} else {
				obj = new JSONObject();
			}
			obj.remove(key);
			this.extraJson = obj.toString();
		} catch (JSONException e) {
		}
	}

	/**
	 * Every argument overwrites its field, including nulls, and the same object is returned so
	 * calls can be chained.
	 */
	public AdInfo setTrackingInfo(String adUnitId, String clickUrl, String campaignId, String creativeTag,
			String placementTag, String formatTag, String landingUrl) {
		this.adUnitId = adUnitId;
		this.clickUrl = clickUrl;
		this.campaignId = campaignId;
		this.creativeTag = creativeTag;
		this.placementTag = placementTag;
		this.formatTag = formatTag;
		this.landingUrl = landingUrl;
		return this;
	}

	public AdInfo setPackageInfo(String packageName, String sourceUrl) {
		this.packageName = packageName;
		this.sourceUrl = sourceUrl;
		return this;
	}
}
