package instaAPI;

import ServerAPI.SecureHttpApi;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Client of the social network's private API. login opens a session that the other calls carry;
 * without one the server answers {"message":"login_required"}. Pages of media carry
 * more_available. Callbacks run on the main thread.
 */
public class InstaApi {
    static final String API_URL = "http://social.example/api/v1/";
    private static final InstaApi instance = new InstaApi();
    private String sessionId;

    public static InstaApi getInstance() {
        return instance;
    }

    /** A failure reaches onFailure, and through it onError, whichever the caller overrides. */
    public abstract static class InstaCallback implements SecureHttpApi.HttpCallback {
        @Override
        public abstract void onSuccess(JSONObject response);

        @Override
        public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
            onError(statusCode, error, errorResponse);
        }

        public void onError(int statusCode, Throwable error, JSONObject errorResponse) {
        }
    }

    public void login(String username, String password, final InstaCallback callback) throws InstaApiException {
        String body = "username=" + Uri.encode(require(username)) + "&password=" + Uri.encode(require(password));
        SecureHttpApi.send(API_URL + "accounts/login/", body, null, new InstaCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                sessionId = response.optString("session_id");
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                callback.onFailure(statusCode, error, errorResponse);
            }
        });
    }

    /** The signed-in account. */
    public void getProfile(InstaCallback callback) throws InstaApiException {
        get("accounts/current_user/", callback);
    }

    public void getFriendshipStatus(String userId, InstaCallback callback) throws InstaApiException {
        get("friendships/show/" + require(userId) + "/", callback);
    }

    /** The first page of the media of account id. */
    public void fetchLikes(String id, InstaCallback callback) throws InstaApiException {
        get("feed/user/" + require(id) + "/", callback);
    }

    /** The page of the media of account id after lastItemId. */
    public void fetchMoreLikes(String id, String lastItemId, InstaCallback callback) throws InstaApiException {
        get("feed/user/" + require(id) + "/?max_id=" + Uri.encode(require(lastItemId)), callback);
    }

    /** The first page of the signed-in account's own media. */
    public void fetchComments(InstaCallback callback) throws InstaApiException {
        get("feed/self/", callback);
    }

    public void fetchMoreComments(String lastItemId, InstaCallback callback) throws InstaApiException {
        get("feed/self/?max_id=" + Uri.encode(require(lastItemId)), callback);
    }

    private void get(String path, InstaCallback callback) {
        SecureHttpApi.send(API_URL + path, null, sessionId == null ? null : "sessionid=" + sessionId, callback);
    }

    private static String require(String value) throws InstaApiException {
        if (value == null || value.isEmpty()) {
            throw new InstaApiException("missing argument");
        }
        return value;
    }
}
