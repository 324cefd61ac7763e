package ixnodor.com.cn.utils.database;

import ixnodor.com.cn.model.GatherInfo;
import ixnodor.com.cn.utils.helper.ArtDatabase;

/**
 * The gather photo records (table GATHER_INFO) of the app database.
 */
public class GatherInfoDao {

    private static final GatherInfoDao instance = new GatherInfoDao();

    public static GatherInfoDao getInstance() {
        return instance;
    }

    /** Saves the record of a photo just taken; returns its row id. */
    public long insert(GatherInfo info) {
        return ArtDatabase.getInstance().insertGatherInfo(info);
    }
}
