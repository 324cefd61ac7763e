/*
 * Maps Photo entities to rows of the PHOTO SQLite table through greenDAO's AbstractDao, keyed by a
 * Long id. The Properties ordinals, the column order in createTable, the 1-based bind indices in
 * both bindValues methods and the cursor offsets in readKey and readEntity all follow the same
 * nine-column order, so a column added or moved must change in all of them together. Dates are
 * stored as INTEGER epoch milliseconds, and null fields as SQL NULL. A query built once and then
 * cached returns the photos whose A_ID matches a given value.
 */
package ixnodor.com.cn.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PhotoDao extends AbstractDao<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Column descriptors for query builders. The first argument is the column position, equal to
     * the cursor offset and to the bind index minus one, and only Id is marked as the primary key,
     * mapped to the _id column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property A_id = new Property(3, Long.class, "a_id", false, "A_ID");
        public static final Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public static final Property Index = new Property(5, Integer.class, "index", false, "INDEX");
        public static final Property RejectReason = new Property(6, String.class, "rejectReason", false, "REJECT_REASON");
        public static final Property CreateTime = new Property(7, Date.class, "createTime", false, "CREATE_TIME");
        public static final Property ModifiedTime = new Property(8, Date.class, "modifiedTime", false, "MODIFIED_TIME");
    }


    public PhotoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes daoSession to the base class along with the config; the other constructor gives only
     * the config.
     */
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PHOTO" (...), so
        // running it on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Integer and Long fields become INTEGER columns, Dates become INTEGER milliseconds and
        // Strings become TEXT; _id INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert
        // without an id gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER," + // 1: status
                "\"URL\" TEXT," + // 2: url
                "\"A_ID\" INTEGER," + // 3: a_id
                "\"TYPE\" INTEGER," + // 4: type
                "\"INDEX\" INTEGER," + // 5: index
                "\"REJECT_REASON\" TEXT," + // 6: rejectReason
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"MODIFIED_TIME\" INTEGER);"); // 8: modifiedTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Bindings are cleared first, so a null field is left unbound and is written as SQL NULL
        // rather than keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column; a null id stays unbound so SQLite assigns the row id on
            // insert.
            stmt.bindLong(1, id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Long a_id = entity.getA_id();
        if (a_id != null) {
            stmt.bindLong(4, a_id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(6, index);
        }

        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are bound as milliseconds since the epoch and turned back into a Date by
            // readEntity.
            stmt.bindLong(8, createTime.getTime());
        }

        java.util.Date modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(9, modifiedTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        // Binds the same values at the same indices as the DatabaseStatement overload, for a plain
        // Android SQLiteStatement, so the two methods must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Long a_id = entity.getA_id();
        if (a_id != null) {
            stmt.bindLong(4, a_id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(6, index);
        }

        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }

        java.util.Date modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindLong(9, modifiedTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 3 the id is
        // read from column 3; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column becomes a null
        // field rather than a number or a Date at the epoch.
        Photo entity = new Photo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // a_id
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // index
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rejectReason
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createTime
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // modifiedTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // Overwrites every field of an existing Photo from the same column order, including with
        // null, instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setA_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRejectReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiedTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Photo entity, long rowId) {
        // Copies the row id that SQLite assigned on insert back into the entity, so a Photo
        // inserted with a null id has one afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Photo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Photo entity) {
        // Only a non-null id counts as a key; an id of 0 still counts.
        return entity.getId() != null;
    }

    /**
     * Internal query to resolve the "photoList" to-many relationship of Artlot.
     */
    public List<Photo> _queryArtlot_PhotoList(Long a_id) {
        // The query is built once per DAO inside the lock and cached in artlot_PhotoListQuery, so
        // later calls skip building it.
        synchronized (this) {
            if (artlot_PhotoListQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.A_id.eq(null));
                artlot_PhotoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread only, so setting its parameter
        // does not affect other threads that use the cached query.
        Query<Photo> query = artlot_PhotoListQuery.forCurrentThread();
        // Parameter 0 is the A_ID condition; with a_id 7 the list holds every Photo row whose A_ID
        // is 7.
        query.setParameter(0, a_id);
        return query.list();
    }

    /**
     * Stays null until _queryArtlot_PhotoList first runs.
     */
    private Query<Photo> artlot_PhotoListQuery;

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that Photo entities may be changed in place.
        return true;
    }

}
