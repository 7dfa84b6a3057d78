/*
 * Keeps one shared, writable SQLite connection to the OrangeData table, opened through
 * OrangeDbHelper, and serves every insert, read, count and delete on it. Building the singleton
 * opens the database first, which lets the helper create or upgrade the table. It then saves the
 * table's column names to preferences under "column", where the helper reads them on a later
 * upgrade. Each row holds an id and the raw orangeJson text, and an insert also copies JSON fields
 * into columns with matching names. Every instance method is synchronized, so calls from any
 * thread reach the database one at a time.
 */
package orange.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import orange.util.PreferenceUtils;

import com.ixnobex.gatherlibrary.core.model.OrangeCoreModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OrangeDataStore {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built store.
     */
    private static volatile OrangeDataStore instance;

    private Context context;

    private SQLiteDatabase database;

    private OrangeDbHelper dbHelper;

    private OrangeDataStore(Context context) {
        // The singleton lives as long as the process, so it keeps the application context when
        // there is one and uses the given context only as a fallback.
        Context c = context.getApplicationContext();
        if (c != null) {
            this.context = c;
        } else {
            this.context = context;
        }

        this.dbHelper = new OrangeDbHelper(this.context);
        // Opening the database runs the helper's onCreate or onUpgrade first, and that code reads
        // the previously saved column list. So the list is overwritten on the next line only after
        // any upgrade has finished.
        this.database = this.dbHelper.getWritableDatabase();
        this.saveColumnNames();
    }



    public static OrangeDataStore getInstance(Context context) {
        if (context == null) {
            throw new RuntimeException("上下文不能为空！！！");
        } else {
            // Double-checked locking: the unsynchronized check skips the lock once the store
            // exists, and the second check stops two threads that both waited on the lock from
            // each building a store.
            if (instance == null) {
                synchronized (OrangeDataStore.class) {
                    if (instance == null) {
                        instance = new OrangeDataStore(context);
                    }
                }
            }

            return instance;
        }
    }

    // Copies JSON values whose keys match a table column into the content values.
    private synchronized ContentValues mergeJsonColumns(String jsonString, ContentValues contentValues, Cursor cursor) {
        // An empty or null string adds nothing. If parsing fails, the error is printed and the
        // values are returned as they were. Values are stored as strings, so {"level":5} puts "5"
        // into a column named level. A JSON key named id or orangeJson also matches a column and
        // replaces what was put there.
        if (TextUtils.isEmpty(jsonString)) {
            return contentValues;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int columnCount = cursor.getColumnCount();

                for(int i = 0; i < columnCount; ++i) {
                    String columnName = cursor.getColumnName(i);
                    if (jsonObject.has(columnName)) {
                        String value = jsonObject.getString(columnName);
                        contentValues.put(columnName, value);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return contentValues;
        }
    }

    /**
     * Produces text such as "id,orangeJson,level". The trailing comma is cut before saving, and
     * OrangeDbHelper compares this list with the schema on upgrade.
     */
    private synchronized void saveColumnNames() {
        StringBuffer sb = new StringBuffer();
        Cursor cursor = this.queryEmptyCursor();
        int columnCount = cursor.getColumnCount();

        for(int i = 0; i < columnCount; ++i) {
            String columnName = cursor.getColumnName(i);
            sb.append(columnName);
            sb.append(",");
        }

        cursor.close();
        String columnNames = sb.substring(0, sb.length() - 1);
        PreferenceUtils.put(this.context, "column", columnNames);
    }

    public synchronized boolean insertModel(OrangeCoreModel model) {
        if (model == null) {
            return false;
        } else {
            Cursor cursor = null;

            try {
                cursor = this.queryEmptyCursor();
                ContentValues contentValues = new ContentValues();
                // The raw JSON is stored whole, and the merge below also copies its matching
                // fields into their own columns.
                contentValues.put("orangeJson", model.orangeJson);
                this.mergeJsonColumns(model.orangeJson, contentValues, cursor);
                // SQLiteDatabase.insert returns the new row ID, or -1 on error, so a value above 0
                // means a row was stored.
                long affectedRowsCount = this.database.insert("OrangeData", null, contentValues);
                return affectedRowsCount > 0L;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return false;
        }
    }

    public synchronized void clearAll() {
        try {
            this.database.delete("OrangeData", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty list does nothing. For ids 3 and 7 the buffer grows to "(3,7,". Cutting the
     * last comma and closing the bracket gives "DELETE FROM OrangeData WHERE id in (3,7)".
     */
    public synchronized void deleteModels(List<OrangeCoreModel> models) {
        if (models != null && !models.isEmpty()) {
            Iterator<OrangeCoreModel> iterator = models.iterator();

            try {
                StringBuffer ids = new StringBuffer();
                ids.append("(");

                while(iterator.hasNext()) {
                    OrangeCoreModel model = iterator.next();
                    ids.append(model.id);
                    ids.append(",");
                }

                String idIn = ids.substring(0, ids.length() - 1);
                idIn = idIn + ")";
                StringBuffer sb = new StringBuffer();
                sb.append("DELETE FROM ").append("OrangeData").append(" WHERE ").append("id");
                sb.append(" in ").append(idIn);
                String sql = sb.toString();
                this.database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public synchronized List<OrangeCoreModel> loadAllModels() {
        Cursor cursor = null;
        List<OrangeCoreModel> models = new ArrayList();
        String[] columns = new String[]{"id", "orangeJson"};

        try {
            // The projection fixes the column order, so index 0 is id and index 1 is orangeJson
            // whatever the table layout. A failure returns the rows read so far.
            cursor = this.database.query("OrangeData", columns, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OrangeCoreModel model = new OrangeCoreModel();
                    model.id = cursor.getInt(0);
                    model.orangeJson = cursor.getString(1);
                    models.add(model);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return models;
    }

    // Returns a cursor with no rows, used only to read the table's column names.
    public synchronized Cursor queryEmptyCursor() {
        // The condition 1 == 0 matches no rows, yet the cursor still describes every column of the
        // table. If the query throws, the method returns null. Callers must close the cursor.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ").append("OrangeData").append(" WHERE 1 == 0");
        String sql = sb.toString();
        Cursor cursor = null;

        try {
            cursor = this.database.rawQuery(sql, null);
        } catch (Exception e) {
        }

        return cursor;
    }

    public synchronized int count() {
        Cursor cursor = null;

        int count;
        count = 0;

        try {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT COUNT(").append("id").append(")").append(" FROM ").append("OrangeData");
            String sql = sb.toString();
            cursor = this.database.rawQuery(sql, null);
            // An empty result or any exception gives 0. The finally block still closes the cursor
            // before the early return completes.
            if (cursor == null || !cursor.moveToFirst()) {
                count = 0;
                return count;
            }

            count = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return count;
    }

    public synchronized List<OrangeCoreModel> loadModels(int limit) {
        Cursor cursor = null;
        List<OrangeCoreModel> models = new ArrayList();

        try {
            StringBuffer sb = new StringBuffer();
            // Returns the oldest rows first, up to limit. For limit 50 the SQL ends in "ORDER BY
            // id ASC LIMIT 50".
            sb.append("SELECT * FROM ").append("OrangeData").append(" ORDER BY ").append("id").append(" ASC LIMIT ").append(limit);
            String sql = sb.toString();
            cursor = this.database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OrangeCoreModel model = new OrangeCoreModel();
                    // SELECT * is read by position here, so this assumes id and orangeJson are the
                    // table's first two columns.
                    model.id = cursor.getInt(0);
                    model.orangeJson = cursor.getString(1);
                    models.add(model);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return models;
    }

}
