/*
 * Wraps a ResponseListener in a Graph request callback that passes each completed response to it
 * unchanged, so callers can hand getCallback to a request.
 */
package app.login.graph;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class CallbackAdapter {

	private GraphRequest.Callback callback;
	
	public CallbackAdapter(final ResponseListener listener) {
		this.callback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				listener.onResponse(response);
			}
		};
		
	}
	
	public GraphRequest.Callback getCallback() {
		return callback;
	}

	public static interface ResponseListener {
		void onResponse(GraphResponse response);
	}
}
