/*
 * Holds whether an account is private, read from the is_private field of a friendship-status JSON
 * answer; parse throws JSONException when that field is absent or can't be read as a boolean.
 */
package parser;

import org.json.JSONException;
import org.json.JSONObject;

/** The social network's answer on an account's friendship status. */
public class FriendshipStatus {
    private final boolean isPrivate;

    private FriendshipStatus(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public static FriendshipStatus parse(JSONObject json) throws JSONException {
        return new FriendshipStatus(json.getBoolean("is_private"));
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
