/*
 * Keeps one shared state for lesson paging: the current album, the PageInfo of the next page to
 * fetch, and a flag for a request in flight. AudioPlayer sets the album and page info when it
 * starts an album, and sets the album to null for any other list. loadNextPage then either answers
 * "0" at once or posts one request. On success, onPageLoaded appends the lessons to PlayList,
 * moves the page number on and posts "audio_more". A response for an album that has since been
 * replaced is dropped.
 */
package ixnodor.com.cn.audio.manager;

import android.text.TextUtils;

import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.AlbumModel;
import ixnodor.com.cn.model.AudioLesson;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.JsonUtils;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The album (course) whose lessons are in the playing list, and the paging of those lessons: the
 * playing-list dialog asks for the next page, which is appended to PlayList and announced with
 * MessageEvent("audio_more", "0" when there is nothing more, otherwise "1").
 */
public class AudioPageManager {

    /**
     * Number of lessons asked for per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Created eagerly, so the one instance exists before any caller asks for it.
     */
    private static final AudioPageManager instance = new AudioPageManager();

    private AlbumModel currentAlbum;
    private PageInfo pageInfo = new PageInfo();
    /**
     * True from sending a request until its success or error callback runs; it keeps a second call
     * from sending a duplicate request.
     */
    private boolean loading;

    private AudioPageManager() {
    }

    public static AudioPageManager getInstance() {
        return instance;
    }

    /**
     * Null while the playing list is not an album of lessons.
     */
    public AlbumModel getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * Same value as getCurrentAlbum.
     */
    public AlbumModel getCurrentCourse() {
        return currentAlbum;
    }

    public void setCurrentAlbum(AlbumModel album) {
        this.currentAlbum = album;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * pageNum is the next page to load.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 加载课程的下一页课时
     */
    public void loadNextPage() {
        // && binds tighter than ||, so the page check applies only when pages is known (> 0). With
        // pages 0, as in a fresh PageInfo, a load is always tried. Example: pages 3 and pageNum 4
        // answer "0" without a request.
        if (currentAlbum == null || TextUtils.isEmpty(currentAlbum.sid)
                || pageInfo.getPages() > 0 && pageInfo.getPageNum() > pageInfo.getPages()) {
            EventBusHelper.post(new MessageEvent("audio_more", "0"));
            return;
        }
        // This check comes after the end check, so a call at the end still gets its "0" even while
        // a request is running.
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the response can be matched against whatever album is current when it
        // arrives.
        final String albumSid = currentAlbum.sid;
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_sid", albumSid);
        params.put("page_num", pageInfo.getPageNum());
        params.put("page_size", PAGE_SIZE);
        PostRequestFactory.createJsonPostRequest(ApiUrls.getLessonPageByCourseUrl(), params)
                .execute(new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Cleared before the album check, so a stale response still frees later
                        // loads.
                        loading = false;
                        // The album changed while the page was loading.
                        if (currentAlbum == null || !albumSid.equals(currentAlbum.sid)) {
                            return;
                        }
                        onPageLoaded(response == null ? null : response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loading = false;
                        // A failed request reports "1", so the list still offers more and the user
                        // can ask again.
                        EventBusHelper.post(new MessageEvent("audio_more", "1"));
                    }
                });
    }

    private void onPageLoaded(String body) {
        JSONObject data = JsonUtils.parseJSONObject(body);
        JSONArray array = JsonUtils.getJSONArray(data, "cs_lesson_list");
        List<AudioModel> lessons = new ArrayList<>();
        // A missing "cs_lesson_list" gives an empty list, which adds nothing and ends paging
        // below.
        for (int i = 0; array != null && i < array.length(); i++) {
            lessons.add(AudioLesson.getMyInstance(JsonUtils.getJSONObjectAt(array, i)));
        }
        PageInfo page = PageInfo.instance(JsonUtils.getJSONObject(data, "page_info"));

        if (!lessons.isEmpty()) {
            List<AudioModel> playing = PlayList.getInstance().getPlayingList();
            // The playing list is copied and extended, then handed back, so setPlayingList always
            // receives a new list. Its larger size makes PlayOrderManager build its random order
            // again on the next read.
            List<AudioModel> list = playing == null ? new ArrayList<>() : new ArrayList<>(playing);
            list.addAll(lessons);
            PlayList.getInstance().setPlayingList(list);
        }

        pageInfo.setPages(page.getPages());
        pageInfo.setTotal(page.getTotal());
        // Stores the page after the one just received, keeping pageNum as the next page to load.
        // Example: server pageNum 2 with pages 3 stores 3.
        pageInfo.setPageNum(page.getPageNum() + 1);
        // Example: page 2 of 3 gives "1"; page 3 of 3 gives "0". An empty page also gives "0",
        // whatever the counts say.
        boolean noMore = lessons.isEmpty() || page.getPageNum() >= page.getPages();
        EventBusHelper.post(new MessageEvent("audio_more", noMore ? "0" : "1"));
    }
}
