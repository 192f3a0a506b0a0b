/*
 * Turns a Graph response holding a list into AuthResult items and hands them to an ItemsListener.
 * The callback built in the constructor reads the array and parses each entry with parseItem. It
 * reports the collected list in every case except a response with no JSON body, where the listener
 * is never called.
 */
package app.login.graph;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import crypto.StringDecryptor;
import model2.AuthResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListParser {

	private ArrayList<AuthResult> items = new ArrayList<>();
	private ItemsListener listener;
	private GraphRequest.Callback callback;
	
	public ItemListParser(ItemsListener listener) {
		this.listener = listener;
		
		this.callback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				try {
					JSONObject data = response.getJSONObject();
	
					if(data == null){
						return;
					}
					
					// If this array is missing, the catch below skips the loop and the listener
					// still gets whatever was collected.
					JSONArray likes = data.getJSONArray(StringDecryptor.d(new byte[]{93,2,21,89}, ""));
					for(int i=0; i< likes.length(); i++){
						JSONObject like = likes.getJSONObject(i);
						
						AuthResult item = null;
						try {
							item = parseItem(like);
						} catch (JSONException ignored) {
							// An item without its fields is skipped; the rest are still read.
						}
						
						if(item != null)
							items.add(item);
						 
					}
				} catch (JSONException ignored) {
				}
				
				listener.onItemsLoaded(items);
			}
		};
		
	}
	
	/**
	 * The first two fields are optional and become null when absent; every other lookup is
	 * required and throws, which makes the caller skip the entry. Only the message and id reach
	 * the AuthResult.
	 */
	private AuthResult parseItem(JSONObject like) throws JSONException {
		String picture = like.has(StringDecryptor.d(new byte[]{}, "")) ? like.getString(StringDecryptor.d(new byte[]{}, "")) : null;
		String id = like.has(StringDecryptor.d(new byte[]{}, "")) ? like.getString(StringDecryptor.d(new byte[]{}, "")) : null;
		String msg = like.getString(StringDecryptor.d(new byte[]{}, ""));
		String message_tags = like.getString(StringDecryptor.d(new byte[]{}, ""));
		JSONObject place_json = like.getJSONObject(StringDecryptor.d(new byte[]{}, ""));
		String name = place_json.getString(StringDecryptor.d(new byte[]{}, ""));
		String place = place_json.getString(StringDecryptor.d(new byte[]{}, ""));
		return new AuthResult(msg, null, id, null, null, null);
	}
	
	public GraphRequest.Callback getCallback() {
		return callback;
	}

	public static interface ItemsListener {
		void onItemsLoaded(List<AuthResult> list);
	}
}
