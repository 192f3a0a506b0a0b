/*
 * Builds a Facebook Graph DELETE request with the current access token, choosing its target path
 * from the given id, and hands the request to sa().
 */
package facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import crypto.StringDecryptor;

public class GraphDeleter
{
    private static String appPath = "";
    private static     String   appPathKey   = "app";
    static
    {
        appPath = StringDecryptor.getDecodedString(new byte[]{}, "");
        appPathKey = StringDecryptor.getDecodedString(new byte[]{}, "");
    }

    /**
     * Xóa facebook object
     *
     * @param fbId Facebook Id
     */
    public static void deleteObject ( final String fbId, final GraphRequest.Callback callback )
    {
        // An id equal to appPathKey maps to the fixed appPath, and any other id is appended to a
        // decoded prefix. fbId must be non-null because equals is called on it.
        String graphObject = fbId.equals(appPathKey)? appPath :  StringDecryptor.getDecodedString(new byte[]{}, "") + fbId;
        final GraphRequest request = GraphRequest.b(AccessToken.getCurrentAccessToken(),graphObject, callback );
        request.setHttpMethod(HttpMethod.DELETE);
        request.sa();
    }


}//End class
