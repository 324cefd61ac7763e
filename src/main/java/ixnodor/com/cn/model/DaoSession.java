/*
 * Per-session holder of the four DAOs. It takes the configs registered by DaoMaster, clones each
 * and gives it its own identity scope, then builds and registers the DAOs by entity class. The
 * getters return the same DAO instances for the life of the session, and clear empties each
 * table's entity cache.
 */
package ixnodor.com.cn.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session管理所有的DAO(数据库表)对象.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig artlotDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig recordStoryDaoConfig;
    private final DaoConfig gatherInfoDaoConfig;

    private final ArtlotDao artlotDao;
    private final PhotoDao photoDao;
    private final RecordStoryDao recordStoryDao;
    private final GatherInfoDao gatherInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from the master's map and from
        // other sessions.
        artlotDaoConfig = daoConfigMap.get(ArtlotDao.class).clone();
        artlotDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        recordStoryDaoConfig = daoConfigMap.get(RecordStoryDao.class).clone();
        recordStoryDaoConfig.initIdentityScope(type);

        gatherInfoDaoConfig = daoConfigMap.get(GatherInfoDao.class).clone();
        gatherInfoDaoConfig.initIdentityScope(type);

        artlotDao = new ArtlotDao(artlotDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        recordStoryDao = new RecordStoryDao(recordStoryDaoConfig, this);
        gatherInfoDao = new GatherInfoDao(gatherInfoDaoConfig, this);

        // Registering by entity class lets the generic session methods route an entity to its DAO.
        registerDao(Artlot.class, artlotDao);
        registerDao(Photo.class, photoDao);
        registerDao(RecordStory.class, recordStoryDao);
        registerDao(GatherInfo.class, gatherInfoDao);
    }
    
    /**
     * Drops cached entities, so the next load reads fresh objects from the database. Stored rows
     * are not touched.
     */
    public void clear() {
        artlotDaoConfig.clearIdentityScope();
        photoDaoConfig.clearIdentityScope();
        recordStoryDaoConfig.clearIdentityScope();
        gatherInfoDaoConfig.clearIdentityScope();
    }

    public ArtlotDao getArtlotDao() {
        return artlotDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public RecordStoryDao getRecordStoryDao() {
        return recordStoryDao;
    }

    public GatherInfoDao getGatherInfoDao() {
        return gatherInfoDao;
    }

}
