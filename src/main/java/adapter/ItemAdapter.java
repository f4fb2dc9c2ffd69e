/*
 * Binds a list of MediaData to image cells in a RecyclerView grid. Each bind loads the item's
 * image through Picasso and sets a click listener that opens GecommentMedia with that item as an
 * Intent extra. The activity inflates cells and starts screens, while the context serves Picasso.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.GecommentMedia;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.MediaData;

/** The cells of a grid of media; tapping one opens the comment order screen for it. */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    private final Context context;
    private final Activity activity;
    /**
     * The caller's list itself is kept, so changes to it show only after the caller notifies the
     * adapter.
     */
    private final ArrayList<MediaData> items;

    /** type: the kind of order the grid is for; both grids order comments (0). */
    public ItemAdapter(Context context, Activity activity, ArrayList<MediaData> items, int type) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast holds only if the root view of media_cell is an ImageView; any other root
        // throws ClassCastException.
        return new Holder((ImageView) LayoutInflater.from(activity).inflate(R.layout.media_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MediaData item = items.get(position);
        // The placeholder shows until the download finishes, also when a recycled cell is bound to
        // a new item.
        Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.empty).into(holder.image);
        // The listener is replaced on every bind, so a recycled cell opens the item it shows now,
        // not the one it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GecommentMedia.class);
                // GecommentMedia must read the item back under this same key.
                intent.putExtra("MEDIA_DATA_BUNDLE_GET_LIKE_PHOTO_TAG", item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
