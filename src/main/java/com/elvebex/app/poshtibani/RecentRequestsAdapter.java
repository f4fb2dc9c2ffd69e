/*
 * Binds a list of support requests, each a map of question, answer and date strings, into rows of
 * a ListView. getView reuses a recycled row when one is given, keeping its looked-up child views
 * in a holder stored as the row's tag. It then fills in the question, the answer, a labelled date,
 * a 1-based row number and one of two status labels picked from the answer's length.
 */
package com.elvebex.app.poshtibani;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;

import java.util.ArrayList;
import java.util.HashMap;

import utility.ViewUtils;

public class RecentRequestsAdapter extends BaseAdapter {
    Activity activity;
    public ArrayList<HashMap<String, String>> rows;

    public RecentRequestsAdapter(Activity act, ArrayList<HashMap<String, String>> rows) {
        activity = act;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        final RecentRequestHolder temp;
        // A fresh row is inflated only when nothing is recycled, and the holder set as its tag
        // saves repeating the findViewById lookups on later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recent, null);
            temp = new RecentRequestHolder();

            temp.indexView = (TextView) convertView.findViewById(R.id.counter);
            temp.questionView = (TextView) convertView.findViewById(R.id.tv_count);
            temp.dateView = (TextView) convertView.findViewById(R.id.tv_remain);
            temp.answerView = (TextView) convertView.findViewById(R.id.tv_order_count);
            temp.statusView = (TextView) convertView.findViewById(R.id.chec);
            temp.footerLabel = (TextView) convertView.findViewById(R.id.textView5);
            temp.footerValue = (TextView) convertView.findViewById(R.id.textView6);
            convertView.setTag(temp);

        } else {
            temp = (RecentRequestHolder) convertView.getTag();

        }


        HashMap<String, String> row = rows.get(position);

        temp.questionView.setText(row.get("question"));
        temp.answerView.setText(row.get("answer"));
        temp.dateView.setText("تاریخ درخواست : " + row.get("date"));
        // An answer longer than five characters gets the first label, and five or fewer, including
        // an empty answer, gets the second.
        if (row.get("answer").length() > 5)
            temp.statusView.setText("وضعیت : پاسخ داده");
        else
            temp.statusView.setText("وضعیت : در انتظار");
        ViewUtils.applyFont(activity, temp.statusView);
        ViewUtils.applyFont(activity, temp.questionView);
        ViewUtils.applyFont(activity, temp.answerView);
        ViewUtils.applyFont(activity, temp.dateView);
        // The two footer views only get their font here, and nothing in this method sets their
        // text.
        ViewUtils.applyFont(activity, temp.footerValue);
        ViewUtils.applyFont(activity, temp.footerLabel);


        // Positions start at 0, so the first row shows 1.
        temp.indexView.setText(String.valueOf(position + 1));

        ViewUtils.applyFont(activity, temp.indexView);
        ViewUtils.applyBoldFont(activity, temp.indexView);

        return convertView;

    }


    /**
     * Holds the child views of one inflated row so a recycled row can be refilled without
     * searching its view hierarchy again.
     */
    private class RecentRequestHolder {

        private TextView indexView;
        private TextView questionView;
        private TextView dateView;
        private TextView answerView;
        private TextView statusView;
        private TextView footerLabel;
        private TextView footerValue;

    }


}
