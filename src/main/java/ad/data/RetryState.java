/*
 * Mutable record of a retry's error code (a long, default 0), retry count (default 0) and URL
 * list, read and written through getters and setters.
 */
package ad.data;

import java.util.ArrayList;
import java.util.List;

public class RetryState {
	private long errorCode = 0;
	private int retryCount;
	private List<String> urls = new ArrayList<String>();

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getUrls.
	 */
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}
}
