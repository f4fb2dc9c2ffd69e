/*
 * Fills a ListView with follower packs, one TextView row per map. Each map gives the followers
 * ordered under "get_folower" and the gem price under "count_folower", and getView joins both into
 * the row's text.
 */
package com.elvebex.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;

import java.util.ArrayList;
import java.util.HashMap;

import utility.ViewHelper;

/** The follower packs: the followers ordered (get_folower) and their price in gems (count_folower). */
public class CoinListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> rows;

    public CoinListAdapter(Activity activity, ArrayList<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay with a pack if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one needs coin_row's root to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.coin_row, parent, false));
        HashMap<String, String> pack = rows.get(position);
        // A missing key turns into the text "null" through string concatenation.
        row.setText(ViewHelper.formatNumber(pack.get("get_folower") + " فالوئر با " + pack.get("count_folower") + " سکه فالوئر"));
        ViewHelper.refreshTextStyle(activity, row);
        return row;
    }
}
