/*
 * Opens the pool database; when the schema version rises it drops the table and recreates it, so
 * all stored pool rows are lost.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据池数据库；升级时重建表
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SKBEntityDao.dropTable(db, true);
        onCreate(db);
    }
}
