/*
 * Sells coin packs. The pack texts come from a string array, and a tap reads the pack's coin count
 * from the first word. It then starts a purchase of the product "coins_" plus that count. A paid
 * purchase is credited on the backend, whose answer sets the balance in AccountManager and the
 * status text.
 */
package com.elvebex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ServerAPI.CommentApi;

import billing.BillingClient;

import com.MOHSEN007485.InstaFalower.R;

import model.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import utility.ViewHelper;

/** The coin shop: a paid pack's coins are credited on the backend. */
public class ShopTab extends Activity {
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        statusText = (TextView) findViewById(R.id.shop_status);
        ViewHelper.refreshTextStyle(this, statusText);
        // Each text must start with digits and a space, e.g. "500 ..." gives 500 coins and the
        // product "coins_500"; any other first word makes parseInt throw NumberFormatException.
        final String[] packs = getResources().getStringArray(R.array.coin_packs);
        ListView list = (ListView) findViewById(R.id.shop_list);
        // ArrayAdapter needs coin_row's root to be a TextView.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.coin_row, packs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each pack's text starts with its number of coins.
                final int coins = Integer.parseInt(packs[position].split(" ")[0]);
                BillingClient.purchase(ShopTab.this, "coins_" + coins, new BillingClient.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String sku, boolean paid) {
                        // An unpaid purchase credits nothing and only shows purchase_unpaid.
                        if (paid) {
                            credit(coins);
                        } else {
                            statusText.setText(R.string.purchase_unpaid);
                        }
                    }
                });
            }
        });
    }

    private void credit(final int coins) {
        final AccountManager account = AccountManager.getInstance();
        try {
            // The credit goes to the signed-in account's id.
            CommentApi.getInstance().addCoins(account.getCurrentUser().getId(), coins, new CommentApi.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The balance is replaced by the backend's total instead of adding coins
                    // locally, so it matches the server; MainActivity shows it on its next resume.
                    account.setCoins(response.optInt("coin"));
                    statusText.setText(ViewHelper.formatNumber(coins + " سکه به حساب شما اضافه شد"));
                }

                @Override
                public void onFailure(JSONObject response) {
                    // A failed credit shows only the connection error.
                    statusText.setText(R.string.connection_error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
