/*
 * Runs the parsers on answers that InstaApi gets from the test server after a sign-in. Each call
 * passes an InstaCallback that stores the answer in an AtomicReference, and the test waits until
 * that reference is set. ProfileParser reads the sign-in and profile answers, MediaParser reads a
 * likes page and the page after it, and FriendshipStatus reads the private flag. The last test
 * checks that a call without a session reaches onError and that a call without an account id
 * throws before sending.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvebex.app.AppTestSupport;

import instaAPI.InstaApi;
import instaAPI.InstaApiException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import model.MediaData;
import model.User;

import org.json.JSONObject;
import org.junit.Test;

public class ParsersTest extends AppTestSupport {
    private final InstaApi api = InstaApi.getInstance();

    /** A callback that keeps the answer, or the failure's status under "failed". */
    private static InstaApi.InstaCallback keep(AtomicReference<JSONObject> answer) {
        return new InstaApi.InstaCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer.set(response);
            }

            @Override
            public void onError(int statusCode, Throwable error, JSONObject errorResponse) {
                // Keeping the error body means a failure also ends the wait in call(), so a test
                // can read its message; a null body would never satisfy the wait's condition.
                answer.set(errorResponse);
            }
        };
    }

    private JSONObject call(Call call) throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        call.send(keep(answer));
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    interface Call {
        void send(InstaApi.InstaCallback callback) throws InstaApiException;
    }

    @Test
    public void profilesOfTheSignInAndOfTheProfileAnswers() throws Exception {
        User signedIn = new ProfileParser().parse(call(c -> api.login("reza.shop", "reza-1234", c)), true);
        assertEquals("1002", signedIn.getId());
        assertEquals("reza.shop", signedIn.getUsername());
        JSONObject profile = call(api::getProfile);
        assertEquals("1002", new ProfileParser().parse(profile, false).getId());
        // The same profile answer gives null when parsed as a sign-in answer, so the flag picks
        // which of the two answers parse reads.
        assertNull(new ProfileParser().parse(profile, true));
    }

    @Test
    public void mediaPagesFollowTheLastItem() throws Exception {
        call(c -> api.login("sara.art", "sara-1234", c));
        JSONObject first = call(c -> api.fetchLikes("1001", c));
        ArrayList<MediaData> page = new MediaParser().parse(first);
        assertEquals(18, page.size());
        assertEquals("1001_25", page.get(0).getId());
        assertEquals("http://pics.example/1001_25.png", page.get(0).getImageUrl());
        assertTrue(first.getBoolean("more_available"));
        // The first page holds 18 items, newest first, from 1001_25 down to 1001_8; asking for the
        // page after 1001_8 gives the last 7, 1001_7 down to 1001_1, with more_available false.
        JSONObject next = call(c -> api.fetchMoreLikes("1001", page.get(17).getId(), c));
        assertEquals("1001_7", new MediaParser().parse(next).get(0).getId());
        assertEquals(7, new MediaParser().parse(next).size());
        assertFalse(next.getBoolean("more_available"));
    }

    @Test
    public void friendshipStatusTellsAPrivateAccount() throws Exception {
        call(c -> api.login("sara.art", "sara-1234", c));
        assertTrue(FriendshipStatus.parse(call(c -> api.getFriendshipStatus("1002", c))).isPrivate());
        assertFalse(FriendshipStatus.parse(call(c -> api.getFriendshipStatus("1001", c))).isPrivate());
    }

    @Test
    public void withoutASessionTheFailureReachesOnError() throws Exception {
        call(c -> api.login("sara.art", "sara-1234", c));
        // A fresh server holds no sessions, so the session from the sign-in above is unknown to it
        // and fetchComments gets the login_required failure.
        server.stop();
        server = stubserver.StubServer.start();
        assertEquals("login_required", call(api::fetchComments).getString("message"));
        try {
            // A null account id must make fetchLikes throw InstaApiException itself; if the call
            // returns, the next line fails the test.
            api.fetchLikes(null, keep(new AtomicReference<>()));
            throw new AssertionError("a call without its account was sent");
        } catch (InstaApiException expected) {
            // refused before anything is sent
        }
    }
}
