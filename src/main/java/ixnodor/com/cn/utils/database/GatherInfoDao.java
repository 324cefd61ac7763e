package ixnodor.com.cn.utils.database;

import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.GatherInfo;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import java.util.Collections;
import java.util.Date;

/**
 * The gather photo records (table GATHER_INFO) of the app database, and the exhibit's ARTLOT and PHOTO
 * rows that the gathered list and the upload read.
 */
public class GatherInfoDao {

    private static final GatherInfoDao instance = new GatherInfoDao();

    public static GatherInfoDao getInstance() {
        return instance;
    }

    /** Saves the record of a photo just taken, with its exhibit (when new) and photo; returns its row id. */
    public long insert(GatherInfo info) {
        ArtDatabase db = ArtDatabase.getInstance();
        // The exhibit row is created only once; later photos of the same exhibit reuse the
        // existing row.
        if (db.getArtlotById(info.getExhibitsid()) == null) {
            db.insertArtlot(new Artlot(info.getExhibitsid(), "", 0, info.getExhibitionid(),
                    String.valueOf(info.getExhibitionid()), 0, "", new Date(), new Date(), UserManager.getInstance().getPhone()));
        }
        db.savePhoto(new Photo(null, 0, ImageUtils.buildPhotoPath(info.getExhibitionid(), info.getExhibitsid(),
                info.getType(), info.getIndex()), info.getExhibitsid(), info.getType(), info.getIndex(), "", new Date(), new Date()));
        // Reads the exhibit back by id after the insert above, so a newly created exhibit is found
        // here too.
        IxnodorUtils.updateArtlotStatus(Collections.singletonList(db.getArtlotById(info.getExhibitsid())));
        // The gather record is written last, after its exhibit and photo rows exist; its row id is
        // returned.
        return db.insertGatherInfo(info);
    }
}
