/*
 * Runs the support screen: it shows the user's two coin balances, loads the user's past support
 * questions and answers into a list, and lets the user send a new question from a dialog. Both
 * server calls go through one AQuery loader with a non-cancelable progress dialog and return JSON:
 * an array for the history and an object with a status for a new question. The history callback
 * turns each JSON entry into a map whose question, date and answer keys RecentRequestsAdapter
 * reads. The menu button, the home item, the back key and a successful send each open the
 * qouestion screen and finish this one.
 */
package com.elvebex.app.poshtibani;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import model.AccountManager;

import com.MOHSEN007485.InstaFalower.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utility.ViewUtils;

public class poshtibani_activity extends ActionBarActivity {
    private AccountManager session = AccountManager.getInstance();
    TextView likeCoinsView;
    TextView followerCoinsView;
    ImageView menuButton;

    AQuery loader;
    ListView listView;
    RecentRequestsAdapter adapter;
    String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_poshtibani);

        listView = (ListView) findViewById(R.id.listView2);
        // The loader must exist before loadHistory runs, because that method sends its request
        // through it.
        loader = new AQuery(this);
        session = AccountManager.getInstance();


        // The request runs in the background, and the list is filled later, when the callback sets
        // a new adapter.
        loadHistory();

        likeCoinsView = (TextView) findViewById(R.id.c1);
        followerCoinsView = (TextView) findViewById(R.id.c2);

        TextView poshtibaniView = (TextView) findViewById(R.id.titr);
        poshtibaniView.setText("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u06cc");


        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), qouestion.class);
                startActivity(i);
                finish();
            }
        });

        // Each balance is read once here and is not refreshed while the screen stays open.
        likeCoinsView.setText(String.valueOf(session.getCoins()) + " \u0633\u06a9\u0647 \u0644\u0627\u06cc\u0640\u06a9");
        followerCoinsView.setText(String.valueOf(session.getGems()) + " سکه فالوئر");

        ViewUtils.applyBoldFont(this, followerCoinsView);

        ViewUtils.applyFont(this, poshtibaniView);
        ViewUtils.applyFont(this,followerCoinsView);
        ViewUtils.applyBoldFont(this, likeCoinsView);
        ViewUtils.applyFont(this, likeCoinsView);



        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Links the floating button to the list's scrolling.
        fab.attachToListView(listView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is rebuilt from a fresh layout on each button press, so the text
                // field starts empty every time.
                View view = getLayoutInflater().inflate(R.layout.award, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(poshtibani_activity.this);
                builder.setCancelable(true);
                builder.setView(view);

                final AlertDialog alertDialog = builder.create();


                final Button buttonPositive = (Button) view.findViewById(R.id.btn_positive);
                Button buttonNegative = (Button) view.findViewById(R.id.btn_pos);
                final EditText comment = (EditText) view.findViewById(R.id.tv_content);
                // Current length of the typed question
                final int[] content = {0};
                comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The length goes into a one-element array because anonymous listeners can
                        // only capture final locals, and the send button reads it from there.
                        content[0] = comment.length();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                comment.setHint("سوال خود را بپرسید");
                ViewUtils.applyFont(poshtibani_activity.this, buttonPositive);
                ViewUtils.applyFont(poshtibani_activity.this, comment);
                ViewUtils.applyFont(poshtibani_activity.this, buttonNegative);


                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least six characters are needed, and a shorter question only gets a
                        // toast with no request sent.
                        if (content[0] > 5) {


                            final ProgressDialog progDialog = new ProgressDialog(poshtibani_activity.this);
                            progDialog.setMessage("بارگذاری...");
                            progDialog.setCancelable(false);

                            // The question text is URL-encoded as a query parameter, while the
                            // username is appended as it is.
                            String url = "http://app-server.example/api.php?page=support-request&username=" + session.getCurrentUser().getUsername() + "&message=" + Uri.encode(comment.getText().toString());

                            // progress() makes the loader show progDialog while the request runs,
                            // and the callback also dismisses it.
                            loader.progress(progDialog).ajax(url, JSONObject.class,
                                    new AjaxCallback<JSONObject>() {

                                        public void callback(String url,
                                                      JSONObject object, AjaxStatus info) {
                                            // A null object means no parsable JSON reply, so no
                                            // toast is shown and only the progress dialog closes.
                                            if (object != null) {
                                                try {
                                                    // Only a "done" status counts as success, and any
                                                    // other value shows an error toast and keeps the
                                                    // question dialog open for another try. A missing
                                                    // status key throws and is caught below, so nothing
                                                    // is shown.
                                                    if (object.getString("status").equals("done")) {


                                                        Toast.makeText(poshtibani_activity.this, "سوال شما برای مدیر سیستم ارسال شد پس از بررسی پاسخ شما ارسال خواهد شد!", Toast.LENGTH_LONG).show();
                                                        alertDialog.dismiss();
                                                        Intent i = new Intent(poshtibani_activity.this, qouestion.class);
                                                        startActivity(i);
                                                        finish();

                                                    } else {
                                                        Toast.makeText(poshtibani_activity.this, "خطا !", Toast.LENGTH_LONG).show();

                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            // Dismissed on every path, including after the success
                                            // branch has already finished the activity.
                                            progDialog.dismiss();
                                            super.callback(url, object, info);
                                        }
                                    });

                        } else {
                            Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0633\u0648\u0627\u0644 \u062e\u0648\u062f \u0631\u0627 \u0645\u0637\u0631\u062d \u06a9\u0646\u06cc\u0640\u0640\u062f.", Toast.LENGTH_LONG).show();

                        }
                    }
                });

                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                // Any exception from showing the dialog is printed, and the screen stays as it is.
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            });


        }

    /**
     * Fetches this user's support history as a JSON array and, on success, replaces the list's
     * adapter with one built from it. On a null or unparsable reply the list keeps whatever it
     * showed before.
     */
    void loadHistory()

    {
        final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setMessage("بارگذاری...");
        progDialog.setCancelable(false);
        loader.progress(progDialog).ajax(
                "http://app-server.example/api.php?page=support" + "&username="
                        + session.getCurrentUser().getUsername(), JSONArray.class,
                new AjaxCallback<JSONArray>() {

                    public void callback(String url,
                                  JSONArray object, AjaxStatus info) {
                        // Closed first, so it goes away whether or not the reply can be parsed.
                        progDialog.dismiss();
                        if (object != null) {
                            try {

                                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < object.length(); i++) {
                                    // Each element is turned into text and parsed again as an
                                    // object, so an element that is not an object throws, stops
                                    // the whole loop, and leaves the adapter unset.
                                    JSONObject jObject = new JSONObject(object.get(i).toString());


                                    HashMap<String, String> tempRow = new HashMap<>();
                                    // The server date starts with yyyy-MM-dd
                                    date = jObject.getString("date");
                                    // Slices fixed positions: for yyyy-MM-dd text, characters 0 to
                                    // 3 are the year, 5 to 6 the month and 8 to 9 the day, and
                                    // Integer.valueOf turns a leading zero such as "07" into 7.
                                    String year = date.subSequence(0, 4).toString();
                                    String month = date.subSequence(5, 7).toString();
                                    String day = date.subSequence(8, 10).toString();
                                    // This local shadows the String field date, so the lines below
                                    // use the converter while the field keeps the raw server
                                    // value.
                                    DateConverter date = new DateConverter(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));


                                    tempRow.put("user", jObject.getString("user"));
                                    tempRow.put("question", jObject.getString("question"));
                                    // The map stores the converted value's string form, which the
                                    // adapter shows after its date label.
                                    tempRow.put("date", date.convert().toString());
                                    // The answer is stored as it is, and the adapter picks the
                                    // status label from its length.
                                    tempRow.put("answer", jObject.getString("answer"));


                                    rows.add(tempRow);


                                }
                                // A new adapter is created on each successful load instead of
                                // updating the old one's rows.
                                adapter = new RecentRequestsAdapter(poshtibani_activity.this, rows);

                                listView.setAdapter(adapter);


                            } catch (Exception e) {
                            }

                        }

                        super.callback(url, object, info);
                    }
                });


    }







    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), qouestion.class);
                startActivity(intent);
                finish();


                break;

            default:
                break;
        }

        // Returns false even after handling home, so the event is reported as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the qouestion screen instead of the default back behaviour.
        finish();
        startActivity(new Intent(getApplicationContext(),qouestion.class));
    }
}
