/*
 * Plain mutable holder for a column's name, data type text and historyNames list.
 */
package orange.persistence.schema;

import java.util.List;

public class ColumnInfo {
    public String name;
    public String dataType;
    public List<String> historyNames;
}
