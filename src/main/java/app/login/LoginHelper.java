/*
 * Runs the Facebook login for the app through one shared instance and reports to a single
 * LoginCallback. login stores the callback and either reuses a valid current access token or
 * starts a login through LoginManager. The SDK's answer reaches the callback registered in the
 * constructor, but only if the host activity forwards its results to onActivityResult. A usable
 * token is saved and reported, then a Graph profile query follows and its parsed result goes to
 * onProfile.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.network.gemcb.device.App;

import java.util.ArrayList;

import app.AppState;
import app.device.DeviceUtils;
import app.login.graph.ProfileParser;
import crypto.StringDecryptor;
import facebook.GraphQuery;
import model2.UserProfile;

import org.json.JSONObject;

public class LoginHelper {

	private static String TAG = StringDecryptor.d(new byte[]{}, "");
	/**
	 * Built eagerly at class load, so the LoginManager callback is registered once, before any
	 * login call.
	 */
	private static final LoginHelper INSTANCE = new LoginHelper();
	/**
	 * Receives activity results through onActivityResult and dispatches them to the registered
	 * login callback.
	 */
	private CallbackManager callbackManager;
	/**
	 * Replaced on each login call and null until the first one; while null, every report is
	 * dropped.
	 */
	private LoginCallback listener;

	public static LoginHelper getInstance() {
		return INSTANCE;
	}

	private LoginHelper() {
		registerCallback();
	}

	/**
	 * True only when the app was built with the debuggable flag; handleToken uses it to decide on
	 * a toast.
	 */
	private boolean isDebug(Context context) {
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}	

	private Context getContext() {
		return App.instance;
	}

	private void registerCallback() {
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				handleResult(result);

			}

			public void handleResult(LoginResult result) {
				Log.v(StringDecryptor.d(new byte[]{}, ""), StringDecryptor.d(new byte[]{}, ""));
				handleToken(result.getAccessToken());
			}

			@Override
			public void onCancel() {
				Log.e(StringDecryptor.d(new byte[]{}, ""), StringDecryptor.d(new byte[]{}, ""));
				// A cancelled login is reported to the listener as an error with a fixed message.
				notifyError(StringDecryptor.d(new byte[]{}, ""));
			}

			@Override
			public void onError(FacebookException error) {
				Log.e(StringDecryptor.d(new byte[]{}, ""), StringDecryptor.d(new byte[]{}, "") + error.getMessage());
				notifyError(error.getMessage());
			}
		});
	}

	private void handleToken(AccessToken token) {
		if(isDebug(getContext()))
			Toast.makeText(getContext(), StringDecryptor.d(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
		
		try {
			// A null token or a failing save lands in the catch below and is reported as an error.
			String fb_user = token.getUserId();
			if(!TextUtils.isEmpty(fb_user)) {
				DeviceUtils.saveString(getContext(), StringDecryptor.d(new byte[]{}, ""), fb_user);
		
				if(listener != null)
					listener.onLoggedIn(StringDecryptor.d(new byte[]{}, ""), fb_user);
			} else {
				notifyError(StringDecryptor.d(new byte[]{}, ""));
			}
		} catch (Exception ex) {
			notifyError(StringDecryptor.d(new byte[]{}, "") );
		}
		
		// Runs after every branch above, including the error ones, so a profile query is sent even
		// when no user id was stored.
		fetchUserProfile();
	}
	
	private void notifyError(String error) {
		if(listener != null)
			listener.onError(StringDecryptor.d(new byte[]{}, ""), error);
		
	}

	public void fetchUserProfile() {
		 
		try {
			ProfileParser parser = new ProfileParser(new ProfileParser.ProfileListener() {
				
				@Override
				public void onResult(UserProfile profile) {
					try {
						// A null profile makes the first getter throw; the catch drops it, so
						// onProfile is not called.
						JSONObject authUser = new JSONObject();
						authUser.put(StringDecryptor.d(new byte[]{}, ""), profile.getProvider());
						authUser.put(StringDecryptor.d(new byte[]{}, ""), profile.getEmail());
						authUser.put(StringDecryptor.d(new byte[]{}, ""), profile.getName());
				
						if(listener != null)
							listener.onProfile(authUser);
					} catch (Exception ex) {
						
					}
				}
			});
			
			// The query's response goes to the parser's callback, which calls onResult above.
			GraphQuery.fetchQuery(parser.getCallback());
		} catch (Exception ex) {
			
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must be called from the host activity's onActivityResult, or the FacebookCallback never
		// fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		if (accessToken != null && !accessToken.isExpired()) {
			return true;
		}

		return false;
	}

	/**
	 * A valid current token is handled at once with no login screen; otherwise a login is started
	 * for the current activity with two requested permissions.
	 */
	public void login(LoginCallback listener) {
		this.listener = listener;
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			Log.d(TAG, StringDecryptor.d(new byte[]{}, ""));
			handleToken(accessToken);
			return;
		}
			
		ArrayList<String> permissionNeeds = new ArrayList<>();
		permissionNeeds.add(StringDecryptor.d(new byte[]{}, ""));
		permissionNeeds.add(StringDecryptor.d(new byte[]{}, ""));
		
        LoginManager.getInstance().a(AppState.currentActivity, permissionNeeds);
	}
	
}
