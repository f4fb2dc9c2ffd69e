/*
 * The home screen shows the account's coins and gems and opens one of six screens per button.
 * onCreate wires the buttons through two parallel arrays. Each onResume first shows the balance
 * held in AccountManager, then asks the backend for it. An account the backend reports as unknown
 * is registered and then loaded again.
 */
package com.elvebex.app.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ServerAPI.CommentApi;
import ServerAPI.SecureHttpApi;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.Get0therLikeActivity;
import com.elvebex.app.GetcommentActivity;
import com.elvebex.app.ShopTab;
import com.elvebex.app.otherfalowerGet;
import com.elvebex.app.poshtibani.qouestion;
import com.elvebex.app.view_report;

import model.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import utility.ViewHelper;

/** The home screen: the account's balance and a button for each screen. */
public class MainActivity extends Activity {
    /** The signed-in username, which the other screens send to the backend. */
    public static String userName;
    /**
     * Holds the same username as userName; FirstActivity sets both.
     */
    public static String username;

    /**
     * The shared AccountManager, so a balance that ShopTab updates shows here on the next resume.
     */
    private final AccountManager account = AccountManager.getInstance();
    private TextView coinsText;
    private TextView gemsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        coinsText = (TextView) findViewById(R.id.main_coins);
        gemsText = (TextView) findViewById(R.id.main_gems);
        // The one account id that the app holds is the signed-in account's.
        Get0therLikeActivity.mediaId = account.getCurrentUser().getId();
        // Index i of buttons opens screens[i], so both arrays need the same length and order;
        // btn_shop at index 5 opens ShopTab.
        int[] buttons = {R.id.btn_comments, R.id.btn_media, R.id.btn_followers, R.id.btn_report, R.id.btn_support, R.id.btn_shop};
        Class<?>[] screens = {GetcommentActivity.class, Get0therLikeActivity.class, otherfalowerGet.class,
                view_report.class, qouestion.class, ShopTab.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local, so each listener keeps its own screen instead of the
            // loop's last value.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
        // Runs after the views are set up, so the styling covers the whole layout.
        ViewHelper.refreshLayoutStyle(this, (ViewGroup) findViewById(R.id.main_layout));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The held values show at once, and the network answer replaces them later.
        showBalance();
        loadBalance();
    }

    private void showBalance() {
        coinsText.setText(ViewHelper.formatNumber(account.getCoins() + " سکه"));
        gemsText.setText(ViewHelper.formatNumber(account.getGems() + " سکه فالوئر"));
    }

    /** An account that the backend doesn't know yet is registered, then loaded again. */
    private void loadBalance() {
        try {
            // The current user must already be set, as FirstActivity does before this screen
            // starts.
            CommentApi.getInstance().getUserInfo(account.getCurrentUser().getId(), new CommentApi.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // An unknown account comes back as {"user": false}, and optJSONObject returns
                    // null for a non-object, so null means unregistered.
                    JSONObject user = response.optJSONObject("user");
                    if (user == null) {
                        CommentApi.getInstance().registerUser(new SecureHttpApi.HttpCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Loading again after registration reads the starting balance the
                                // backend gave the new account.
                                loadBalance();
                            }

                            @Override
                            public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                                Toast.makeText(MainActivity.this, R.string.sry_restart_app, Toast.LENGTH_LONG).show();
                            }
                        });
                        // Returning here keeps the unregistered case from writing zeros over the
                        // balance.
                        return;
                    }
                    // optInt yields 0 when a key is missing or not a number.
                    account.setCoins(user.optInt("coin"));
                    account.setGems(user.optInt("gem"));
                    showBalance();
                }

                @Override
                public void onFailure(JSONObject response) {
                    // This covers statuses of 400 or more as well as answers that aren't JSON.
                    Toast.makeText(MainActivity.this, R.string.connection_error, Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
