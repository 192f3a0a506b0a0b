/*
 * Callbacks a login flow uses to report a profile, a login or an error.
 */
package app.login;

import org.json.JSONObject;

public interface LoginCallback {
	void onProfile(JSONObject authUser);
	void onLoggedIn(String provider, String profileId);
	void onError(String source, String error);
}
