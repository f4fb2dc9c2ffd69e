/*
 * Shows comments fetched by the API client in a three-column staggered grid with paging, and
 * recovers from an expired session. onCreate fills in the title and coin count, binds the views
 * and calls reloadComments, which resets items and the adapter, shows the blocking dialog and
 * calls loadFirstPage. Scrolling near the end calls loadNextPage, which appends the next page
 * after the last item's id. When a request fails with message login_required, the credentials
 * stored in the UserAuthentication preferences are used to log in again, and a successful login
 * restarts loading through reloadComments. A failed re-login on the first page deletes two saved
 * files and restarts the application.
 */
package com.elvebex.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ItemAdapter;

import model.AccountManager;
import model.MediaData;

import parser.MediaParser;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import instaAPI.InstaApi;
import instaAPI.InstaApiException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utility.ScrollListener;
import utility.ViewHelper;

public class GetcommentActivity extends AppCompatActivity {
    AccountManager accountManager = AccountManager.getInstance();
    private static String logTag = "GetLikeOrderFragment";
    boolean refreshing = false;
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    private ProgressBar progressBar;
    private ItemAdapter commentAdapter;
    ArrayList<MediaData> items;
    private boolean hasMore = false;
    InstaApi apiClient = InstaApi.getInstance();
    ProgressDialog loadingDialog;
    ImageView menuButton;
    /**
     * Read once in onCreate for display and not refreshed while the screen is open.
     */
    private int coinBalance;

    // Schedules FirstActivity to start again shortly, then ends the process
    public static void restartApplication() {
        Intent intent = new Intent(Applications.getContext(), FirstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Request code 123456 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with
        // the same code; the RTC alarm fires about 1000 ms later, after System.exit below has
        // ended this process, and does not wake a sleeping device.
        PendingIntent mPendingIntent = PendingIntent.getActivity(Applications.getContext(), 123456, intent,PendingIntent.FLAG_CANCEL_CURRENT);      AlarmManager mgr = (AlarmManager) Applications.getContext().getSystemService(ALARM_SERVICE);     mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }

    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.PLEASE_WAIT));
        loadingDialog.show();
    }

    private void dismissLoadingDialog(){
        // Does nothing when no dialog exists or it is already closed, so the several callback
        // paths can each call it; exceptions from cancel are printed and swallowed.
        if(loadingDialog != null && loadingDialog.isShowing()){
            try {
                loadingDialog.cancel();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setupRecyclerView(){

        commentAdapter = createAdapter();
        recyclerView.setAdapter(commentAdapter);

        // Three vertical columns; the ScrollListener calls onLoadMore when scrolling nears the
        // end, and onLoadMore shows an 80 by 80 pixel footer spinner before paging.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setOnScrollListener(new ScrollListener(staggeredGridLayoutManager, ScrollListener.getThreshold(), recyclerView) {
            @Override
            public void onLoadMore() {
                if (hasMore && items != null){
                    setProgressVisibility(80,80,View.VISIBLE);
                    loadNextPage();
                }
            }
        });

    }

    /**
     * Requests the first page of comments; the callback, not a return value, delivers the result,
     * and both outcomes close the loading dialog.
     */
    private void loadFirstPage(){
        try {
            apiClient.fetchComments(new InstaApi.InstaCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (refreshing) {
                        refreshing = false;
                        items.clear();
                        commentAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                    MediaParser commentParser = new MediaParser();
                    // items is reassigned to a new list, so setupRecyclerView below creates a new
                    // adapter from it.
                    items = commentParser.parse(json);
                    hasMore = false;

                    dismissLoadingDialog();

                    try {
                        // A missing or non-boolean more_available makes getBoolean throw, which
                        // leaves hasMore false and stops paging.
                        hasMore = json.getBoolean("more_available");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hasMore = false;
                    }

                    setupRecyclerView();

                    setProgressVisibility(1, 1, View.GONE);
                }

                @Override
                public void onFailure(int status, Throwable error, JSONObject json) {
                    dismissLoadingDialog();
                    try {
                        // A null json throws NullPointerException here, and the catch below shows
                        // the connection error toast; a json without a message key makes get throw
                        // JSONException, which reaches the generic catch and is only logged.
                        Log.d("Tab_req\u0640freecoin", json.toString());
                        if(json.get("message").equals("login_required")){
                            Log.d("Tab_req\u0640freecoin  Login", "Field"   );
                            // The stored value must be JSON with username and password fields;
                            // otherwise a JSONException ends this path in the generic catch.
                            String username = getStoredUsername("UserAuthentication");

                            Log.d("Tab_req\u0640freecoin  Login", username);
                            apiClient.login(username, getStoredPassword("UserAuthentication"),
                                    new InstaApi.InstaCallback() {
                                        @Override
                                        public void onSuccess(JSONObject json) {
                                            Log.d("Tab_req\u0640freecoin  Login", "OnSuccess");
                                            dismissLoadingDialog();
                                            setProgressVisibility(1, 1, View.GONE);
                                            // Starts the whole first-page load again under the
                                            // restored session.
                                            reloadComments();
                                        }

                                        @Override
                                        public void onFailure(int status, Throwable error, JSONObject json) {
                                            Log.d("Tab_req\u0640freecoin  Login", "OnFailure");
                                            // Both files sit under the instamember folder of
                                            // external storage and are named from
                                            // MainActivity.userName, one plain and one with the
                                            // _login suffix; delete returns false without throwing
                                            // when a file is absent.
                                            String pathMainXml = Environment.getExternalStorageDirectory().getPath()+ "/instamember/" + MainActivity.userName + ".xml";
                                            File fileMainXml = new File(pathMainXml);
                                            fileMainXml.delete();

                                            String pathLoginXml = Environment.getExternalStorageDirectory().getPath()+ "/instamember/" + MainActivity.userName + "_login.xml";
                                            File fileLoginXml = new File(pathLoginXml);
                                            fileLoginXml.delete();

                                            Toast.makeText(getApplicationContext(), "\u0627\u06a9\u0627\u0646\u062a \u0634\u0645\u0627 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u0644\u0627\u06af\u06cc\u0646 \u0645\u062c\u062f\u062f \u062f\u0627\u0631\u062f !", Toast.LENGTH_LONG).show();
                                            dismissLoadingDialog();
                                            setProgressVisibility(1, 1, View.GONE);

                                            // Runs restartApplication 1500 ms after the toast
                                            // above has been posted.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    restartApplication();
                                                }
                                            }, 1500);
                                        }
                                    });
                        }
                    } catch (NullPointerException e) {
                        Log.d("Tab_req\u0640freecoin  Login", "NullPointerException");
                        showConnectionError();
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.d("Tab_req\u0640freecoin  Login", "Exception");
                        e.printStackTrace();
                    }

                }
            });
        } catch (InstaApiException e) {
            showConnectionError();
            dismissLoadingDialog();
            e.printStackTrace();
        }

    }

    private void loadNextPage(){
        // The last item's id is the cursor, so an empty list cannot page; with five items, the id
        // of items.get(4) is sent.
        if (hasMore && items.size() >= 1) {
            try {
                apiClient.fetchMoreComments(items.get(items.size() - 1).getId(), new InstaApi.InstaCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        MediaParser commentParser = new MediaParser();
                        ArrayList<MediaData> nextItems = commentParser.parse(json);
                        for (MediaData item : nextItems) {
                            // Appends into the existing items object, so the current adapter is
                            // only notified below instead of being rebuilt.
                            items.add(item);
                        }
                        nextItems.clear();
                        hasMore = false;

                        try {
                            hasMore = json.getBoolean("more_available");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hasMore = false;
                        }

                        commentAdapter.notifyDataSetChanged();

                        setProgressVisibility(1, 1, View.GONE);
                    }

                    @Override
                    public void onFailure(int status, Throwable error, JSONObject json) {
                        // Unlike the first-page failure, this shows the toast first and then still
                        // tries the login_required recovery.
                        showConnectionError();
                        setProgressVisibility(1, 1, View.GONE);

                        // String.valueOf logs the text null for a missing body, but json.toString
                        // on the next line then throws NullPointerException, which the catch below
                        // turns into a full reload.
                        Log.d("Tab_req\u0640freecoin", String.valueOf(json));
                        try {
                            Log.d("Tab_req\u0640freecoin", json.toString());

                            if(json.get("message").equals("login_required")){

                                Log.d("Tab_req\u0640freecoin  Login", "Field"   );

                                String username = getStoredUsername("UserAuthentication");
                                Log.d("Tab_req\u0640freecoin  Login", username);
                                apiClient.login(username, getStoredPassword("UserAuthentication"),
                                        new InstaApi.InstaCallback() {
                                            @Override
                                            public void onSuccess(JSONObject json) {
                                                Log.d("Tab_req\u0640freecoin  Login", "OnSuccess");

                                                reloadComments();
                                            }

                                            @Override
                                            public void onFailure(int status, Throwable error, JSONObject json) {
                                                // A failed re-login while paging is only logged; the
                                                // items already loaded stay on screen.
                                                Log.d("Tab_req\u0640freecoin  Login", "OnFailure");
                                            }
                                        });
                            }
                        }
                        catch (NullPointerException e)
                        {
                            Log.d("Tab_req\u0640freecoin  Login", "NullPointerException");
                            reloadComments();
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.d("Tab_req\u0640freecoin  Login", "Exception");
                            e.printStackTrace();
                        }
                    }
                });
            } catch (InstaApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens each named preferences file in turn; within a file, each entry's value overwrites
     * member, so the key the map iterates last wins, and only the last file's JSON is used.
     * JSONException propagates when that value is not valid JSON or has no username field. With no
     * file names, credentials stays null and the return line throws NullPointerException.
     */
    public String getStoredUsername(String... filenames) throws JSONException {
        String member = null;
        JSONObject credentials = null;
        for (String filename : filenames) {
            SharedPreferences sharedPref = Applications.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            for (String temp : sharedPref.getAll().keySet())
                member = sharedPref.getString(temp, "error!");
            credentials = new JSONObject(member);
        }
        return credentials.getString("username");
    }

    public void setProgressVisibility(int height, int width, int visibility) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);
        progressBar.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        progressBar.setLayoutParams(params);
    }

    /**
     * Same lookup as getStoredUsername, but returns the password field, so both must be given the
     * same file names to describe one account.
     */
    public String getStoredPassword(String... filenames) throws JSONException {
        String member = null;
        JSONObject credentials = null;
        for (String filename : filenames) {
            SharedPreferences sharedPref = Applications.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            for (String temp : sharedPref.getAll().keySet())
                member = sharedPref.getString(temp, "error!");
            credentials = new JSONObject(member);
        }
        return credentials.getString("password");
    }

    /**
     * Resets paging from scratch with a new empty list and adapter, a hidden footer and the
     * blocking dialog, then requests the first page again. recyclerView, progressBar and
     * bottomLayout must already be bound.
     */
    void reloadComments()
    {

        items = new ArrayList<MediaData>();
        accountManager = AccountManager.getInstance();
        commentAdapter = createAdapter();
        recyclerView.setAdapter(commentAdapter);
        setupRecyclerView();
        setProgressVisibility(1, 1, View.GONE);
        showLoadingDialog();
        loadFirstPage();
    }

    public ItemAdapter createAdapter(){

        // Built from whatever list items refers to at the moment of the call, so a new adapter
        // follows each reassignment of items.
        commentAdapter = new ItemAdapter(context,activity,items,0);
        return commentAdapter;
    }

    public void showConnectionError(){
        // Uses the application context set in onCreate, so it works from network callbacks only
        // after onCreate has run.
        Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_like_order_layout);

        activity = GetcommentActivity.this;
        context = activity.getApplicationContext();


        TextView coinsText = (TextView) findViewById(R.id.c2);
        TextView titr = (TextView) findViewById(R.id.titr);
        // The layout is the same get_like_order_layout used for likes, so the title is overwritten
        // here in code.
        titr.setText("\u06a9\u0627\u0645\u0646\u062a \u062c\u0645\u0639 \u06a9\u0646");
        coinBalance = accountManager.getCoins();
        // Shows the coin count read from AccountManager, followed by a fixed suffix.
        coinsText.setText(String.valueOf(coinBalance)+" \u0633\u06a9\u0640\u0640\u0647");
        ViewHelper.applyRtl(GetcommentActivity.this, titr);
        ViewHelper.applyFont(GetcommentActivity.this, titr);
        ViewHelper.applyFont(GetcommentActivity.this, coinsText);
        ViewHelper.applyRtl(GetcommentActivity.this, coinsText);

        recyclerView = (RecyclerView) findViewById(R.id.rv_get_like_order_profile);


        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity and finishes this screen, the same as the back key.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Both views must be bound before reloadComments, which calls setProgressVisibility on
        // them at once.
        progressBar = (ProgressBar) findViewById(R.id.fl_pb);
        bottomLayout = (LinearLayout) findViewById(R.id.follow_like_bottom_ll);

        reloadComments();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen; the event is then still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
