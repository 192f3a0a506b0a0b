/*
 * Converts a Graph profile response into a UserProfile and passes it to a ProfileListener. A
 * response without a JSON body ends the callback with no call at all. A body missing a required
 * field gives the listener null instead.
 */
package app.login.graph;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import model2.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.StringDecryptor;

public class ProfileParser {
	
	private ProfileListener listener; 
	private GraphRequest.Callback callback;
	
	public ProfileParser(ProfileListener listener) {
		this.listener = listener;
		
		this.callback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				UserProfile profile = null;
				try {
					JSONObject data = response.getJSONObject();
	
					if(data == null){
						return;
					}
					
					profile = parseProfile(data);
				
				} catch (JSONException e) {
				}
				
				listener.onResult(profile);
			}
		};
		
	}
	
	/**
	 * Reads a nested picture URL and the name parts; the first and last names are required, the
	 * middle name optional.
	 */
	private UserProfile parseProfile(JSONObject data) throws JSONException {
		String top_profile_url = data.getJSONObject(StringDecryptor.d(new byte[]{}, "")).getJSONObject(StringDecryptor.d(new byte[]{}, "")).getString(StringDecryptor.d(new byte[]{}, ""));
		Uri profile_url = Uri.parse(top_profile_url);
		String first_name = data.getString(StringDecryptor.d(new byte[]{}, ""));
		String last_name = data.getString(StringDecryptor.d(new byte[]{}, ""));
		String middle_name = data.has(StringDecryptor.d(new byte[]{}, "")) ? data.getString(StringDecryptor.d(new byte[]{}, "")) : null;
		
		StringBuilder about = new StringBuilder();
		
		// Each array entry adds two values, a separator and a newline; a missing key throws and
		// fails the whole profile.
		JSONArray about_arr = data.getJSONObject(StringDecryptor.d(new byte[]{}, "")).getJSONArray(StringDecryptor.d(new byte[]{}, ""));
		about.append(StringDecryptor.d(new byte[]{}, ""));
		for(int i=0; i< about_arr.length(); i++){
			about.append(about_arr.getJSONObject(i).get(StringDecryptor.d(new byte[]{}, "")));
			about.append(StringDecryptor.d(new byte[]{}, ""));
			about.append(about_arr.getJSONObject(i).get(StringDecryptor.d(new byte[]{}, "")));
			about.append("\n");
		}
		
		
		// For first Ann, middle Marie and last Lee this gives "Ann Marie Lee"; without a middle
		// name it gives "Ann Lee".
		String name = middle_name == null ? first_name + " " + last_name : first_name + " " + middle_name + " " + last_name;
		// The URL and the joined name are the only values passed on.
		return new UserProfile(profile_url, null, name, null, null, null);
	}
	
	public GraphRequest.Callback getCallback() {
		return callback;
	}

	public static interface ProfileListener {
		void onResult(UserProfile profile);
	}
}
