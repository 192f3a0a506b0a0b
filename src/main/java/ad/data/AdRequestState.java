/*
 * Mutable holder for one ad request's error code, error message, elapsed milliseconds and related
 * URLs, set and read through plain accessors.
 */
package ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求的错误码、错误描述、耗时和url
 */
public class AdRequestState {
	/**
	 * 错误码
	 */
	private int errorCode;

	/**
	 * 错误码描述
	 */
	private String errorMessage;

	/**
	 * url请求耗时
	 */
	private long durationMs = 0;

	/**
	 * 相关url
	 */
	private List<String> urls = new ArrayList<String>();

	public void logError(String error) {

	}

	public void logMessage(String message) {

	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns 0 until setErrorCode is called.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 空实现
	 */
	public void reportDurationMs(long durationMs) {
		;
	}

	public void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}

	public long getDurationMs() {
		return durationMs;
	}

	/**
	 * Replaces the list reference itself, so a null argument makes getUrls return null.
	 */
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public List<String> getUrls() {
		return urls;
	}
}
