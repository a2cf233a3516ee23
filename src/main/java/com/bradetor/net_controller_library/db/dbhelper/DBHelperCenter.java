package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradetor.net_controller_library.db.CreateTableSql;

import java.util.ArrayList;

/**
 * Opens the cache database over the registered table helpers and carries the table a manager
 * works on. All centers share the connection of the first one, so threads never open the file
 * twice or race to create the tables.
 */
public class DBHelperCenter extends SQLiteOpenHelper {

    private static DBHelperCenter shared;

    /** Registered table helpers, one list for all centers since they share one database. */
    private static final ArrayList<BaseDBHelper> dbHelpers = new ArrayList<BaseDBHelper>();
    private final Context appContext;
    private String[] fields;
    private String tableName;

    public DBHelperCenter(Context context) {
        super(context.getApplicationContext(), CreateTableSql.DB_NAME_PELVEVEX_DB_NAME, null,
                CreateTableSql.DB_VERSION);
        appContext = context.getApplicationContext();
        synchronized (DBHelperCenter.class) {
            // One connection per application (a new one when a new application starts).
            if (shared == null || shared.appContext != appContext) {
                shared = this;
            }
        }
    }

    public void addDBHelper(BaseDBHelper dbHelper) {
        synchronized (DBHelperCenter.class) {
            if (dbHelper != null && !dbHelpers.contains(dbHelper)) {
                dbHelpers.add(dbHelper);
            }
        }
    }

    public String[] getFields() {
        return fields;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseDBHelper helper : dbHelpers) {
            helper.onCreate(db);
        }
    }

    /**
     * The tables only cache server data, so after each helper's own upgrade step the tables are
     * dropped and recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseDBHelper helper : dbHelpers) {
            helper.onUpgrade(db, oldVersion, newVersion);
            db.execSQL("DROP TABLE IF EXISTS " + helper.createTableName());
        }
        onCreate(db);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (DBHelperCenter.class) {
            return shared.openShared();
        }
    }

    /**
     * The managers close the database after every write; each call takes one extra reference
     * for that close to release, so the shared connection stays open.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (DBHelperCenter.class) {
            SQLiteDatabase db = shared.openShared();
            db.acquireReference();
            return db;
        }
    }

    private SQLiteDatabase openShared() {
        return super.getWritableDatabase();
    }
}
