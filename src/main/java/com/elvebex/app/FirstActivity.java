/*
 * Signs the user in to the social network from a username and password. On success the credentials
 * are saved as JSON under "credentials" in the "UserAuthentication" preferences, the parsed
 * profile becomes the current account, and MainActivity starts in place of this screen. Either
 * kind of failure shows the same login_failed toast.
 */
package com.elvebex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import instaAPI.InstaApi;
import instaAPI.InstaApiException;

import model.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import parser.ProfileParser;

/** The launcher: signs in to the social network and keeps the credentials for signing in again. */
public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        final EditText usernameInput = (EditText) findViewById(R.id.username);
        final EditText passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed, so spaces in a password are sent as typed.
                signIn(usernameInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
    }

    /**
     * Failure comes two ways: InstaApiException, thrown at once when either field is empty, and
     * onFailure, for a rejected or failed request.
     */
    private void signIn(final String username, final String password) {
        try {
            InstaApi.getInstance().login(username, password, new InstaApi.InstaCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject credentials = new JSONObject().put("username", username).put("password", password);
                        // commit writes before returning, so the credentials are stored before
                        // MainActivity starts.
                        getSharedPreferences("UserAuthentication", MODE_PRIVATE).edit()
                                .putString("credentials", credentials.toString()).commit();
                    } catch (JSONException e) {
                        // When the JSON can't be built, sign-in still goes on, only without stored
                        // credentials.
                        e.printStackTrace();
                    }
                    // Must come before startActivity, since MainActivity.onCreate reads the
                    // current user's id at once.
                    AccountManager.getInstance().setUser(new ProfileParser().parse(response, true));
                    // Both statics receive the same username.
                    MainActivity.userName = username;
                    MainActivity.username = username;
                    startActivity(new Intent(FirstActivity.this, MainActivity.class));
                    // Finishing removes this screen, so Back from the home screen doesn't return
                    // to sign-in.
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                    Toast.makeText(FirstActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
                }
            });
        } catch (InstaApiException e) {
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
        }
    }
}
