/*
 * Shows the comment texts as checkboxes in a RecyclerView, where texts and ids are parallel lists
 * matched by position. A checked array holds the state per position. Each change inserts or
 * deletes the matching (id, text) row in SessionStore, whose order becomes the order of the
 * selection.
 */
package data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.Applications;

import java.util.List;

/** The comment texts to choose from, each checkable; the choice is kept in SessionStore. */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {
    private final List<String> texts;
    private final List<String> ids;
    private final boolean[] checked;
    /**
     * Uses the Application's context, so Applications.onCreate must have run before any adapter is
     * built.
     */
    private final SessionStore store = new SessionStore(Applications.getInstance());

    public CommentAdapter(List<String> texts, List<String> ids) {
        this.texts = texts;
        this.ids = ids;
        // The size is fixed here, so texts must not grow after construction, or checked[position]
        // goes out of bounds.
        checked = new boolean[texts.size()];
        // The database is opened before any add or remove can run.
        store.open();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Clearing the listener first keeps setChecked on a recycled holder from firing the old
        // listener and writing its position's change to the store.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(texts.get(position));
        holder.box.setChecked(checked[position]);
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                checked[position] = isChecked;
                if (isChecked) {
                    // ids must hold at least as many entries as texts, or ids.get fails.
                    store.add(ids.get(position), texts.get(position));
                } else {
                    // Deletes every stored row with this id and text, duplicates included.
                    store.remove(ids.get(position), texts.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
