/*
 * Shows a RecyclerView list of header rows (type 0, inflated cards with a toggle icon) and plain
 * text rows (type 1, built in code), where clicking a header folds or unfolds the text rows that
 * directly follow it. Folding moves those rows out of the shared items list into the header's
 * children list, and unfolding inserts them back right after the header. So items is both what is
 * displayed and the state the click handlers change. A header whose children is null currently has
 * its rows shown, and the thirteenth entry given to the constructor opens the support screen
 * instead of folding.
 */
package com.elvebex.app.poshtibani;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;

import java.util.ArrayList;
import java.util.List;

import utility.ViewUtils;

public class ExpandableSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItem> items;
    /** The header given at position 12; it keeps opening the support screen when others fold. */
    private final ListItem supportItem;
    /**
     * Assigned when a text-row holder is created, then used for fonts during binding and for
     * starting the support screen from a header click.
     */
    Context context;

    public ExpandableSectionAdapter(List<ListItem> items) {
        this.items = items;
        // With 12 or fewer entries this stays null, while every bound item is non-null, so no
        // header click opens the support screen.
        supportItem = items.size() > 12 ? items.get(12) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        float d = context.getResources().getDisplayMetrics().density;
        // Padding is converted from dp to pixels: at density 2.0, 18dp gives 36 px left and right
        // and 5dp gives 10 px top and bottom.
        int p = (int) (18 * d);
        int p2= (int) (5 * d);
        // viewType is the item's type field from getItemViewType, and only 0 and 1 get a holder
        // here.
        switch (viewType) {
            case 0: {
                View v = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_header, viewGroup, false);

                return new HeaderViewHolder(v);
            }
            case 1: {
                TextView v = new TextView(context);

                v.setPadding(p, p2, p, p2);
                v.setTextColor(context.getResources().getColor(R.color.accent_Indigo));


                ViewUtils.applyFont(context, v);
                ViewUtils.applyBoldFont(context, v);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.context = context;
                // Text rows need no extra fields, so a bare anonymous holder wrapping the TextView
                // is enough, and binding reaches the view through itemView.
                return new RecyclerView.ViewHolder(v) {
                };
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ListItem item = items.get(position);
        switch (item.type) {
            case 0: {
                final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
                headerHolder.item = item;
                headerHolder.titleView.setText(item.text);
                ViewUtils.applyFont(context, headerHolder.titleView);
                ViewUtils.applyBoldFont(context, headerHolder.titleView);
                // A null children list means the rows are on screen, so the minus icon offers
                // folding, while a stored list shows plus.
                if (item.children == null) {
                    headerHolder.toggleView.setImageResource(R.drawable.circle_minus);
                } else {
                    headerHolder.toggleView.setImageResource(R.drawable.circle_plus);
                }
                headerHolder.cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The header given at position 12 opens the support screen instead of toggling
                        if(item==supportItem)
                            context.startActivity(new Intent(context, poshtibani_activity.class));
                        else
                            if (item.children == null) {
                                // Collapse: move the following child rows into the header
                                item.children = new ArrayList<>();
                                // The position is looked up again at click time rather than taken
                                // from the bound position, because earlier folds and unfolds shift
                                // every later index.
                                int pos = items.indexOf(headerHolder.item);
                                int index = pos + 1;
                                int count = 0;
                                // Removing at the same index on each pass pulls the next row into
                                // it: with items [H, A, B, H2] and H clicked, pos is 0, A then B
                                // are removed at index 1, the loop stops at H2, and 2 rows are
                                // reported removed from position 1.
                                while ((items.size() > index) && (items.get(index).type == 1)) {
                                    item.children.add(items.remove(index));
                                    count++;
                                }
                                notifyItemRangeRemoved(pos + 1, count);
                                headerHolder.toggleView.setImageResource(R.drawable.circle_plus);
                            } else {
                                // Expand: put the stored child rows back after the header
                                int pos = items.indexOf(headerHolder.item);
                                int index = pos + 1;
                                for (ListItem i : item.children) {
                                    items.add(index, i);
                                    index++;
                                }
                                // index ends one past the last inserted row, so with two stored
                                // rows after a header at 0 it runs from 1 to 3, and 2 rows are
                                // reported inserted at 1.
                                notifyItemRangeInserted(pos + 1, index - (pos + 1));
                                headerHolder.toggleView.setImageResource(R.drawable.circle_minus);
                                // Resetting to null marks the section as unfolded for the next
                                // click and the next bind.
                                item.children = null;
                            }

                    }
                });
            }
            break;

            case 1: {
                TextView itemView = (TextView) viewHolder.itemView;
                itemView.setText(items.get(position).text);
                ViewUtils.applyFont(context, itemView);
                ViewUtils.applyBoldFont(context, itemView);

            }
            break;
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Type 0 is a header and 1 a text row, and the value picks the case in onCreateViewHolder.
        return items.get(pos).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the header's title, toggle icon and clickable card, plus the item last bound, so the
     * click handler can find that item's current position.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CardView cardView;
        public ImageView toggleView;
        public ListItem item;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_title);
            toggleView = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
            cardView = (CardView) itemView.findViewById(R.id.create);
        }

    }

    /**
     * One list row of type 0 (header) or 1 (text row), where children holds a header's folded rows
     * and is null while they are shown.
     */
    public static class ListItem {
        public int type;
        public String text;
        public List<ListItem> children;

        public ListItem() {
        }

        public ListItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

}
