package ServerAPI;

import model.AccountManager;
import model.User;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's backend: the balance of an account, its registration, comment orders and credits. */
public class CommentApi {
    private static final CommentApi instance = new CommentApi();

    public static CommentApi getInstance() {
        return instance;
    }

    public interface ApiCallback {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    /** Answers {"user": false} for an unknown account, else {"user": {"coin": .., "gem": ..}}. */
    public void getUserInfo(String userId, ApiCallback callback) throws JSONException {
        post("user_info", new JSONObject().put("insta_id", userId), callback);
    }

    /** Registers the signed-in account, which then gets the starting coins and gems. */
    public void registerUser(SecureHttpApi.HttpCallback callback) {
        User user = AccountManager.getInstance().getCurrentUser();
        try {
            JSONObject body = new JSONObject().put("insta_id", user.getId()).put("username", user.getUsername());
            SecureHttpApi.send(SecureHttpApi.BASE_URL + "api.php?page=register", body.toString(), null, callback);
        } catch (JSONException e) {
            callback.onFailure(0, e, null);
        }
    }

    /** Fails with {"message": "Not Enough Coins"} when the balance is below count * costPerComment. */
    public void submitCommentOrder(String userId, String mediaId, long count, int costPerComment,
                                   String commentIds, int gender, ApiCallback callback) throws JSONException {
        post("comment_order", new JSONObject().put("insta_id", userId).put("media_id", mediaId).put("count", count)
                .put("cost", costPerComment).put("comment_ids", commentIds).put("gender", gender), callback);
    }

    /** Credits the coins of a paid pack; answers the new balance as {"coin": ..}. */
    public void addCoins(String userId, int coins, ApiCallback callback) throws JSONException {
        post("add_coin", new JSONObject().put("insta_id", userId).put("coin", coins), callback);
    }

    private void post(String page, JSONObject body, final ApiCallback callback) {
        SecureHttpApi.send(SecureHttpApi.BASE_URL + "api.php?page=" + page, body.toString(), null,
                new SecureHttpApi.HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                        callback.onFailure(errorResponse);
                    }
                });
    }
}
