/*
 * Maps Artlot entities to and from the ARTLOT SQLite table for greenDAO. One column order runs
 * through the whole class, and these must all stay aligned: createTable's columns, the 1-based
 * bind indexes in both bindValues overloads, the 0-based cursor offsets in readKey and readEntity,
 * and the Properties ordinals. Adding or moving a column therefore means editing each of them
 * together. greenDAO calls bindValues on inserts and updates, readEntity on loads,
 * updateKeyAfterInsert once SQLite assigns a row id, and attachEntity when an entity becomes
 * managed.
 */
package ixnodor.com.cn.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ARTLOT".
*/
public class ArtlotDao extends AbstractDao<Artlot, Long> {

    public static final String TABLENAME = "ARTLOT";

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * to each entity.
     */
    private DaoSession daoSession;


    public ArtlotDao(DaoConfig config) {
        super(config);
    }
    
    public ArtlotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // createTable(db, true) issues CREATE TABLE IF NOT EXISTS "ARTLOT" (...), which does
        // nothing when the table already exists; with false, an existing table is an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it on insert
        // when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTLOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER," + // 2: type
                "\"EXHIBIT_ID\" INTEGER," + // 3: exhibitId
                "\"EXHIBIT_NAME\" TEXT," + // 4: exhibitName
                "\"STATUS\" INTEGER," + // 5: status
                "\"REJECT_REASON\" TEXT," + // 6: rejectReason
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"MODIFIED_TIME\" INTEGER," + // 8: modifiedTime
                "\"PHONE_NO\" TEXT);"); // 9: phoneNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTLOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Artlot entity) {
        // greenDAO reuses the statement across entities, so old bindings are cleared first; a null
        // field is then simply not bound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer exhibitId = entity.getExhibitId();
        if (exhibitId != null) {
            stmt.bindLong(4, exhibitId);
        }
 
        String exhibitName = entity.getExhibitName();
        if (exhibitName != null) {
            stmt.bindString(5, exhibitName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are stored as epoch milliseconds from getTime and rebuilt with new Date in
            // readEntity.
            stmt.bindLong(8, createTime.getTime());
        }
 
        Date modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(9, modifiedTime.getTime());
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(10, phoneNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Artlot entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer exhibitId = entity.getExhibitId();
        if (exhibitId != null) {
            stmt.bindLong(4, exhibitId);
        }
 
        String exhibitName = entity.getExhibitName();
        if (exhibitName != null) {
            stmt.bindString(5, exhibitName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        Date modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(9, modifiedTime.getTime());
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(10, phoneNo);
        }
    }

    @Override
    protected final void attachEntity(Artlot entity) {
        // Runs the base bookkeeping and then hands the entity this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when other columns come first; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Artlot readEntity(Cursor cursor, int offset) {
        // Arguments follow the Artlot constructor order, and each NULL column becomes a null field
        // rather than 0 or an empty string.
        Artlot entity = new Artlot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // exhibitId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // exhibitName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rejectReason
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createTime
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // modifiedTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // phoneNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Artlot entity, int offset) {
        // Refreshes an existing entity in place from the same columns, so the object itself and
        // its session stay as they are.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExhibitId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExhibitName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRejectReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setModifiedTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setPhoneNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Artlot entity, long rowId) {
        // The row id SQLite returned becomes the entity's id: an insert with a null id that gets
        // row 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Artlot entity) {
        // A null entity gives a null key here; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Artlot entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update Artlot rows by key.
        return true;
    }

    /**
     * Column descriptors for query building: ordinal, Java type, property name, primary-key flag
     * and column name, with ordinals matching the cursor offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property ExhibitId = new Property(3, Integer.class, "exhibitId", false, "EXHIBIT_ID");
        public final static Property ExhibitName = new Property(4, String.class, "exhibitName", false, "EXHIBIT_NAME");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property RejectReason = new Property(6, String.class, "rejectReason", false, "REJECT_REASON");
        public final static Property CreateTime = new Property(7, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifiedTime = new Property(8, Date.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property PhoneNo = new Property(9, String.class, "phoneNo", false, "PHONE_NO");
    }

}
