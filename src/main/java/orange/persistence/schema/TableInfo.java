/*
 * Plain mutable holder pairing a tableName with its ColumnInfo entries.
 */
package orange.persistence.schema;

import java.util.List;

public class TableInfo {
    public String tableName;
    public List<ColumnInfo> columns;
}
