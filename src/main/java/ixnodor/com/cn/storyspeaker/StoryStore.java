package ixnodor.com.cn.storyspeaker;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.DaoMaster;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.RecordStoryDao;

import java.util.List;

/**
 * The recording drafts not uploaded yet, kept in the RECORD_STORY table of the "ixnodor.db"
 * greenDAO database. A draft is saved when the user leaves the recording or editing page, and
 * deleted once the server has accepted its upload or the user discards it.
 */
public class StoryStore {

    private static StoryStore instance = null;

    private final DaoMaster.DevOpenHelper dbHelper;

    private StoryStore() {
        // One helper for the life of the process, opened on the App instance.
        dbHelper = new DaoMaster.DevOpenHelper(App.getInstance(), "ixnodor.db", null);
    }

    public static StoryStore getInstance() {
        if (instance == null) {
            synchronized (StoryStore.class) {
                if (instance == null) {
                    instance = new StoryStore();
                }
            }
        }
        return instance;
    }

    private RecordStoryDao getDao() {
        // A new session on every call, so no entity cache is shared between calls.
        return new DaoMaster(dbHelper.getWritableDatabase()).newSession().getRecordStoryDao();
    }

    /**
     * Saves the draft, or replaces it when it was saved before. A story that has never been saved
     * has the key 0 and gets the current time as its key, so each draft keeps a row of its own.
     */
    public void save(RecordStory story) {
        if (story.getUnique_id() == 0) {
            story.setUnique_id(System.currentTimeMillis());
        }
        // insertOrReplace overwrites the row with the same key, so saving an edited draft keeps a
        // single row.
        getDao().insertOrReplace(story);
    }

    /** Every saved draft, in the order of their keys (oldest saved first). */
    public List<RecordStory> loadAll() {
        return getDao().loadAll();
    }

    /** Deletes the draft the user discarded or edited and uploaded. */
    public void delete2(RecordStory story) {
        // Deletes by key only; a story still keyed 0 has never been saved and matches no saved
        // draft.
        getDao().deleteByKey(story.getUnique_id());
    }

    /** Deletes the draft once the server has accepted its upload. */
    public void deleteStory(RecordStory story) {
        delete2(story);
    }
}
