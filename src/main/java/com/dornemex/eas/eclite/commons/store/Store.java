package com.dornemex.eas.eclite.commons.store;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;

/**
 * Base of a table kept in one of the local message databases: its name, its CREATE statement and
 * the statements (indexes) run right after it.
 */
public abstract class Store implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The table is named after the class, e.g. ReplyMsgStore. */
    public String getStoreName() {
        return getClass().getSimpleName();
    }

    public abstract String getCreateSQL();

    /** Statements run after the CREATE; by default the single one of getPostCreatSQL, if any. */
    public String[] getPostCreateSQLs() {
        String sql = getPostCreatSQL();
        return sql == null ? new String[0] : new String[]{sql};
    }

    public String getPostCreatSQL() {
        return null;
    }

    /** Creates the table and its indexes in a database that does not have it yet. */
    public void createTable(SQLiteDatabase database) {
        database.execSQL(getCreateSQL());
        for (String sql : getPostCreateSQLs()) {
            database.execSQL(sql);
        }
    }
}
