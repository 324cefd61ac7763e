/*
 * Stores and queries artlots, their photos and gather records in a local SQLite database through
 * greenDAO, behind a lazily created app-wide instance. Each data method builds a DaoMaster over a
 * readable or writable handle from the one open helper and opens a fresh session on it. Because of
 * that, reads never see entities cached by an earlier call. Most artlot reads filter by exhibit
 * and status, sort by create time, then drop artlots whose photo list is null or empty. savePhoto
 * matches a stored photo on artlot id, type and index. Deletion removes each photo's local file
 * before its row.
 */
package ixnodor.com.cn.utils.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.ArtlotDao;
import ixnodor.com.cn.model.DaoMaster;
import ixnodor.com.cn.model.DaoSession;
import ixnodor.com.cn.model.GatherInfo;
import ixnodor.com.cn.model.GatherInfoDao;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.model.PhotoDao;
import ixnodor.com.cn.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Wraps the greenDAO "ixnodor.db" database. Every method opens a new session, so entities are
 * not shared between calls.
 */
public class ArtDatabase {

    /**
     * Set on the first getInstance call and kept for the process; built on the App context, not on
     * an activity.
     */
    private static ArtDatabase instance = null;

    /**
     * One helper, created in the constructor, serves every read and write; the two getters below
     * only rebuild it if it is null.
     */
    private DaoMaster.DevOpenHelper dbHelper;
    /**
     * Overwritten by each insert and update call, while read methods use local sessions, so this
     * holds whichever write session ran last.
     */
    private DaoSession daoSession;

    private Context context;

    public ArtDatabase(Context context) {
        this.context = context;
        dbHelper = new DaoMaster.DevOpenHelper(context, "ixnodor.db", null);
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static ArtDatabase getInstance() {

        if (instance == null) {

            synchronized (ArtDatabase.class) {

                if (instance == null) {
                    instance = new ArtDatabase(App.getInstance());
                }
            }
        }

        return instance;
    }

    private SQLiteDatabase getWritableDb() {
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, "ixnodor.db", null);
        }
        return dbHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDb() {
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, "ixnodor.db", null);
        }
        return dbHelper.getReadableDatabase();
    }


    /**
     * insertOrReplace overwrites a row with the same key instead of failing, and returns the row
     * id.
     */
    public long insertPhoto(Photo photo) {
        daoSession = new DaoMaster(getWritableDb()).newSession();
        return daoSession.getPhotoDao().insertOrReplace(photo);
    }


    public long insertArtlot(Artlot artlot) {
        daoSession = new DaoMaster(getWritableDb()).newSession();
        return daoSession.getArtlotDao().insertOrReplace(artlot);
    }


    /**
     * GATHER_INFO joined the schema without a version change (which would drop every table), so a
     * database made before it gets the table here.
     */
    public long insertGatherInfo(GatherInfo gatherInfo) {
        daoSession = new DaoMaster(getWritableDb()).newSession();
        GatherInfoDao.createTable(daoSession.getDatabase(), true);
        // A plain insert, unlike the photo and artlot inserts, so a row whose key already exists
        // fails instead of being replaced.
        return daoSession.getGatherInfoDao().insert(gatherInfo);
    }


    /**
     * update matches the row by the entity's key, so the artlot must already carry one.
     */
    public void updateArtlot(Artlot artlot) {
        daoSession = new DaoMaster(getWritableDb()).newSession();
        daoSession.getArtlotDao().update(artlot);
    }


    /**
     * Returns each distinct exhibit id once, in the order SQLite yields them; an empty table gives
     * an empty list.
     */
    public List<Integer> getExhibitIds() {

        DaoSession temp_session = new DaoMaster(getReadableDb()).newSession();

        List<Integer> artlotList = new ArrayList<>();

        Cursor cursor = temp_session.getDatabase().rawQuery("select distinct exhibit_id from artlot", null);

        try {
            while (cursor.moveToNext()) {

                int exhibitId = cursor.getInt(cursor.getColumnIndex("EXHIBIT_ID"));

                artlotList.add(exhibitId);
            }
        } finally {
            // Closed in finally so a failed read does not leave the cursor open.
            cursor.close();
        }

        return artlotList;
    }

    public List<Artlot> getAllArtlots() {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        ArtlotDao artlotDao = tempSession.getArtlotDao();

        List<Artlot> newList = new ArrayList<Artlot>();

        // Results are grouped by status in this order: status >= 0, then -1, -2 and -3, each
        // ascending by create time.
        List<Artlot> list1 = artlotDao.queryBuilder().where(ArtlotDao.Properties.Status.ge(0)).orderAsc(ArtlotDao.Properties.CreateTime).list();
        List<Artlot> list2 = artlotDao.queryBuilder().where(ArtlotDao.Properties.Status.eq(-1)).orderAsc(ArtlotDao.Properties.CreateTime).list();
        List<Artlot> list3 = artlotDao.queryBuilder().where(ArtlotDao.Properties.Status.eq(-2)).orderAsc(ArtlotDao.Properties.CreateTime).list();
        List<Artlot> list4 = artlotDao.queryBuilder().where(ArtlotDao.Properties.Status.eq(-3)).orderAsc(ArtlotDao.Properties.CreateTime).list();

        if (list1 != null) {
            newList.addAll(list1);
        }

        if (list2 != null) {
            newList.addAll(list2);
        }

        if (list3 != null) {
            newList.addAll(list3);
        }

        if (list4 != null) {
            newList.addAll(list4);
        }

        // Remove artlots that have no photos
        for (int i = 0; i < newList.size(); i++) {

            Artlot artlot = newList.get(i);

            // The fetched list is set back on the entity, so callers read the same list that
            // passed the empty check.
            List<Photo> photoList = artlot.getPhotoList();
            artlot.setPhotoList(photoList);

            if (artlot.getPhotoList() == null || artlot.getPhotoList().size() == 0) {
                // Removing shifts later items left, so i steps back to recheck the same index;
                // e.g. size 3 with index 1 empty: remove, i becomes 0, the loop raises it to 1 and
                // reads the former index 2.
                newList.remove(i);
                i--;
            }
        }

        return newList;
    }


    public List<Artlot> getArtlotsByExhibit(String exhibitId) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        ArtlotDao artlotDao = tempSession.getArtlotDao();

        QueryBuilder<Artlot> qb = artlotDao.queryBuilder();

        // Filters to the exhibit and to status -3 or >= 0, newest first. A
        // non-numeric exhibitId throws NumberFormatException.
        List<Artlot> artlotList = qb.where(
                ArtlotDao.Properties.ExhibitId.eq(Integer.parseInt(exhibitId)),
                qb.or(
                        ArtlotDao.Properties.Status.eq(-3),
                        ArtlotDao.Properties.Status.ge(0)
                )
        ).orderDesc(ArtlotDao.Properties.CreateTime).list();

        // Kept artlots are copied in query order, so newest-first survives the filtering.
        List<Artlot> artlotList_noempty = new ArrayList<>();

        // remove artlots that have no photos

        for (int i = 0, size = artlotList.size(); i < size; i++) {

            Artlot artlot = artlotList.get(i);

            List<Photo> photoList = artlot.getPhotoList();
            artlot.setPhotoList(photoList);

            if (photoList == null || photoList.size() == 0) {
                continue;
            }
            artlotList_noempty.add(artlotList.get(i));
        }

        return artlotList_noempty;
    }


    public List<Artlot> getArtlotsByExhibitType(String exhibitId) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        ArtlotDao artlotDao = tempSession.getArtlotDao();

        QueryBuilder<Artlot> qb = artlotDao.queryBuilder();

        // The same filter as getArtlotsByExhibit, plus type 1; a non-numeric exhibitId throws
        // NumberFormatException here too.
        List<Artlot> artlotList = qb.where(
                ArtlotDao.Properties.ExhibitId.eq(Integer.parseInt(exhibitId)),
                qb.or(
                        ArtlotDao.Properties.Status.eq(-3),
                        ArtlotDao.Properties.Status.ge(0)),
                ArtlotDao.Properties.Type.eq(1)
        ).orderDesc(ArtlotDao.Properties.CreateTime).list();


        List<Artlot> artlotList_noempty = new ArrayList<Artlot>();

        // remove artlots that have no photos
        for (int i = 0, size = artlotList.size(); i < size; i++) {

            Artlot artlot = artlotList.get(i);

            List<Photo> photoList = artlot.getPhotoList();
            artlot.setPhotoList(photoList);

            if (photoList == null || photoList.size() == 0) {
                continue;
            }
            artlotList_noempty.add(artlotList.get(i));
        }

        return artlotList_noempty;
    }


    public List<Artlot> getArtlotsWithPhotos(String exhibitId) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        ArtlotDao artlotDao = tempSession.getArtlotDao();


        QueryBuilder<Artlot> qb = artlotDao.queryBuilder();

        // No status filter: every artlot of the exhibit is read, oldest first, and only those with
        // photos are kept.
        List<Artlot> artlotList = qb.where(
                ArtlotDao.Properties.ExhibitId.eq(Integer.parseInt(exhibitId))
        ).orderAsc(ArtlotDao.Properties.CreateTime).list();

        List<Artlot> artlotList_noempty = new ArrayList<Artlot>();


        for (int i = 0, size = artlotList.size(); i < size; i++) {

            Artlot artlot = artlotList.get(i);

            List<Photo> photoList = artlot.getPhotoList();
            artlot.setPhotoList(photoList);

            if (photoList == null || photoList.size() == 0) {
                continue;
            }

            artlotList_noempty.add(artlotList.get(i));
        }

        return artlotList_noempty;
    }


    public List<Artlot> getPendingArtlots(String exhibitId) {
        // Status -1 artlots of the exhibit, newest first, returned with no photo filter; exhibitId
        // must parse as an int.
        return new DaoMaster(getReadableDb()).newSession().getArtlotDao().queryBuilder().where(
                ArtlotDao.Properties.Status.eq(-1),
                ArtlotDao.Properties.ExhibitId.eq(Integer.parseInt(exhibitId))
        ).orderDesc(ArtlotDao.Properties.CreateTime).list();
    }


    /**
     * Reads status -2 artlots of the exhibit, newest first, keeps those with photos and replaces
     * each kept artlot's photo list with an expanded copy.
     */
    public List<Artlot> getArtlotsByStatus(Integer exhibitId) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();

        List<Artlot> list = tempSession.getArtlotDao().queryBuilder().where(
                ArtlotDao.Properties.Status.eq(-2),
                ArtlotDao.Properties.ExhibitId.eq(exhibitId)
        ).orderDesc(ArtlotDao.Properties.CreateTime).list();

        ArrayList<Artlot> artlotList = new ArrayList<>();

        for (int i = 0, size = list.size(); i < size; i++) {

            Artlot artlot = list.get(i);
            List<Photo> photoList = artlot.getPhotoList();

            if (photoList == null || photoList.size() == 0) {
                continue;
            }

            List<Photo> tempArrayList = new ArrayList<>();
            int photoCount = 0;

            // photos of type 0 are added twice
            for (int j = 0, photoSize = photoList.size(); j < photoSize; j++) {
                Photo photo = photoList.get(j);
                tempArrayList.add(photo);
                photoCount++;

                // e.g. photos of types 0, 1, 0 give a list of five: first, first, second, third,
                // third.
                if (photo.getType() == 0) {
                    tempArrayList.add(photo);
                }
            }

            if (photoCount == 0) {
                tempArrayList.clear();
            } else {
                // The expanded list is set only on this entity in memory; nothing is written back.
                artlot.setPhotoList(tempArrayList);
                artlotList.add(artlot);
            }
        }

        return artlotList;
    }

    public void updatePhoto(Photo photo) {
        DaoSession tempSession = new DaoMaster(getWritableDb()).newSession();
        tempSession.getPhotoDao().update(photo);
    }


    /**
     * Upserts by artlot id, type and index. With no match, the photo gets a new create time and is
     * inserted, and the query result, null or empty, is returned. Otherwise the first stored match
     * is updated and returned inside the list.
     */
    public List<Photo> savePhoto(Photo photo) {

        DaoSession tempSession = new DaoMaster(getWritableDb()).newSession();

        List<Photo> photoList = tempSession.getPhotoDao().queryBuilder().where(
                PhotoDao.Properties.A_id.eq(photo.getA_id()),
                PhotoDao.Properties.Type.eq(photo.getType()),
                PhotoDao.Properties.Index.eq(photo.getIndex())
        ).list();

        if (photoList == null || photoList.size() == 0) {
            photo.setCreateTime(new Date());
            photo.setModifiedTime(photo.getModifiedTime());
            insertPhoto(photo);
            return photoList;
        }

        // Only status, modified time and url are copied; the stored row keeps its create time and
        // other fields, and any further matches stay unchanged.
        photoList.get(0).setStatus(photo.getStatus());
        photoList.get(0).setModifiedTime(photo.getModifiedTime());
        photoList.get(0).setUrl(photo.getUrl());

        saveUpdatedPhoto(photoList.get(0));
        return photoList;
    }


    public void saveUpdatedPhoto(Photo photo) {
        DaoSession tempSession = new DaoMaster(getWritableDb()).newSession();
        tempSession.getPhotoDao().update(photo);
    }


    public Artlot getArtlotById(Long id) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();

        ArtlotDao artlotDao = tempSession.getArtlotDao();


        // unique() gives null when no row matches.
        Artlot artlot = artlotDao.queryBuilder().where(ArtlotDao.Properties.Id.eq(id)).unique();

        return artlot;
    }


    /**
     * Deletes photos page by page, 50 at a time; each page is read from the start, as the rows of
     * the page before are gone. Each photo's local file is removed first (the video file for type 3).
     */
    public void deleteArtlotsWithPhotos(List<Long> idList) {

        DaoSession dSession = new DaoMaster(getReadableDb()).newSession();
        PhotoDao photoDao = dSession.getPhotoDao();

        try {

            // The count is taken once and bounds the loop, which runs while offset times 50 is at
            // most the count; e.g. 120 photos give passes at 0, 50 and 100 deleting 50, 50 and 20,
            // and a count of 0 still runs one empty pass.
            long count = photoDao.queryBuilder().where(PhotoDao.Properties.A_id.in(idList)).count();
            int pageOffSet = 0;
            int PER_PAGE_SIZE = 50;

            while (pageOffSet * PER_PAGE_SIZE <= count) {

                List<Photo> photoList = photoDao.queryBuilder().where(PhotoDao.Properties.A_id.in(idList)).limit(PER_PAGE_SIZE).list();

                for (Photo photo : photoList) {

                    if (photo.getType() != 3) {
                        File file = ImageUtils.getImageFile(photo.getUrl());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    } else {
                        File file = ImageUtils.getVideoFile(photo.getUrl());

                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }

                    photoDao.delete(photo);

                    ArtlotDao artlotDao = dSession.getArtlotDao();

                    // Each photo's artlot is deleted along with it, so an id in idList that has no
                    // photos keeps its artlot row; a later photo of an artlot already deleted
                    // finds null and skips.
                    Artlot artlot = artlotDao.queryBuilder().where(ArtlotDao.Properties.Id.eq(photo.getA_id())).unique();

                    if (artlot != null) {
                        artlotDao.delete(artlot);
                    }
                }

                pageOffSet++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deletePhoto(Photo photo) {
        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        tempSession.getPhotoDao().delete(photo);
    }


    public Photo getPhoto(long artlotId, int type, int index) {

        DaoSession tempSession = new DaoMaster(getReadableDb()).newSession();
        PhotoDao photoDao = tempSession.getPhotoDao();

        List<Photo> photoList = photoDao.queryBuilder().where(
                PhotoDao.Properties.A_id.eq(artlotId),
                PhotoDao.Properties.Type.eq(type),
                PhotoDao.Properties.Index.eq(index)
        ).list();

        // Returns the first match on artlot id, type and index, or null when there is none.
        if (photoList != null && photoList.size() > 0) {
            return photoList.get(0);
        }

        return null;
    }

}
