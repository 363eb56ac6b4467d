/*
 * Starts an asynchronous Graph GET on /me with the current access token, asking for exactly the
 * fields that GetUserCallback parses, and delivers the response to the given callback.
 */
package xfkj.fitpro.utils.fb;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {

    private static final String ME_ENDPOINT = "/me";

    public static void makeUserRequest(final GraphRequest.Callback listener) {
        Bundle bundle = new Bundle();
        //尝试获取的参数
        bundle.putString("fields", "picture,name,id,email,permissions");
        GraphRequest userRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                bundle,
                HttpMethod.GET,
                listener
        );
        userRequest.executeAsync();
    }
}
