// Stand-in for WCDB's Room open-helper factory (com.tencent.wcdb:room). The real library needs its
// native Android libraries and targets the pre-androidx interfaces, so Room is handed on to
// androidx.sqlite's framework factory over Android's own SQLite.
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
