/*
 * Shows the likes of one media item, chosen by the static mediaId, in a three-column staggered
 * grid that loads more as the user scrolls. onCreate binds the views, installs an adapter over an
 * empty list, shows a blocking progress dialog and calls loadFirstPage. When the first page
 * arrives, its callback replaces items with the parsed page, reads more_available into hasMore and
 * rebuilds the adapter through setupRecyclerView. Scrolling near the end calls onLoadMore, which
 * shows the footer spinner and calls loadNextPage; that method appends the next page, using the
 * last item's id as the cursor. The view fields must be bound before setProgressVisibility is
 * first called.
 */
package com.elvebex.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utility.ScrollListener;
import utility.ViewHelper;

public class Get0therLikeActivity extends AppCompatActivity {

    AccountManager accountManager = AccountManager.getInstance();
    private static String logTag = "GetLikeOrderFragment";
    boolean refreshing = false;
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    private ProgressBar progressBar;
    private ItemAdapter likeAdapter;
    /**
     * Both fetch calls read this, and onCreate starts loading at once, so it must hold the target
     * media id before this activity is created.
     */
    public static String mediaId;
    ArrayList<MediaData> items;
    /**
     * True only while the last response reported more_available; both onLoadMore and loadNextPage
     * check it before asking for another page.
     */
    private boolean hasMore = false;
    InstaApi apiClient = InstaApi.getInstance();
    ProgressDialog loadingDialog;
    ImageView menuButton;

    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.PLEASE_WAIT));
        loadingDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already closed, so each callback path
     * can call it; any exception from cancel is printed and swallowed.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            try {
                loadingDialog.cancel();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setupRecyclerView(){

        likeAdapter = createAdapter();
        recyclerView.setAdapter(likeAdapter);

        // Lays the grid out in three vertical columns; the ScrollListener gets this manager and
        // the shared threshold and calls onLoadMore when scrolling nears the end.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setOnScrollListener(new ScrollListener(staggeredGridLayoutManager, ScrollListener.getThreshold(), recyclerView) {
            @Override
            public void onLoadMore() {
                if (hasMore && items != null){
                    // The footer spinner is shown at 80 by 80 pixels before the request; either
                    // loadNextPage callback hides it again.
                    setProgressVisibility(80,80,View.VISIBLE);
                    loadNextPage();
                }
            }
        });

    }

    /**
     * Requests the first page of likes for mediaId; the result arrives on the callback, not as a
     * return value, and both outcomes close the loading dialog.
     */
    private void loadFirstPage(){
        try {
            apiClient.fetchLikes(mediaId, new InstaApi.InstaCallback() {
                @Override
                public void onFailure(int status, Throwable error, JSONObject json) {
                    showConnectionError();
                    dismissLoadingDialog();
                    setProgressVisibility(1, 1, View.GONE);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    if (refreshing) {
                        refreshing = false;
                        items.clear();
                        likeAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                    MediaParser mediaParser = new MediaParser();
                    // items now refers to a new list, so setupRecyclerView further down creates a
                    // new adapter from it.
                    items = mediaParser.parse(json);
                    hasMore = false;

                    dismissLoadingDialog();

                    try {
                        // getBoolean throws when the key is absent or not a boolean, so a response
                        // without more_available leaves hasMore false and ends paging.
                        hasMore = json.getBoolean("more_available");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hasMore = false;
                    }

                    setupRecyclerView();

                    setProgressVisibility(1, 1, View.GONE);
                }
            });
        } catch (InstaApiException e) {
            showConnectionError();
            dismissLoadingDialog();
            e.printStackTrace();
        }

    }

    private void loadNextPage(){
        // The last item's id is the cursor for the next request, so an empty list cannot page;
        // with three items, the id of items.get(2) is sent.
        if (hasMore && items.size() >= 1) {
            try {
                apiClient.fetchMoreLikes(mediaId, items.get(items.size() - 1).getId(), new InstaApi.InstaCallback() {
                    @Override
                    public void onFailure(int status, Throwable error, JSONObject json) {
                        showConnectionError();
                        setProgressVisibility(1, 1, View.GONE);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        MediaParser mediaParser = new MediaParser();
                        ArrayList<MediaData> nextItems = mediaParser.parse(json);
                        for (MediaData item : nextItems) {
                            // Appends to the same items object instead of replacing it, so the
                            // current adapter is only notified below rather than rebuilt.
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

                        likeAdapter.notifyDataSetChanged();

                        setProgressVisibility(1, 1, View.GONE);
                    }
                });
            } catch (InstaApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first argument becomes the width and the second the height of the
     * LinearLayout.LayoutParams, in pixels; each caller passes equal values, 1 by 1 when hiding
     * and 80 by 80 when showing.
     */
    public void setProgressVisibility(int height, int width, int visibility) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);
        progressBar.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        progressBar.setLayoutParams(params);
    }

    public ItemAdapter createAdapter(){

        // Built from whatever list items refers to at the moment of the call, so a new adapter is
        // created each time items is reassigned.
        likeAdapter = new ItemAdapter(context,activity ,items,0);
        return likeAdapter;
    }

    public void showConnectionError(){
        // Uses the application context stored in onCreate, so context must be set before any
        // failure callback can run.
        Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_like_order_layout);

        activity = Get0therLikeActivity.this;
        context = activity.getApplicationContext();


        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout.setVisibility(View.GONE);
        TextView titr = (TextView) findViewById(R.id.titr);
        ViewHelper.applyFont(Get0therLikeActivity.this, titr);
        recyclerView = (RecyclerView) findViewById(R.id.rv_get_like_order_profile);


        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These two views must be found before the first setProgressVisibility call below.
        progressBar = (ProgressBar) findViewById(R.id.fl_pb);
        bottomLayout = (LinearLayout) findViewById(R.id.follow_like_bottom_ll);

        items = new ArrayList<MediaData>();

        accountManager = AccountManager.getInstance();

        // Gives the grid an adapter over the empty list before any response comes in;
        // setupRecyclerView then replaces it.
        likeAdapter = createAdapter();
        recyclerView.setAdapter(likeAdapter);

        setupRecyclerView();
        setProgressVisibility(1, 1, View.GONE);

        // The dialog cannot be cancelled by the user and stays up until a loadFirstPage callback
        // dismisses it.
        showLoadingDialog();

        loadFirstPage();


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
