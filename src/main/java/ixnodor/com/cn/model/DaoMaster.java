/*
 * greenDAO schema entry point for the app's four tables: Artlot, Photo, RecordStory and
 * GatherInfo. The open helpers create the tables on first open, and DevOpenHelper drops and
 * recreates them on a version change, losing stored rows. The DaoMaster constructor registers each
 * DAO class so that newSession can hand the collected configs to a DaoSession.
 */
package ixnodor.com.cn.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 数据库版本控制，负责创建表和升级表，并提供 {@link DaoSession} */
/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers. Raising it triggers onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A table added to the schema must be listed here, in dropAllTables, in the constructor
        // and in DaoSession.
        ArtlotDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        RecordStoryDao.createTable(db, ifNotExists);
        GatherInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArtlotDao.dropTable(db, ifExists);
        PhotoDao.dropTable(db, ifExists);
        RecordStoryDao.dropTable(db, ifExists);
        GatherInfoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means CREATE TABLE without IF NOT EXISTS, which is suitable only for a fresh
            // database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // 数据库升级策略：Dev模式下，若版本发生变化，会将所有的表都删除。
            dropAllTables(db, true);
            // Recreates the tables after the drop, so the new schema starts empty.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills daoConfigMap, which DaoSession later reads by DAO class.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArtlotDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(RecordStoryDao.class);
        registerDaoClass(GatherInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means entities loaded by key within one session are cached and reused as
        // the same objects.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates a {@link #DevOpenHelper DevOpenHelper}. */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
