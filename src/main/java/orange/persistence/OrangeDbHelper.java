/*
 * Opens "orange.db" and builds the table from a JSON schema read by TextFileUtils from
 * "db_create_table_sql.txt". The schema gives a tableName and a tableColumn array whose entries
 * hold a name, a dataType and a historyName list of former names. onCreate turns the schema into a
 * CREATE TABLE statement. onUpgrade compares the schema with the column list that OrangeDataStore
 * saved in preferences under "column". When only new columns appear, it adds them with ALTER
 * TABLE. When a column was renamed or dropped, it rebuilds the table and copies the surviving data
 * across.
 */
package orange.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import orange.util.PreferenceUtils;
import orange.util.TextFileUtils;

import orange.persistence.schema.ColumnInfo;
import orange.persistence.schema.TableInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrangeDbHelper  extends SQLiteOpenHelper {

    private Context context;

    OrangeDbHelper(Context context) {
        // Database file "orange.db" at schema version 1, with the default cursor factory.
        super(context, "orange.db", null, 1);
        this.context = context;
    }

    // True if the column name is a current column name or one of its former names.
    private boolean hasColumn(List<ColumnInfo> columns, String columnName) {
        // A null or empty list gives false. Otherwise every column is checked, so a match on any
        // column's current or former name sets the result.
        boolean found = false;
        if (columns != null && !columns.isEmpty()) {
            Iterator<ColumnInfo> iterator = columns.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    ColumnInfo column = iterator.next();
                    if (!TextUtils.equals(column.name, columnName)) {
                        List<String> historyNames = column.historyNames;
                        if (historyNames != null && historyNames.contains(columnName)) {
                            found = true;
                        }
                    } else {
                        found = true;
                    }
                }

                return found;
            }
        } else {
            return false;
        }
    }


    /**
     * For table T with columns a TEXT and b INTEGER, the buffer reads "CREATE TABLE T ( a TEXT,b
     * INTEGER,". Dropping the last comma and adding ")" gives "CREATE TABLE T ( a TEXT,b
     * INTEGER)". With no context the method returns an empty string.
     */
    private String buildCreateTableSql() {
        String createTableSql = "";
        if (this.context != null) {
            TableInfo tableColumnInfo = this.loadTableInfo();
            List<ColumnInfo> columns = tableColumnInfo.columns;
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append(tableColumnInfo.tableName);
            sb.append(" ( ");
            Iterator<ColumnInfo> iterator = columns.iterator();

            while(iterator.hasNext()) {
                ColumnInfo column = iterator.next();
                sb.append(column.name);
                sb.append(" ");
                sb.append(column.dataType);
                sb.append(",");
            }

            createTableSql = sb.substring(0, sb.length() - 1);
            createTableSql = createTableSql + ")";
        }

        return createTableSql;
    }


    // Comma-separated column names saved from the existing table.
    private String getStoredColumns() {
        // Defaults to an empty string when nothing has been saved, and upgradeTable then makes no
        // change.
        Object columnNames = PreferenceUtils.get(this.context, "column", "");
        return columnNames.toString();
    }

    // Removes every entry equal to columnName from a comma-separated list, keeping the rest in order.
    private String removeColumnName(String columnList, String columnName) {
        StringBuilder sb = new StringBuilder();
        for (String name : columnList.split(",")) {
            if (!name.equals(columnName)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first former name found in the stored list, or null if none is found or the list
     * is null or empty. A name counts as found when it appears anywhere in the comma-separated
     * text.
     */
    private String findMatchingHistoryName(String storedColumns, List<String> historyNames) {
        if (historyNames != null && !historyNames.isEmpty()) {
            Iterator<String> iterator = historyNames.iterator();

            String historyName;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                historyName = iterator.next();
            } while(!storedColumns.contains(historyName));

            return historyName;
        } else {
            return null;
        }
    }


    private TableInfo loadTableInfo() {
        TableInfo table = null;
        // Empty file content returns null. The columns list is created only when tableColumn has
        // at least one entry.
        String fileContent = TextFileUtils.readText("db_create_table_sql.txt", this.context);
        if (!TextUtils.isEmpty(fileContent)) {
            table = new TableInfo();

            try {
                JSONObject jsonObject = new JSONObject(fileContent);
                table.tableName = jsonObject.getString("tableName");
                JSONArray jsonArray = jsonObject.getJSONArray("tableColumn");
                int count = jsonArray.length();
                if (count > 0) {
                    table.columns = new ArrayList();
                }

                for(int i = 0; i < count; ++i) {
                    ColumnInfo column = new ColumnInfo();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    column.name = obj.getString("name");
                    column.dataType = obj.getString("dataType");
                    // Each column entry must hold a historyName array, because getJSONArray throws
                    // when it is missing. The catch below then keeps only the columns already
                    // read.
                    JSONArray historyName = obj.getJSONArray("historyName");
                    if (historyName != null && historyName.length() > 0) {
                        column.historyNames = new ArrayList();
                        int length = historyName.length();

                        for(int j = 0; j < length; ++j) {
                            String name = historyName.getString(j);
                            column.historyNames.add(name);
                        }
                    }

                    table.columns.add(column);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return table;
    }

    private void createTable(SQLiteDatabase db) {
        if (db != null) {
            String sql = this.buildCreateTableSql();
            db.execSQL(sql);
        }

    }

    // Adds new columns, or rebuilds the table when columns were renamed or removed.
    private void upgradeTable(SQLiteDatabase db) {
        List<String> sqlList = new ArrayList();
        TableInfo table = this.loadTableInfo();
        List<ColumnInfo> columns = table.columns;
        String storedColumns = this.getStoredColumns();
        // storedColumns stays the source list for the copy, while newStoredColumns becomes the
        // target list with renames applied. Keeping both in the same order lets INSERT … SELECT
        // pair them by position.
        String newStoredColumns = storedColumns;
        boolean execReCreate = false;
        // Nothing is saved on the very first open, so no transaction is started and the table is
        // left as it is.
        if (!TextUtils.isEmpty(storedColumns)) {
            // All ALTER statements, or the rename, create, copy and drop, commit together.
            // endTransaction in finally rolls them back unless setTransactionSuccessful was
            // reached.
            db.beginTransaction();

            Iterator<ColumnInfo> iterator = columns.iterator();

            while(iterator.hasNext()) {
                ColumnInfo column = iterator.next();
                StringBuffer sb = new StringBuffer();
                // Commas on both ends force a whole-name match. ",id,json," does not contain
                // ",js,", so a schema column js still counts as new.
                if (!("," + storedColumns + ",").contains("," + column.name + ",")) {
                    String historyName = this.findMatchingHistoryName(storedColumns, column.historyNames);
                    if (!TextUtils.isEmpty(historyName)) {
                        // For stored "id,old" and a column new with former name old, the target
                        // list becomes "id,new" while the source stays "id,old".
                        newStoredColumns = newStoredColumns.replace(historyName, column.name);
                        execReCreate = true;
                    } else {
                        sb.append("ALTER TABLE ").append(table.tableName).append(" ADD COLUMN ").append(column.name).append(" ").append(column.dataType);
                        sqlList.add(sb.toString());
                    }
                }
            }

            String[] storedNames = storedColumns.split(",");
            int storedCount = storedNames.length;

            for(int k = 0; k < storedCount; ++k) {
                String storedName = storedNames[k];
                // A stored name that is neither a current nor a former schema name is dropped from
                // both lists, so its data is not copied into the rebuilt table.
                if (!this.hasColumn(columns, storedName)) {
                    // Removed by whole name: removing c from "a,b,c" gives "a,b", removing a gives "b,c".
                    storedColumns = this.removeColumnName(storedColumns, storedName);
                    newStoredColumns = this.removeColumnName(newStoredColumns, storedName);

                    execReCreate = true;
                }
            }

            try {
                // Without a rebuild, only ADD COLUMN statements run. With a rebuild they are
                // skipped, since the new table is created with every schema column.
                if (!execReCreate) {
                    Iterator<String> sqlIterator = sqlList.iterator();

                    while(sqlIterator.hasNext()) {
                        String sql = sqlIterator.next();
                        db.execSQL(sql);
                    }
                } else {
                    String tempTableName = table.tableName + "_temp";
                    String renameSql = "ALTER TABLE " + table.tableName + " RENAME TO " + tempTableName;
                    db.execSQL(renameSql);
                    String createTableSql = this.buildCreateTableSql();
                    db.execSQL(createTableSql);
                    // For the rename above this gives "INSERT INTO OrangeData (id,new)  SELECT
                    // id,old FROM OrangeData_temp". Schema columns missing from the list are left
                    // at their defaults.
                    String insertSql = "INSERT INTO " + table.tableName + " (" + newStoredColumns + ")  SELECT " + storedColumns + " FROM " + tempTableName;
                    db.execSQL(insertSql);
                    String dropTempTable = "DROP TABLE IF EXISTS " + tempTableName;
                    db.execSQL(dropTempTable);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version numbers are ignored, and the schema file alone decides what changes.
        this.upgradeTable(db);
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on a
     * downgrade, so a lower version opens with its schema and data untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
