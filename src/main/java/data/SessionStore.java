/*
 * Keeps the chosen comments in the "selected" table of session.db as (id, comment) rows. open must
 * run before any other call, refresh empties the table for a new selection, add and remove insert
 * and delete single choices, and getSelectedItems returns the chosen ids ordered by rowid.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The comments chosen on the comment order screen, kept in SQLite in the order they were chosen. */
public class SessionStore {
    private final SQLiteOpenHelper helper;
    /**
     * Null until open(), so any earlier call throws NullPointerException.
     */
    private SQLiteDatabase db;

    public SessionStore(Context context) {
        helper = new SQLiteOpenHelper(context, "session.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No key or unique constraint: adding the same pair twice stores two rows and
                // yields the id twice.
                db.execSQL("CREATE TABLE selected (id TEXT, comment TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /** Starts a new selection: what was chosen on an earlier screen is dropped. */
    public void refresh() {
        // A null where clause deletes every row.
        db.delete("selected", null, null);
    }

    public void add(String id, String comment) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("comment", comment);
        db.insert("selected", null, row);
    }

    public void remove(String id, String comment) {
        db.delete("selected", "id = ? AND comment = ?", new String[]{id, comment});
    }

    public ArrayList<SelectedUser> getSelectedItems() {
        ArrayList<SelectedUser> items = new ArrayList<>();
        // Ordering by rowid keeps the ids in the order the rows were written.
        Cursor cursor = db.query("selected", new String[]{"id"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Only the id is read; the comment text stays in the table.
            items.add(new SelectedUser(cursor.getString(0)));
        }
        cursor.close();
        return items;
    }
}
