/*
 * Shows the current account's view orders as a list, with its coin and gem balances in the header.
 * onCreate starts loadReports, which fetches a JSON array over AQuery behind a blocking progress
 * dialog. Each element is mapped to count, status, converted date and pic, then handed to
 * RequestInfoAdapter. The menu icon, the home item and back all return to MainActivity and finish
 * this screen.
 */
package com.elvebex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import model.AccountManager;

import com.MOHSEN007485.InstaFalower.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.elvebex.app.MainActivity.MainActivity;
import com.elvebex.app.poshtibani.DateConverter;
import com.elvebex.app.poshtibani.RequestInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utility.ViewUtils;

public  class view_report extends ActionBarActivity {
    ListView listView;
    AQuery netClient;
    ImageView menu;
    TextView coinsView ;
    TextView gemsView ;
    RequestInfoAdapter adapter_report;
    String lastdate;
    private AccountManager accountStore = AccountManager.getInstance();
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.req_info_layout);
        listView =(ListView)findViewById(R.id.lv);
        netClient = new AQuery(this);
        // Assigns the same singleton the field initializer already set.
        accountStore = AccountManager.getInstance();
        // The fetch is asynchronous, so the views set up below are ready well before the callback
        // fills the list.
        loadReports();
        coinsView = (TextView) findViewById(R.id.c1);
        gemsView = (TextView) findViewById(R.id.c2);
        TextView title = (TextView) findViewById(R.id.titr);
        title.setText("پیگیری سفارش های ویو");
        menu=(ImageView)findViewById(R.id.iv_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(intent);
                finish();

            }

        });
        coinsView.setText(accountStore.getCoins()+" سکه لایـک");
        gemsView.setText(accountStore.getGems() + " سکه فالوئر");
        ViewUtils.styleCounter(this,gemsView);
        ViewUtils.styleText(this,title);
        ViewUtils.styleText(this,gemsView);
        ViewUtils.styleCounter(this,coinsView);
        ViewUtils.styleText(this,coinsView);


    }

    void loadReports() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("بارگذاری...");
        // Cannot be dismissed by the user; only the callback closes it.
        progressDialog.setCancelable(false);

        // Orders are looked up by the id of the current account held in AccountManager.
        netClient.progress(progressDialog).ajax("http://backend.example/api.php?page=report_view&insta_id=" + accountStore.getCurrentUser().getId(), JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String rawResponse, JSONArray response, AjaxStatus info) {
                progressDialog.dismiss();
                // A null array, from a network or parse failure, leaves the list without an
                // adapter and empty.
                if(response != null){
                    try {
                        // reports adapter view
                        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = new JSONObject(response.get(i).toString());
                            HashMap<String, String> map = new HashMap<String, String>();
                            lastdate= obj.getString("date");
                            // The date string must hold the year at characters 0–3, the month at
                            // 5–6 and the day at 8–9; a shorter string throws here.
                            String year = lastdate.subSequence(0,4).toString();
                            String month = lastdate.subSequence(5,7).toString();
                            String day = lastdate.subSequence(8,10).toString();
                            // The shown date is whatever the convert() result of DateConverter
                            // turns into as a string, built from these three numbers.
                            DateConverter loadedDate = new DateConverter(Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day));
                            map.put("count", obj
                                    .getString("count"));
                            map.put("status", obj
                                    .getString("status"));
                            map.put("date", loadedDate.convert().toString());
                            map.put("pic", obj
                                    .getString("pic"));
                            arrayList.add(map);

                        }

                        // The adapter is set only after every element is parsed, so one bad
                        // element loses all rows through the empty catch below.
                        adapter_report = new RequestInfoAdapter(view_report.this, arrayList);
                        listView.setAdapter(adapter_report);
                    }
                    catch(Exception e){

                    }

                }
                // Lets AjaxCallback finish its own handling after the list is filled.
                super.callback(rawResponse, response, info);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        // Returns false for every item, including the handled home item.
        return false;
    }
    @Override
    public void onBackPressed() {
        // Finishing first and then starting MainActivity replaces this screen without keeping it
        // on the back stack.
        finish();
        Intent dashboardIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(dashboardIntent);

    }
}
