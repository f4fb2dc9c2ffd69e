package parser;

import model.User;

import org.json.JSONObject;

/** Reads the account of a sign-in answer (logged_in_user) or of a profile answer (user). */
public class ProfileParser {
    /** Null when the answer holds no account. */
    public User parse(JSONObject json, boolean fromLogin) {
        JSONObject user = json.optJSONObject(fromLogin ? "logged_in_user" : "user");
        return user == null ? null : new User(user.optString("pk"), user.optString("username"));
    }
}
