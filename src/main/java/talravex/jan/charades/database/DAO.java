/*
 * Gives the table-backed DAOs their shared row handling: subclasses supply get and put to turn a
 * cursor row into an entity and an entity into column values, and the helpers here wrap insert,
 * update, delete and queries around them, always matching rows on the "id" column. save picks
 * between the subclass's insert and update by the entity's id, so an entity must carry an id of 0
 * or less until its first insert, after which insert writes the new row id back into it. Both
 * database handles come from the shared Storage.
 */
package talravex.jan.charades.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import talravex.jan.charades.models.Entity;

/**
 * Base of the DAOs: maps one Entity type to the rows of one table, keyed by the "id" column.
 */
public abstract class DAO<T extends Entity> {

    protected Storage storage;

    public DAO(Storage storage) {
        this.storage = storage;
    }

    public abstract void createTable(SQLiteDatabase db);

    protected abstract T get(Cursor c);

    protected abstract void put(ContentValues cv, T object);

    protected abstract int insert(T object);

    protected abstract int update(T object);

    public abstract T load(int id);

    public abstract List<T> loadAll();

    public abstract boolean save(T object);

    public abstract int delete(T object);

    /**
     * Each cursor getter throws IllegalArgumentException when the column is missing from the
     * query's columns, instead of reading index -1.
     */
    protected int cint(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    protected long clong(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    protected String cstring(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * Inserts a new row and gives the object its id.
     * @return the new id, or -1 on failure
     */
    protected int insert(String table, T object) {
        ContentValues cv = new ContentValues();
        put(cv, object);
        // The long row id is cast to int; SQLite returns -1 when the insert fails, and then the
        // entity's id is left as it was.
        int id = (int) storage.getWritableDatabase().insert(table, null, cv);
        if (id != -1) {
            object.setId(id);
        }
        return id;
    }

    /**
     * @return number of updated rows
     */
    protected int update(String table, T object) {
        ContentValues cv = new ContentValues();
        put(cv, object);
        return storage.getWritableDatabase().update(table, cv, "id = ?", new String[]{String.valueOf(object.getId())});
    }

    /**
     * Inserts an object that has no id yet, else updates its row.
     * @return true when a row was written
     */
    protected boolean save(String table, T object) {
        // An entity with an id whose row is gone gets false here, since update touches 0 rows and
        // no new row is inserted.
        if (object.getId() > 0) {
            return update(object) > 0;
        }
        return insert(object) != -1;
    }

    protected int delete(String table, T object) {
        return storage.getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(object.getId())});
    }

    protected void deleteAllRows(String table) {
        storage.getWritableDatabase().delete(table, null, null);
    }

    protected T select(String table, String[] columns, int id) {
        T object = null;
        Cursor cursor = storage.getReadableDatabase().query(table, columns, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // Only the first matching row is read; with no match the result stays null.
        if (cursor.moveToFirst()) {
            object = get(cursor);
        }
        cursor.close();
        return object;
    }

    protected List<T> selectAll(String table, String[] columns) {
        List<T> objects = new ArrayList<>();
        Cursor cursor = storage.getReadableDatabase().query(table, columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                objects.add(get(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }
}
