/*
 * Turns a Facebook Graph response for a user into a User object and hands it to an
 * IGetUserResponse. The constructor builds a GraphRequest.Callback, exposed through getCallback(),
 * which reads the response JSON, converts it with jsonToUser and reports exactly once. A missing
 * JSON body, or any exception thrown during conversion, ends in onCompleted(null).
 */
package xfkj.fitpro.utils.fb;

import android.net.Uri;
import android.util.Log;

import com.facebook.GraphRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCallback {


    private IGetUserResponse mGetUserResponse;
    private GraphRequest.Callback mCallback;

    public GetUserCallback(IGetUserResponse getUserResponse) {
        mGetUserResponse = getUserResponse;

        mCallback = response -> {
            Log.e("aaa", "fb response.....");
            User user = null;
            try {
                JSONObject object = response.getJSONObject();
                if (object == null) {
                    mGetUserResponse.onCompleted(null);
                    return;
                }
                user = jsonToUser(object);
            } catch (Exception e) {
            }
            mGetUserResponse.onCompleted(user);
        };
    }

    private User jsonToUser(JSONObject object) throws JSONException {
        // The required fields are picture.data.url, name, id and permissions.data; if any is
        // missing a JSONException is thrown, and the callback turns it into a null user. Only
        // email is optional.
        JSONObject data = object.getJSONObject("picture").getJSONObject("data");
        String urlImage = data.getString("url");
        Uri profilePicture = Uri.parse(urlImage);

        String name = object.getString("name");
        String id = object.getString("id");
        String email = object.has("email")
                ? object.getString("email") : null;

        // Builds text such as "Permissions:\nemail: granted\n", with one line for each
        // permissions.data entry in array order.
        StringBuilder permissions = new StringBuilder();
        JSONArray jsonArray = object.getJSONObject("permissions").getJSONArray("data");
        permissions.append("Permissions:\n");
        for (int i = 0; i < jsonArray.length(); i++) {
            permissions.append(jsonArray.getJSONObject(i).get("permission"));
            permissions.append(": ");
            permissions.append(jsonArray.getJSONObject(i).get("status"));
            permissions.append("\n");
        }
        String permissionsString = permissions.toString();
        return new User(profilePicture, name, id, email, permissionsString);
    }

    public static interface IGetUserResponse {
        void onCompleted(User user);
    }

    public GraphRequest.Callback getCallback() {
        return mCallback;
    }
}
