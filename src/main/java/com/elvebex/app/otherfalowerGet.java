/*
 * Lets the user spend gems on a follow request for another account. onCreate shows the gem balance
 * and fills a list from two parallel arrays. Tapping a row opens a dialog whose first click runs
 * PicLookupTask to check the typed username and show its picture. A successful check sets
 * requestState to 1, so the second click runs FollowRequestTask, which posts the order and reports
 * the outcome. The dialog's cancelText and giftImage are kept in fields so the lookup task can
 * update the open dialog.
 */
package com.elvebex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import model.AccountManager;

import com.MOHSEN007485.InstaFalower.R;
import com.androidquery.AQuery;
import com.elvebex.app.MainActivity.MainActivity;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import utility.ViewUtils;

public class otherfalowerGet extends AppCompatActivity {

    ListView listView;
    CoinListAdapter adapter;
    CheckBox enableDesCheckBox;

    AQuery netClient;
    CircleImageView giftImage;
    TextView cancelText;
    String responseLine;
    String responseBody;
    private int coins;
    /**
     * Parallel to followAmounts and the same length (11); index i of both arrays describes one
     * list row and one order.
     */
    int[] followerCounts = {25,50,75,190,450,900,1700,4300,5100,8000,15000};
    /**
     * The row loop takes its length from this array, so both arrays must keep the same number of
     * entries.
     */
    int[] followAmounts = {10,25,45,100,250,500,1000,2500,3000,5000,10000};
    private String pendingValue = null;
    // 0: username not checked yet, 1: checked, the next click submits the request
    int requestState = 0;
    /**
     * Shared account singleton; only its gem count is read here.
     */
    private AccountManager accountStore = AccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_falower);

        netClient = new AQuery(getApplicationContext());
        TextView coinsLabel = (TextView) findViewById(R.id.c2);
        // Read once at creation and not refreshed after an order, so the label can lag behind the
        // server balance.
        coins = accountStore.getGems();
        coinsLabel.setText(String.valueOf(coins));

        enableDesCheckBox = (CheckBox) findViewById(R.id.get_follower_enable_des_check_box);

        ViewUtils.styleText(this,coinsLabel);
        ViewUtils.styleCounter(this,coinsLabel);


        TextView title = (TextView) findViewById(R.id.titr);
        title.setText("درخواست فالوئر برای دیگران");
        ViewUtils.styleText(this,title);
        ViewUtils.styleText(this,title);
        ImageButton menuButton=(ImageButton) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(intent);
                finish();

            }
        });

        listView = (ListView) findViewById(R.id.coinlist);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // adapter data
        for (int i = 0; i < followAmounts.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Each row map carries the followerCounts value under "count_folower" and the
            // followAmounts value under "get_folower", which CoinListAdapter reads for the row at
            // that index.
            map.put("count_folower",String.valueOf(followerCounts[i]));
            map.put("get_folower",String.valueOf(followAmounts[i]));
            list.add(map);
        }
        adapter = new CoinListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reset for every newly opened dialog, so a username checked in an earlier dialog
                // is never submitted without a new check.
                requestState = 0;
                View dialogView = getLayoutInflater().inflate(R.layout.getname, null);

                final AlertDialog.Builder myDialog = new AlertDialog.Builder(
                        otherfalowerGet.this);
                myDialog.setCancelable(true);
                myDialog.setView(dialogView);
                final AlertDialog dialog = myDialog.create();
                final CardView btn_p=(CardView)dialogView.findViewById(R.id.btn_positive) ;
                final CardView btn_n=(CardView)dialogView.findViewById(R.id.btn_cancell) ;
                final EditText usernameInput=(EditText)dialogView.findViewById(R.id.tv_content) ;
                TextView green=(TextView)dialogView.findViewById(R.id.text);
                // Stored in activity fields rather than locals so PicLookupTask.onPostExecute can
                // relabel this dialog's button and load the picture into its image.
                cancelText = (TextView) dialogView.findViewById(R.id.textcancell);
                cancelText.setText("بررسی");
                giftImage = (CircleImageView) dialogView.findViewById(R.id.iv_gift);
                ViewUtils.styleText(otherfalowerGet.this,usernameInput);
                ViewUtils.styleText(otherfalowerGet.this,green);
                ViewUtils.styleText(otherfalowerGet.this,cancelText);
                btn_n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The btn_cancell card drives both steps: in state 0 it runs the username
                        // lookup, otherwise it submits the order.
                        if (requestState == 0)
                            new PicLookupTask().execute(usernameInput.getText().toString());
                        else {
                            // Arguments arrive as arg0[0]=username,
                            // arg0[1]=followAmounts[position] (stored as count) and
                            // arg0[2]=followerCounts[position] (stored as gems); for row 0 that
                            // sends count=10 and gem=25.
                            new FollowRequestTask().execute(usernameInput.getText().toString(),String.valueOf(followAmounts[position]),String.valueOf(followerCounts[position]));
                            // The dialog closes right after the task starts; the task's result
                            // dialogs are built on the activity, not on this dialog.
                            dialog.cancel();
                        }
                    }
                });
                btn_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The btn_positive card only closes the dialog without any request.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens MainActivity and finishes this screen, then still passes the event on to the
        // default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(intent);
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts a follow order to the backend and shows a result dialog chosen by the "status" string
     * of the JSON reply; the fields keep the sent values for the success message.
     */
    private class FollowRequestTask extends AsyncTask<String, Void, Void> {
        String gems="";
        String count="";
        String status="";
        String username="";
        JSONObject jDecoded;
        String responseBody = "";


        @Override
        protected Void doInBackground(String... arg0) {
            // The list stays empty, so the form body carries nothing; every parameter travels in
            // the query string.
            ArrayList nameValuePairs = new ArrayList();
            InputStream data = null;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                {
                    // Sets a permit-all StrictMode thread policy on the thread running this task.
                    StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                gems = arg0[2];
                count = arg0[1];
                username = arg0[0];
                // Only the typed username is URL-encoded; count and gem are integer strings and
                // need no encoding.
                HttpPost request = new HttpPost("http://backend.example/api.php?page=getid&admin=" + MainActivity.username+"&username="+URLEncoder.encode(arg0[0], "utf-8")+"&count="+arg0[1]+"&gem="+arg0[2]);
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                data = httpClient.execute(request).getEntity().getContent();
                Log.e("pass 1", "connection success ");
            }
            catch(Exception e)
            {
                // On any failure data stays null, so the read below throws, is swallowed, and
                // status stays "", which ends in the failure toast.
                Log.e("Fail 1", e.toString());

            }
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(data, "utf-8"), 8);
                StringBuilder builder = new StringBuilder();
                while ((responseLine = reader.readLine()) != null) {
                    builder.append(responseLine + "\n");
                }

                data.close();
                // The body is written both to the activity field and to this task's own
                // responseBody, which the JSON parse below reads.
                otherfalowerGet.this.responseBody = builder.toString();
                responseBody = otherfalowerGet.this.responseBody;
            }

            catch(Exception e)
            {
            }

            try{
                // status is set only if the reply is a JSON object with a "status" key; otherwise
                // it keeps its "" default.
                jDecoded =  new JSONObject(responseBody);
                status = jDecoded.getString("status");
            }
            catch(Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Only the exact strings "Not Enough Gems" and "start Request" get dialogs; any other
            // status, including "", falls through to the failure toast.
            if(status.toString().equals("Not Enough Gems")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(otherfalowerGet.this);
                builder.setMessage(R.string.not_enough_gems);
                builder.setPositiveButton(R.string.store, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        // START ACTIVITY
                        builder.setCancelable(true);
                        // Opens the shop on top of this screen without finishing it.
                        Intent shopTabIntent = new Intent(getApplicationContext(),
                                ShopTab.class);
                        startActivity(shopTabIntent);

                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog

                    }
                });
               builder.show();
            }
            else if(status.toString().equals("start Request")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(otherfalowerGet.this);
                // Builds the confirmation text from the username, count and gems values kept from
                // the request arguments.
                builder.setMessage("درخواست فالو برای دیگران به مشخصات زیر ثبت گردید و از همین حالا فالور گیری برای اکانت وارده شروع شد\n\nنام کاربری : "+username+"\nتعداد درخواست فالو : "+count+"\nسکه های کسر شده از حساب شما :"+gems);
                builder.setPositiveButton("اوکی", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        builder.setCancelable(true);

                    }
                });
               builder.show();
            }
            else {
                Toast.makeText(getApplicationContext(), R.string.order_inserdet_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up the profile picture for the typed username; a usable "pic" value marks the name as
     * checked and advances the dialog to its submit step.
     */
    private class PicLookupTask extends AsyncTask<String, Void, Void> {
        String picUrl;
        String emptyText="";
        String username="";
        JSONObject picJson;

        @Override
        protected Void doInBackground(String... arg0) {
            ArrayList nameValuePairs = new ArrayList();
            InputStream data = null;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                {
                    StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The reply is expected to be a JSON object with a "pic" field.
                HttpPost request = new HttpPost("http://backend.example/api.php?page=img_id&username=" + MainActivity.username+"&username="+URLEncoder.encode(arg0[0], "utf-8"));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                data = httpClient.execute(request).getEntity().getContent();
                Log.e("pass 1", "connection success ");
            }
            catch(Exception e)
            {
                Log.e("Fail 1", e.toString());

            }
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(data, "utf-8"), 8);
                StringBuilder builder = new StringBuilder();
                while ((responseLine = reader.readLine()) != null) {
                    builder.append(responseLine + "\n");
                }

                data.close();
                // This task has no responseBody of its own, so the outer activity field is
                // written; the username field then holds the raw reply for parsing.
                responseBody = builder.toString();
                username = responseBody;
            }

            catch(Exception e)
            {
            }

            try{
                // If the reply is unreadable or lacks "pic", picUrl stays null and onPostExecute
                // shows the wrong-username toast.
                picJson =  new JSONObject(username);
                picUrl = picJson.getString("pic");
            }
            catch(Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                Picasso.with(getApplicationContext()).load("http"+picUrl.substring(5, picUrl.length())).placeholder(R.drawable.empty)
                        .resize(120, 120).centerCrop().into(giftImage);
                // Reached only when the load call did not throw; the next click on the same card
                // then submits the order.
                requestState = 1;
                cancelText.setText("تایید");
            }
            catch (Exception e){
                // requestState stays 0, so the user can correct the name and check again.
                Toast.makeText(getApplicationContext(), "نام کاربری اشتباه است", Toast.LENGTH_LONG).show();
            }
        }
    }
}
