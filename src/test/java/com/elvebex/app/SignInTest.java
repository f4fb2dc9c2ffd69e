/*
 * Signs in through the first screen. Good credentials finish it, start home, set the current user
 * and username, and store username and password as JSON in the UserAuthentication preferences. A
 * wrong password shows the login-failed toast and starts nothing.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import model.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestSupport {

    @Test
    public void goodCredentialsOpenHomeAndAreStored() throws Exception {
        FirstActivity first = signIn("sara.art", "sara-1234");
        waitFor(first::isFinishing);
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", AccountManager.getInstance().getCurrentUser().getId());
        assertEquals("sara.art", MainActivity.username);
        // Reads the first stored value whatever its key, so this holds only while those
        // preferences keep a single entry.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("UserAuthentication", Context.MODE_PRIVATE)
                .getAll().values().iterator().next().toString();
        JSONObject credentials = new JSONObject(stored);
        assertEquals("sara.art", credentials.getString("username"));
        assertEquals("sara-1234", credentials.getString("password"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        FirstActivity first = signIn("sara.art", "wrong");
        // Any toast ends the wait; the next line checks that it is the failure message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(first.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(!first.isFinishing());
    }
}
