/*
 * Binds order records, each a map of count, date, status and pic strings, into ListView rows
 * showing a picture, the requested count, the order date and a status area. Rows are recycled
 * through a holder kept as the view's tag. A status of "0" shows the pending look with the full
 * count still remaining, while any other status shows the completed look with zero remaining.
 * Pictures are loaded by Picasso into the row's image view, with a plain placeholder shown until
 * the load finishes.
 */
package com.elvebex.app.poshtibani;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import utility.ViewUtils;

public class RequestInfoAdapter extends BaseAdapter {
    Activity activity;
    public ArrayList<HashMap<String, String>> rows;

    public RequestInfoAdapter(Activity act, ArrayList<HashMap<String, String>> rows) {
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
        final RequestInfoHolder temp;
        // Child views are looked up once per inflated row and cached in the holder, and a recycled
        // row skips this and reads the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.req_info_item, null);
            temp = new RequestInfoHolder();
            temp.countView = (TextView) convertView.findViewById(R.id.tv_count);
            temp.remainView = (TextView) convertView.findViewById(R.id.tv_remain);
            temp.orderCountView = (TextView) convertView.findViewById(R.id.tv_order_count);
            temp.typeView = (TextView) convertView.findViewById(R.id.tv_req_type);
            temp.statusView = (TextView) convertView.findViewById(R.id.TXTCheck);
            temp.picView = (ImageView) convertView.findViewById(R.id.iv);
            temp.statusIcon = (ImageView) convertView.findViewById(R.id.imageView13);
            temp.statusBackground = (RelativeLayout) convertView.findViewById(R.id.check);
            convertView.setTag(temp);

        } else {
            temp = (RequestInfoHolder) convertView.getTag();

        }


        HashMap<String, String> row = rows.get(position);


        ViewUtils.applyFont(activity, temp.countView);
        ViewUtils.applyFont(activity, temp.remainView);
        ViewUtils.applyFont(activity, temp.orderCountView);
        ViewUtils.applyFont(activity, temp.typeView);


        temp.countView.setText("تعداد درخواست : " + row.get("count"));
        // The order type text is the same fixed string for every row, whatever the row's data.
        temp.typeView.setText("نوع سفارش  : ویو");
        temp.remainView.setText("تاریخ سفارش : " + row.get("date"));
        // Only the exact string "0" counts as pending, and any other status value, such as "1",
        // falls to the completed branch.
        if (row.get("status").equals("0")) {
            try {
                // The image loads asynchronously behind the placeholder, and any exception from
                // starting the load is caught so the rest of the row is still filled.
                Picasso.with(activity).load(row.get("pic")).placeholder(R.drawable.white).into(temp.picView);
            } catch (Exception e) {
            }
            temp.statusView.setText("در انتظار تایید");
            temp.statusBackground.setBackgroundColor(activity.getResources().getColor(R.color.accent_Amber));
            temp.statusIcon.setBackgroundResource(R.drawable.reficon);
            // While an order is pending, the remaining amount shown equals the requested count.
            temp.orderCountView.setText("باقیمانده : " + row.get("count"));
        } else {
            try {
                Picasso.with(activity).load(row.get("pic")).placeholder(R.drawable.white).into(temp.picView);
            } catch (Exception e) {
            }
            temp.statusIcon.setBackgroundResource(R.drawable.okicon);
            temp.statusView.setText("انجام شده");
            // A completed order always shows zero remaining, whatever its count.
            temp.orderCountView.setText("باقیمانده : 0");
            temp.statusBackground.setBackgroundColor(activity.getResources().getColor(R.color.accent_green));
        }
        // Bold font is applied after the regular font, on the same four text views.
        ViewUtils.applyBoldFont(activity, temp.countView);
        ViewUtils.applyBoldFont(activity, temp.remainView);
        ViewUtils.applyBoldFont(activity, temp.orderCountView);
        ViewUtils.applyBoldFont(activity, temp.typeView);


        return convertView;

    }


    /**
     * Cached child views of one row, filled once at inflation and reused each time the row is
     * recycled.
     */
    private class RequestInfoHolder {
        private TextView countView;
        private TextView remainView;
        private RelativeLayout statusBackground;
        private TextView orderCountView;
        private TextView typeView;
        private TextView statusView;
        private ImageView statusIcon;
        private ImageView picView;


    }


}
