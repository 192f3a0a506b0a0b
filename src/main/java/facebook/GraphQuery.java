/*
 * Builds one GET GraphRequest for the decoded queryPath, with the current access token, a single
 * decoded parameter and the caller's callback attached, then passes it to sa().
 */
package facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import crypto.StringDecryptor;

public class GraphQuery
{
    private static String queryPath = "";
    static
    {
        queryPath = StringDecryptor.getDecodedString(new byte[]{}, "");
    }

    /**
     * Get facebook information
     */

    public static void fetchQuery ( GraphRequest.Callback callback )
    {
        Bundle          params  = new Bundle();
        params.putString(StringDecryptor.getDecodedString(new byte[]{} , ""), StringDecryptor.getDecodedString(new byte[]{} , ""));
        final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken() , queryPath , params , HttpMethod.GET , callback);
        request.sa();
    }


}//End class
