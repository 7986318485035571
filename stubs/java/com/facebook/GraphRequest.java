// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered from the access token's
// identity (id, name, email, token_for_business, limited to the asked "fields"), posted on the
// main looper. Not the real library.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers locally from the token's own fields, with no network call, unlike the real SDK,
     * which sends the request to the Graph API; a null token gives a null object.
     */
    public void executeAsync() {
        final JSONObject object = accessToken == null ? null : me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields", "id,name,email,token_for_business");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id": object.put("id", accessToken.userId); break;
                    case "name": object.put("name", accessToken.name); break;
                    case "email": object.put("email", accessToken.email); break;
                    case "token_for_business": object.put("token_for_business", accessToken.tokenForBusiness); break;
                    default: break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
