/*
 * Lets the user order a chosen number of comments on one media item, paying coins per comment at a
 * rate set by option check boxes. onCreate loads the list of suggested comments from the server,
 * binds the views, sets an initial count from the cached balance and shows a loading dialog.
 * onResume then fetches the server balance through loadUserInfo, which closes that dialog and
 * recalculates the count. The submit button checks that comments are selected in the SessionStore,
 * asks for confirmation, checks that the account is not private, and then submitOrder sends the
 * order. The shared fields coinMultiplier, likesCount and userCoins are all redrawn through
 * updateCoinDisplay.
 */
package com.elvebex.app;

import ServerAPI.CommentApi;
import ServerAPI.SecureHttpApi;

import data.CommentAdapter;
import data.SelectedUser;
import data.SessionStore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import model.AccountManager;
import model.MediaData;

import parser.FriendshipStatus;
import parser.ProfileParser;

import com.MOHSEN007485.InstaFalower.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.elvebex.app.MainActivity.MainActivity;
import com.squareup.picasso.Picasso;

import instaAPI.InstaApi;
import instaAPI.InstaApiException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AppLogger;
import utility.ViewHelper;

public class GecommentMedia extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static String logTag = "MediaFragment";
    /**
     * Code that handleStatusCode sends to onRefreshRequested; showConfirmDialog uses it when there
     * is nothing to order.
     */
    private final int refreshAction = 4;
    /**
     * Shown at the end of onCreate and not cancelable; each outcome of loadUserInfo dismisses it,
     * including a failed registration.
     */
    ProgressDialog loadingDialog;
    ImageView menuIcon;
    AQuery requester;
    MediaData mediaData;
    TextView freeCoinText;
    RecyclerView commentList;
    public SessionStore store;
    private Activity activity;
    private Context context;
    private ImageView mediaImage;
    private String mediaId;
    private TextView likeCountText;
    private TextView coinCostText;
    private TextView coinsText;
    private CheckBox boyCheck;
    private CheckBox girlCheck;
    private CheckBox genderFilterCheck;
    private CheckBox descriptionCheck;
    private TextView boyLabel;
    private TextView girlLabel;
    private SeekBar likesSeekBar;
    private CardView nextCard;
    private CardView submitCard;
    private RecyclerView.Adapter commentAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Balance as last read, first from AccountManager in onCreate and then from the server in
     * loadUserInfo; it sets the seek bar maximum and the affordability check in submitOrder.
     */
    private int userCoins;
    /**
     * Coins charged per comment: 2 as the base, plus 1 with the description box and plus 2 with
     * the gender filter box, so both boxes give 5 and 10 comments cost 50.
     */
    private int coinMultiplier = 2;
    /**
     * Number of comments to order; set by the seek bar listener and by the balance rules in
     * onCreate and loadUserInfo.
     */
    private long likesCount = 0;
    private String grayColor = "#5c5c5c";
    private String commentText;
    private ProgressDialog waitDialog;
    public int maxLikes = 10;
    private AccountManager wallet = AccountManager.getInstance();
    private CommentApi orderClient = CommentApi.getInstance();
    /**
     * Overwritten from the SessionStore every time getSelectedIds runs.
     */
    public static ArrayList<SelectedUser> selectedItems = new ArrayList<>();
    /**
     * Comma-terminated id list rebuilt by getSelectedIds, for example "12,34,".
     */
    public String selectedIds = "";
    InstaApi instaClient = InstaApi.getInstance();

    /**
     * Keeps the boy and girl boxes mutually exclusive: checking one unchecks the other. That
     * unchecking fires this method again with update false, which does nothing, so the calls do
     * not loop.
     */
    private void updateGenderChecks(boolean isBoy, boolean update) {
        if (update) {
            if (isBoy) {
                girlCheck.setChecked(false);
            } else {
                boyCheck.setChecked(false);
            }
            updateCoinDisplay();
        }
    }

    /**
     * Dispatches on a status code; only refreshAction is handled, and any other code does nothing.
     */
    private void handleStatusCode(int statusCode) {
        switch (statusCode) {
            case refreshAction:
                onRefreshRequested();
                break;

        }

    }

    /**
     * Turning the gender filter on adds 2 to the rate, enables both boxes and checks girl by
     * default. That check fires updateGenderChecks, which clears boy. Turning it off unchecks and
     * greys both boxes and takes the 2 back off. The plus and minus must stay paired, because
     * submitOrder rebuilds the rate from the boxes and the next toggle adjusts from there.
     */
    private void setGenderOptionsEnabled(boolean enable) {
        if (enable) {
            coinMultiplier += 2;
            boyCheck.setClickable(true);
            boyCheck.setEnabled(true);
            girlCheck.setEnabled(true);
            girlCheck.setClickable(true);
            girlCheck.setChecked(true);
            boyLabel.setTextColor(Color.BLACK);
            girlLabel.setTextColor(Color.BLACK);
        } else {
            boyCheck.setClickable(false);
            boyCheck.setEnabled(false);
            boyCheck.setChecked(false);
            girlCheck.setClickable(false);
            girlCheck.setEnabled(false);
            girlCheck.setChecked(false);
            boyLabel.setTextColor(Color.parseColor(grayColor));
            girlLabel.setTextColor(Color.parseColor(grayColor));
            coinMultiplier -= 2;
        }
        updateCoinDisplay();
    }

    /**
     * Adds or removes the 1-coin surcharge for the description option and redraws the totals.
     */
    private void toggleDescriptionCost(boolean increase) {
        if (increase) {
            coinMultiplier += 1;
        } else {
            coinMultiplier -= 1;
        }
        updateCoinDisplay();
    }

    /**
     * The label shows twice the current progress as a negative number, so progress 15 reads "-30".
     * It uses a fixed factor of 2, not coinMultiplier.
     */
    private void setupLikesSeekBar() {
        freeCoinText.setText("-" + String.valueOf(likesSeekBar.getProgress() * 2));
        ViewHelper.applyFont(this, freeCoinText);
        ViewHelper.refreshTextStyle(this, freeCoinText);
        likesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Zero is pushed up to one, so at least one comment is always selected.
                // setProgress(1) triggers this listener again with 1.
                if (progress == 0) {
                    progress = 1;
                    seekBar.setProgress(1);
                }
                // A drag writes the count straight into likesCount, and updateCoinDisplay then
                // reprices it at the current rate.
                likesCount = progress;
                freeCoinText.setText("-" + String.valueOf(seekBar.getProgress() * 2));
                ViewHelper.applyFont(GecommentMedia.this, freeCoinText);
                ViewHelper.refreshTextStyle(GecommentMedia.this, freeCoinText);
                updateCoinDisplay();
            }
        });
    }

    /**
     * Asks the server for the current user's balance, stores coins and gems in AccountManager and
     * recalculates how many comments to offer. The server calls back into one of the two handlers
     * below.
     */
    private void loadUserInfo() {
        try {
            orderClient.getUserInfo(
                    wallet.getCurrentUser().getId(),
                    new CommentApi.ApiCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            AppLogger.log(logTag, ";SHandle GetUI" + response);
                            try {
                                // "user" is false for an unknown account, which is then registered
                                // and its new balance loaded. When "user" is an object, getBoolean
                                // throws, the catch swallows it, and parsing continues below.
                                if (response.has("user") && !response.getBoolean("user")) {
                                    // After a successful registration this method calls itself
                                    // again, so the new account's balance is loaded through the
                                    // normal path.
                                    orderClient.registerUser(new SecureHttpApi.HttpCallback() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            loadUserInfo();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                                            try {
                                                // Registration failed, so the loading dialog is
                                                // closed here and the user is told to restart; no
                                                // balance is loaded.
                                                loadingDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(context, R.string.sry_restart_app, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                    return;
                                }
                            } catch (Exception ignored) {

                            }
                            try {
                                // Reached when "user" is an object. A missing key or field throws
                                // JSONException, which is only printed, and the dialog then stays
                                // open.
                                JSONObject jsonResponse = response.getJSONObject("user");
                                int gems = jsonResponse.getInt("gem");
                                int coins = jsonResponse.getInt("coin");
                                wallet.setCoins(coins);
                                wallet.setGems(gems);
                                userCoins = coins;

                                // Count rules: a negative balance gives 0. Under 100 coins gives
                                // as many as the balance buys, e.g. 37 coins at rate 2 gives 18.
                                // 200 coins or more gives 100. From 100 to 199 gives 100 divided
                                // by the rate, e.g. rate 5 gives 20.
                                if (userCoins < 0) {
                                    likesCount = 0;
                                } else if (userCoins < 100) {
                                    likesCount = userCoins / coinMultiplier;
                                } else if (userCoins >= 200) {
                                    likesCount = 100;
                                } else {
                                    likesCount = 100 / coinMultiplier;
                                }
                                if (loadingDialog != null) {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                        AppLogger.log(logTag, ";SHandle e.getMessage()" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                                // Redraws the texts and resets the seek bar maximum to the newly
                                // loaded balance.
                                updateCoinDisplay();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(JSONObject response) {
                            // A failed lookup only closes the dialog; userCoins and likesCount
                            // keep the values from onCreate.
                            AppLogger.log(logTag, ";FHandle GetUI" + response);
                            if (loadingDialog != null) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // getUserInfo itself can throw JSONException before any request is made; in that case
            // the loading dialog is not dismissed.
            AppLogger.log(logTag, ";SHandle e.JSONException()" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void openShop() {
        Intent intent = new Intent(context, ShopTab.class);
        activity.startActivity(intent);
    }

    private void showConfirmDialog() {
        // With nothing to order, no dialog is shown and control goes to handleStatusCode instead.
        if (likesCount <= 0) {
            handleStatusCode(refreshAction);
        } else {
            String dialogText = "";
            dialogText += "آیا از ثبت درخواست ";
            // The message gives the count and the total cost, count times rate; for example 10
            // comments at rate 3 shows 30.
            dialogText += ViewHelper.formatNumber(String.valueOf(likesCount)) + " ";
            dialogText += "کامنت و کم شدن ";
            dialogText += ViewHelper.formatNumber(String.valueOf(likesCount * coinMultiplier)) + " ";
            dialogText += "سکه کامنت مطمئنید؟";
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(dialogText);
            dialogBuilder.setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Confirming does not submit straight away. The friendship status of the
                        // current user is fetched first, and submitOrder runs only when the
                        // account is not private.
                        instaClient.getFriendshipStatus(wallet.getCurrentUser().getId(), new InstaApi.InstaCallback() {
                            @Override
                            public void onError(int statusCode, Throwable error, JSONObject errorResponse) {
                                // A request error shows the generic order-failed toast; a parse
                                // error in onSuccess is only printed and nothing is shown.
                                Toast.makeText(context, R.string.order_inserdet_fail, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                AppLogger.log(logTag, ";GetFriendshipStatus GetFriendshipStatus " + response);
                                try {
                                    FriendshipStatus friendshipStatus = FriendshipStatus.parse(response);

                                    if (friendshipStatus.isPrivate()) {
                                        // A private account gets an information dialog, and no
                                        // order is sent.
                                        new AlertDialog.Builder(GecommentMedia.this)
                                                .setMessage(R.string.set_public_des_like)
                                                .setPositiveButton(R.string.ok,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        }).show();

                                    } else {
                                        submitOrder();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }


                        });
                    } catch (InstaApiException e) {
                        e.printStackTrace();
                    }

                }
            });
            dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialogBuilder.show();

        }
    }

    private void submitOrder() {

        // The wait dialog cannot be cancelled, so each path below (shop, no, success, failure)
        // dismisses it explicitly.
        waitDialog = new ProgressDialog(activity);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setMessage(context.getResources().getString(R.string.PLEASE_WAIT));
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.show();
        String textRequest = null;
        if (descriptionCheck.isChecked()) {
            textRequest = commentText;
        }
        // 1 = boy, 0 = girl, -1 = no gender filter
        int gender = -1;
        if (genderFilterCheck.isChecked()) {
            if (boyCheck.isChecked()) {
                gender = 1;
            } else if (girlCheck.isChecked()) {
                gender = 0;
            }
        }
        // The multiplier is rebuilt from the boxes, so the price sent is the one shown and the
        // toggles that follow stay paired with the boxes.
        coinMultiplier = 2;
        if (descriptionCheck.isChecked()) {
            coinMultiplier += 1;
        }
        if (genderFilterCheck.isChecked()) {
            coinMultiplier += 2;
        }
        // Refuses when the total is more than the balance or the balance is zero or negative. For
        // example 120 coins, 30 comments at rate 5 costs 150, so the not-enough-coins dialog
        // appears.
        if (userCoins < likesCount * coinMultiplier || userCoins <= 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.not_enough_coins);
            dialogBuilder.setPositiveButton("افزودن سکه",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                waitDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The positive button leads to the shop so the user can buy coins.
                            openShop();
                        }
                    }
            );
            dialogBuilder.setNegativeButton(R.string.no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                waitDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
            // Not cancelable, so the dialog can only close through a button, and both buttons also
            // close waitDialog.
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } else {
            if (textRequest != null) {
                try {
                    URLEncoder.encode(textRequest, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }

            try {
                // user id, media id, comment count, cost per comment, selected comment ids, gender
                orderClient.submitCommentOrder(wallet.getCurrentUser().getId(),
                        mediaData.getId(),
                        likesCount,
                        coinMultiplier,
                        getSelectedIds().substring(0, getSelectedIds().length() - 1) + "",
                        gender,
                        new CommentApi.ApiCallback() {

                            // After success the balance is fetched again, so the displayed coins
                            // and the count reflect what the server deducted.
                            @Override
                            public void onSuccess(JSONObject response) {
                                AppLogger.log(logTag, "");
                                ViewHelper.showOrderSuccess(activity);
                                try {
                                    waitDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadUserInfo();
                            }

                            // Failure always shows a toast. A second dialog appears only when the
                            // server's "message" is exactly "Not Enough Coins"; a missing message
                            // only prints.
                            @Override
                            public void onFailure(JSONObject response) {
                                Toast.makeText(context, R.string.order_inserdet_fail, Toast.LENGTH_LONG).show();
                                try {
                                    waitDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (response != null) {
                                        String errorMessage = response.getString("message");
                                        if (errorMessage.equals("Not Enough Coins")) {
                                            new AlertDialog.Builder(GecommentMedia.this)
                                                    .setMessage(R.string.not_enough_coins)
                                                    .setPositiveButton(R.string.ok,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            }).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onRefreshRequested() {
    }


    /**
     * Reloads the selected items from the SessionStore and joins their ids, each followed by a
     * comma. An empty selection returns "", which onClick treats as nothing selected.
     */
    public String getSelectedIds() {
        selectedIds = "";
        selectedItems = store.getSelectedItems();

        for (int i = 0; i < selectedItems.size(); i++) {
            selectedIds += selectedItems.get(i).getId() + ",";
        }
        Log.d("sdsdsd", selectedIds);
        return selectedIds;
    }

    /**
     * The one place where balance, count, cost and seek bar are redrawn. Every change to the rate
     * or count ends here.
     */
    public void updateCoinDisplay() {
        coinsText.setText(String.valueOf(userCoins));
        likeCountText.setText(" کامنت" + String.valueOf(likesCount));
        coinCostText.setText(" سکه" + String.valueOf(coinMultiplier * likesCount));
        // The maximum is the number of comments the balance buys, e.g. 75 coins at rate 3 allows
        // 25. It is set before the progress so the count is kept within it.
        likesSeekBar.setMax(userCoins / coinMultiplier);

        // If this changes the progress it fires the seek bar listener, which writes likesCount and
        // redraws again. The second pass ends because the progress then no longer changes.
        likesSeekBar.setProgress((int) likesCount);
        ViewHelper.refreshLayoutStyle(this, (LinearLayout) findViewById(R.id.cl_main));
    }

    /**
     * Sends each option box to its handler by view id; the log lines have no effect on behaviour.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLogger.log(logTag, ";btnV buttonView " + buttonView);
        AppLogger.log(logTag, ";btnV buttonView getId " + buttonView.getId());
        AppLogger.log(logTag, ";btnV R.id.get_like_girl_sex_check_box " + R.id.get_like_girl_sex_check_box);
        AppLogger.log(logTag, ";enable_boy_cb.isChecked() " + boyCheck.isChecked());
        switch (buttonView.getId()) {
            case R.id.get_like_enable_des_check_box:
                toggleDescriptionCost(isChecked);
                break;
            case R.id.get_like_enable_sex_check_box:
                setGenderOptionsEnabled(isChecked);
                break;
            case R.id.get_like_boy_sex_check_box:
                updateGenderChecks(true, isChecked);
                break;
            case R.id.get_like_girl_sex_check_box:
                updateGenderChecks(false, isChecked);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View btnV) {
        switch (btnV.getId()) {
            case R.id.regchanal:
                // The substring covers the whole string, so this is a plain emptiness test. An
                // empty test shows a "no comment selected" toast instead of the confirmation.
                if (getSelectedIds().substring(0, getSelectedIds().length()).equals("")) {
                    Toast.makeText(getApplicationContext(), "هیچ کامنتی انتخاب نشده است !", Toast.LENGTH_LONG).show();
                } else {
                    showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_comment_media_layout);
        requester = new AQuery(this);
        commentList = (RecyclerView) findViewById(R.id.listv);
        commentList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        final List<String> texts = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        // Fetches the suggested comments. Each entry's "comment" text is added with the id "0". A
        // null response or any parse error leaves the list without an adapter and shows no
        // message.
        String URL = SecureHttpApi.BASE_URL + "api.php?page=post_comment";
        requester.ajax(URL, JSONArray.class,
                new AjaxCallback<JSONArray>() {
                    @Override
                    public void callback(String url, JSONArray response,
                                  AjaxStatus status) {
                        if (response != null) {
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject data = new JSONObject(
                                            response.get(i).toString());

                                    texts.add(data.getString("comment"));
                                    ids.add("0");
                                }
                                commentAdapter = new CommentAdapter(texts, ids);
                                commentList.setAdapter(commentAdapter);
                            } catch (Exception e) {
                            }
                        }
                        // Passes the result on to AQuery's own handling after the list is built.
                        super.callback(url, response, status);
                    }
                });
        // The store is opened and refreshed here because getSelectedIds reads it on every submit
        // click.
        store = new SessionStore(Applications.getInstance());
        store.open();
        store.refresh();
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.cl_main);
        ViewHelper.applyLayoutFont(this, mainLayout);
        ViewHelper.refreshLayoutStyle(this, mainLayout);
        wallet = AccountManager.getInstance();
        // The dialogs, toasts and shop launch used by the later callbacks depend on activity and
        // context, which are set here.
        activity = this;
        context = activity.getApplicationContext();
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mediaImage = (ImageView) findViewById(R.id.getLikeOrderMediaIV);
        likesSeekBar = (SeekBar) findViewById(R.id.get_like_media_seekBar);
        likeCountText = (TextView) findViewById(R.id.photo_with_like_like_count);
        coinsText = (TextView) findViewById(R.id.c2);
        coinCostText = (TextView) findViewById(R.id.get_like_media_like_count);
        freeCoinText = (TextView) findViewById(R.id.freeCoin2);
        boyCheck = (CheckBox) findViewById(R.id.get_like_boy_sex_check_box);
        girlCheck = (CheckBox) findViewById(R.id.get_like_girl_sex_check_box);
        genderFilterCheck = (CheckBox) findViewById(R.id.get_like_enable_sex_check_box);
        descriptionCheck = (CheckBox) findViewById(R.id.get_like_enable_des_check_box);
        boyLabel = (TextView) findViewById(R.id.get_like_boy_tv);
        girlLabel = (TextView) findViewById(R.id.get_like_girl_tv);
        TextView subtitleLabel = (TextView) findViewById(R.id.textView5);
        TextView titleLabel = (TextView) findViewById(R.id.titr);

        ViewHelper.applyFont(this, titleLabel);
        ViewHelper.applyFont(this, subtitleLabel);
        TextView captionText1 = (TextView) findViewById(R.id.c1);
        ViewHelper.applyFont(this, captionText1);
        ViewHelper.applyFont(this, coinsText);
        nextCard = (CardView) findViewById(R.id.next);
        nextCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitCard = (CardView) findViewById(R.id.regchanal);
        submitCard.setOnClickListener(this);
        // All four boxes share this activity's onCheckedChanged, which tells them apart by view
        // id.
        genderFilterCheck.setOnCheckedChangeListener(this);
        girlCheck.setOnCheckedChangeListener(this);
        boyCheck.setOnCheckedChangeListener(this);
        descriptionCheck.setOnCheckedChangeListener(this);
        // Starts from the cached balance so the screen has values before the server answers.
        // Unlike loadUserInfo, any balance of 100 or more gives 100 here, e.g. 150 coins shows 100
        // comments.
        userCoins = wallet.getCoins();

        AppLogger.log(logTag, "user_coins  " + userCoins);

        if (userCoins < 0) {
            likesCount = 0;
        } else if (userCoins < 100) {
            likesCount = userCoins / coinMultiplier;
        } else {
            likesCount = 100;
        }

        // This runs before setupLikesSeekBar attaches its listener, so the first setProgress does
        // not go through that listener.
        updateCoinDisplay();
        Intent intent = getIntent();

        // The media comes from an intent extra. Without it an empty MediaData is used, so later
        // getId and image calls still have an object.
        mediaData = intent.getParcelableExtra("MEDIA_DATA_BUNDLE_GET_LIKE_PHOTO_TAG");
        if (mediaData == null) {
            mediaData = new MediaData();
        }
        mediaId = mediaData.getId();
        Picasso.with(activity).load(mediaData.getImageUrl()).placeholder(R.drawable.empty).into(mediaImage);
        setupLikesSeekBar();
        // Covers the screen until the balance request in onResume finishes.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getString(R.string.PLEASE_WAIT));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Runs on every return to the screen, so coming back from the shop fetches the balance again.
     * If AccountManager is missing, the profile is loaded and stored first, then the balance. A
     * profile error does nothing, and loadingDialog stays open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wallet == null) {
            try {
                instaClient.getProfile(new InstaApi.InstaCallback() {
                    @Override
                    public void onError(int statusCode, Throwable error, JSONObject errorResponse) {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        wallet = AccountManager.getInstance();
                        wallet.setUser(new ProfileParser().parse(response, false));
                        loadUserInfo();
                    }


                });
            } catch (InstaApiException e) {
                e.printStackTrace();
            }
        } else {
            loadUserInfo();
        }
    }

}
