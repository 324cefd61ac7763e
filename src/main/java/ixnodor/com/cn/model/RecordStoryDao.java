/*
 * Maps RecordStory entities to the RECORD_STORY SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * fields into an insert or update statement. readKey and the two readEntity overloads turn a
 * cursor row back into an entity. Column position is the contract they all share: the table's
 * column order, the 1-based bind indexes, the 0-based cursor offsets and the Properties ordinals
 * describe the same seventeen columns, so they must be changed together.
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
 * DAO for table "RECORD_STORY".
*/
public class RecordStoryDao extends AbstractDao<RecordStory, Long> {

    /**
     * The same table name is also written inside the SQL strings of createTable and dropTable, so
     * renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "RECORD_STORY";

    /**
     * Builds the DAO from its column and statement configuration alone, without a DaoSession.
     */
    public RecordStoryDao(DaoConfig config) {
        super(config);
    }

    public RecordStoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns (_id, PRICE, IS_FREE, IS_ARTLOT, STORY_STATE) are exactly the ones
        // bindValues always binds. All other columns are nullable and stay unbound when their
        // field is null. Because "_id" is an INTEGER PRIMARY KEY, it is an alias for SQLite's
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_STORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"DURING\" INTEGER," + // 1: during
                "\"PATH\" TEXT," + // 2: path
                "\"ARTWORK_SID\" TEXT," + // 3: artwork_sid
                "\"SPEAKER_SID\" TEXT," + // 4: speaker_sid
                "\"SPEAKER_NAME\" TEXT," + // 5: speaker_name
                "\"ARTWORK_NAME\" TEXT," + // 6: artwork_name
                "\"STORY_NAME\" TEXT," + // 7: story_name
                "\"CREATE_TIME\" INTEGER," + // 8: create_time
                "\"AUDIO_URL\" TEXT," + // 9: audio_url
                "\"STORY_CONTENT\" TEXT," + // 10: story_content
                "\"PRICE\" INTEGER NOT NULL ," + // 11: price
                "\"IS_FREE\" INTEGER NOT NULL ," + // 12: is_free
                "\"IMAGE_URL\" TEXT," + // 13: image_url
                "\"IS_ARTLOT\" INTEGER NOT NULL ," + // 14: is_artlot
                "\"SID\" TEXT," + // 15: sid
                "\"STORY_STATE\" INTEGER NOT NULL );"); // 16: story_state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table raises no error. Dropping the table
        // also deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_STORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override 
    protected final void bindValues(DatabaseStatement stmt, RecordStory entity) {
        // Statements are reused across entities, and clearing resets every parameter to NULL.
        // Without this, a null field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // Each bind index is the column position plus one. unique_id is bound unconditionally, so
        // an insert stores the entity's own id, and an id of 0 is stored as 0 rather than SQLite
        // choosing one.
        stmt.bindLong(1, entity.getUnique_id());
 
        Integer during = entity.getDuring();
        // A null wrapper leaves the parameter unbound, so the column is written as NULL after
        // clearBindings. A non-null value is auto-unboxed into a long.
        if (during != null) {
            stmt.bindLong(2, during);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String artworkSid = entity.getArtwork_sid();
        if (artworkSid != null) {
            stmt.bindString(4, artworkSid);
        }
 
        String speakerSid = entity.getSpeaker_sid();
        if (speakerSid != null) {
            stmt.bindString(5, speakerSid);
        }
 
        String speakerName = entity.getSpeaker_name();
        if (speakerName != null) {
            stmt.bindString(6, speakerName);
        }
 
        String artworkName = entity.getArtwork_name();
        if (artworkName != null) {
            stmt.bindString(7, artworkName);
        }
 
        String storyName = entity.getStory_name();
        if (storyName != null) {
            stmt.bindString(8, storyName);
        }
 
        // Dates are stored as epoch milliseconds: a Date whose getTime() is 1500 is written as
        // 1500, and readEntity turns it back with new Date(long).
        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(9, create_time.getTime());
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(10, audio_url);
        }
 
        String story_content = entity.getStory_content();
        if (story_content != null) {
            stmt.bindString(11, story_content);
        }
        // price, is_free, is_artlot and story_state are primitive ints, so they are always bound,
        // which matches their NOT NULL columns.
        stmt.bindLong(12, entity.getPrice());
        stmt.bindLong(13, entity.getIs_free());
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(14, image_url);
        }
        stmt.bindLong(15, entity.getIs_artlot());
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(16, sid);
        }
        stmt.bindLong(17, entity.getStory_state());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordStory entity) {
        // Uses the same mapping as the DatabaseStatement overload, but for the platform
        // SQLiteStatement. The two must stay identical, or rows would differ depending on which
        // statement type is used.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUnique_id());
 
        Integer during = entity.getDuring();
        if (during != null) {
            stmt.bindLong(2, during);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String artworkSid = entity.getArtwork_sid();
        if (artworkSid != null) {
            stmt.bindString(4, artworkSid);
        }
 
        String speakerSid = entity.getSpeaker_sid();
        if (speakerSid != null) {
            stmt.bindString(5, speakerSid);
        }
 
        String speakerName = entity.getSpeaker_name();
        if (speakerName != null) {
            stmt.bindString(6, speakerName);
        }
 
        String artworkName = entity.getArtwork_name();
        if (artworkName != null) {
            stmt.bindString(7, artworkName);
        }
 
        String storyName = entity.getStory_name();
        if (storyName != null) {
            stmt.bindString(8, storyName);
        }
 
        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(9, create_time.getTime());
        }
 
        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(10, audio_url);
        }
 
        String story_content = entity.getStory_content();
        if (story_content != null) {
            stmt.bindString(11, story_content);
        }
        stmt.bindLong(12, entity.getPrice());
        stmt.bindLong(13, entity.getIs_free());
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(14, image_url);
        }
        stmt.bindLong(15, entity.getIs_artlot());
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(16, sid);
        }
        stmt.bindLong(17, entity.getStory_state());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. It is read at offset rather than at
        // index 0 so the entity's columns can follow other columns in the same row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordStory readEntity(Cursor cursor, int offset) {
        // The arguments follow the RecordStory constructor's parameter order. offset is added to
        // every index so the entity may start mid-row: with offset 3, for example, path is read
        // from cursor column 5.
        RecordStory entity = new RecordStory( //
            cursor.getLong(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // during
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artwork_sid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // speaker_sid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // speaker_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // artwork_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // story_name
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // create_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audio_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // story_content
            cursor.getInt(offset + 11), // price
            cursor.getInt(offset + 12), // is_free
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // image_url
            cursor.getInt(offset + 14), // is_artlot
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sid
            cursor.getInt(offset + 16) // story_state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordStory entity, int offset) {
        // Refills an existing instance in place using the same column mapping as the
        // constructor-based readEntity, so any change to one must be mirrored in the other.
        entity.setUnique_id(cursor.getLong(offset + 0));
        entity.setDuring(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtwork_sid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpeaker_sid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeaker_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArtwork_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStory_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreate_time(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setAudio_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStory_content(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPrice(cursor.getInt(offset + 11));
        entity.setIs_free(cursor.getInt(offset + 12));
        entity.setImage_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_artlot(cursor.getInt(offset + 14));
       entity.setSid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
       entity.setStory_state(cursor.getInt(offset + 16));
     }
    @Override
    protected final Long updateKeyAfterInsert(RecordStory entity, long rowId) {
        // Called after an insert with SQLite's new rowid. Since "_id" is the rowid alias, this
        // value equals the inserted unique_id, and it is written back into the entity.
        entity.setUnique_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordStory entity) {
        // A null entity yields a null key instead of throwing; otherwise the id is returned boxed
        // as a Long.
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordStory entity) {
        // Always throws, so any code path that asks this DAO whether an entity has a key fails
        // with UnsupportedOperationException. A primitive long key has no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of this entity type through the DAO.
        return true;
    }
    
    /** Properties of entity RecordStory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, equal to the bind index minus one
         * and to the cursor offset. The true flag marks unique_id as the primary key, and its
         * column is "_id" rather than an upper-cased field name.
         */
        public final static Property Unique_id = new Property(0, long.class, "unique_id", true, "_id");
        public final static Property During = new Property(1, Integer.class, "during", false, "DURING");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Artwork_sid = new Property(3, String.class, "artwork_sid", false, "ARTWORK_SID");
        public final static Property Speaker_sid = new Property(4, String.class, "speaker_sid", false, "SPEAKER_SID");
        public final static Property Speaker_name = new Property(5, String.class, "speaker_name", false, "SPEAKER_NAME");
        public final static Property Artwork_name = new Property(6, String.class, "artwork_name", false, "ARTWORK_NAME");
        public final static Property Story_name = new Property(7, String.class, "story_name", false, "STORY_NAME");
        /**
         * The type is java.util.Date while the column holds INTEGER milliseconds, matching the
         * getTime() and new Date(long) conversions used when binding and reading.
         */
        public final static Property Create_time = new Property(8, java.util.Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Audio_url = new Property(9, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property Story_content = new Property(10, String.class, "story_content", false, "STORY_CONTENT");
        public final static Property Price = new Property(11, int.class, "price", false, "PRICE");
        public final static Property Is_free = new Property(12, int.class, "is_free", false, "IS_FREE");
        public final static Property Image_url = new Property(13, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Is_artlot = new Property(14, int.class, "is_artlot", false, "IS_ARTLOT");
        public final static Property Sid = new Property(15, String.class, "sid", false, "SID");
        public final static Property Story_state = new Property(16, int.class, "story_state", false, "STORY_STATE");
    }

}
