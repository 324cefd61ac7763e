/*
 * Maps GatherInfo to the GATHER_INFO table through greenDAO's AbstractDao. createTable and
 * dropTable manage the table, bindValues writes an entity's eight fields into statement
 * parameters, and readEntity builds or refills an entity from a cursor row. Four places share one
 * column order: the Properties ordinals, the CREATE TABLE columns, the bind indices 1 to 8 and the
 * cursor offsets 0 to 7. Adding or moving a field means changing all four together. The table has
 * no primary key: the key type is Void, and every key method returns null or false.
 */
package ixnodor.com.cn.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GatherInfoDao extends AbstractDao<GatherInfo, Void> {

    public static final String TABLENAME = "GATHER_INFO";


    /**
     * These are property descriptors for queries. The ordinal matches the column position, and the
     * false argument marks each one, Id included, as not a primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property Exhibitsid = new Property(1, long.class, "exhibitsid", false, "EXHIBITSID");
        public final static Property Exhibitionid = new Property(2, int.class, "exhibitionid", false, "EXHIBITIONID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Index = new Property(4, int.class, "index", false, "INDEX");
        public final static Property Upload = new Property(5, int.class, "upload", false, "UPLOAD");
        public final static Property Delete = new Property(6, int.class, "delete", false, "DELETE");
        public final static Property Check = new Property(7, int.class, "check", false, "CHECK");
    }


    public GatherInfoDao(DaoConfig config) {
        super(config);
    }

    public GatherInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted because INDEX, DELETE and CHECK are SQL keywords and
        // would not parse bare. All columns are NOT NULL, which the primitive fields always
        // satisfy.
        db.execSQL("CREATE TABLE " + constraint + "\"GATHER_INFO\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"EXHIBITSID\" INTEGER NOT NULL ," + // 1: exhibitsid
                "\"EXHIBITIONID\" INTEGER NOT NULL ," + // 2: exhibitionid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"INDEX\" INTEGER NOT NULL ," + // 4: index
                "\"UPLOAD\" INTEGER NOT NULL ," + // 5: upload
                "\"DELETE\" INTEGER NOT NULL ," + // 6: delete
                "\"CHECK\" INTEGER NOT NULL );"); // 7: check
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATHER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GatherInfo entity) {
        // Clearing first keeps values from an earlier use of a reused statement out of this row.
        // Parameters are 1-based, so id goes to 1 and check to 8, and the int fields widen to
        // long.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getExhibitsid());
        stmt.bindLong(3, entity.getExhibitionid());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getIndex());
        stmt.bindLong(6, entity.getUpload());
        stmt.bindLong(7, entity.getDelete());
        stmt.bindLong(8, entity.getCheck());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GatherInfo entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; the two
        // must stay in step.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getExhibitsid());
        stmt.bindLong(3, entity.getExhibitionid());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getIndex());
        stmt.bindLong(6, entity.getUpload());
        stmt.bindLong(7, entity.getDelete());
        stmt.bindLong(8, entity.getCheck());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public GatherInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 0, ID is
        // column 0 and CHECK is column 7; with offset 8 they shift to 8 and 15.
        GatherInfo entity = new GatherInfo( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // exhibitsid
                cursor.getInt(offset + 2), // exhibitionid
                cursor.getInt(offset + 3), // type
                cursor.getInt(offset + 4), // index
                cursor.getInt(offset + 5), // upload
                cursor.getInt(offset + 6), // delete
                cursor.getInt(offset + 7) // check
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GatherInfo entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the overload that
        // constructs one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setExhibitsid(cursor.getLong(offset + 1));
        entity.setExhibitionid(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setUpload(cursor.getInt(offset + 5));
        entity.setDelete(cursor.getInt(offset + 6));
        entity.setCheck(cursor.getInt(offset + 7));
    }

    /**
     * The rowId of the inserted row is discarded, since no entity field holds a generated key.
     */
    @Override
    protected final Void updateKeyAfterInsert(GatherInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GatherInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(GatherInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
