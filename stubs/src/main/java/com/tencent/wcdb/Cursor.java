// Stand-in for WCDB's cursor interface (com.tencent.wcdb.Cursor): like the real one it is an
// android.database.Cursor, here backed by Android's own SQLite.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
