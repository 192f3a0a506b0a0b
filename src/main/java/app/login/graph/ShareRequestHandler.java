/*
 * Turns two kinds of completion, a finished Graph request and a share dialog result, into one
 * ShareCompleteListener call.
 */
package app.login.graph;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareRequestHandler {
	
	private GraphRequest.Callback callback;
	private FacebookCallback<Sharer.Result> shareCallback;
	
	public ShareRequestHandler(final ShareCompleteListener listener) {
		// Calls onComplete for every completed request without inspecting the response, so a
		// failed request also counts as complete.
		this.callback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				listener.onComplete();
			}
		};
		
		this.shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				handleResult(result);
				
			}
			
			public void handleResult(Sharer.Result result) {
				listener.onComplete();
			}
			
			// Cancel and error leave the listener uncalled, so only a successful share reports
			// completion.
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onError(FacebookException error) {
			}
		};
		
	}
	
	public GraphRequest.Callback getCallback() {
		return callback;
	}
	
	public FacebookCallback<Sharer.Result> getShareCallback() {
		return shareCallback;
	}

	public static interface ShareCompleteListener {
		void onComplete();
	}
}
