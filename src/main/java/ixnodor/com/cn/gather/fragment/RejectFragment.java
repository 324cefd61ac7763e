/*
 * Fetches the rejection results for one exhibit from the server, merges them into the local artlot
 * and photo tables, and then lists the rejected artlots from the database. loadRejectData posts
 * the request. Its callback parses the reply on a worker thread: it first fills rejectRecords from
 * the data array, then walks data1 and sends each artlot through addInvalidPhotos when
 * whole_rejected is set, or through applyFileRejects for per-file rejections. After all writes,
 * loadRejectedArtlots reads back from the database and hands the list to the main thread, and
 * refreshActivity asks the host activity to refresh its other two lists. Scroll state is shared
 * with the sibling list fragments through the static GatherListActivity.canRefresh flag.
 */
package ixnodor.com.cn.gather.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.gather.activity.GatherListAdapter;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DelayedHandler;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已驳回展品列表Fragment
 */
public class RejectFragment extends SupportFragment {

    /**
     * Bound by ButterKnife in onCreateView and set to null again in onDestroyView; setupList and
     * showRejectedList both use it.
     */
    @BindView(R.id.mList)
    RecyclerView mList;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, which clears mList.
     */
    Unbinder unbinder;
    /**
     * Replaced with a new adapter on every load; onHiddenChanged only asks the current one to
     * redraw.
     */
    GatherListAdapter adapter;
    /**
     * Kept as a field so the scroll listener can read the top child and showRejectedList can
     * scroll back to a saved row.
     */
    LinearLayoutManager layoutManager;
    /**
     * Read from the eid argument on each load and sent as exhibit_id; loadRejectedArtlots passes
     * it to Integer.valueOf, so by then it must hold numeric text.
     */
    private String exhibitId;
    /**
     * Adapter position of the top visible row, saved on every scroll-state change so that
     * showRejectedList can return to it after swapping in a new adapter.
     */
    private int firstVisiblePosition=0;
    private int topOffset=0;
    /**
     * Keyed by the lowercased source file name, as applyFileRejects and newPhoto look them up.
     */
    private Map<String,RejectRecord> rejectRecords=new HashMap<>();
    /**
     * Scratch buffer reused by applyFileRejects: it is cleared at the start of each call and
     * gathers that artlot's distinct reasons, one per line.
     */
    StringBuffer rejectReasonBuffer=new StringBuffer();
    /**
     * newInstance attaches an empty Bundle, so eid is present only if the caller adds it to the
     * arguments before loadRejectData runs.
     */
    public static RejectFragment newInstance() {
        Bundle args = new Bundle();

        RejectFragment fragment = new RejectFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reject, container, false);
        // Binding must come before setupList, which uses mList; loadRejectData only starts the
        // request and returns, so the list is filled in later.
        unbinder = ButterKnife.bind(this, view);

        setupList();
        loadRejectData();
        return view;
    }

    /**
     * 给reject列表设置监听，如果开始滑动，则暂停联网加载图片，如果停止滑动，恢复联网加载图片。
     * 因为图片是Glide加载的，所以用Glide的方法。
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);

        // On each scroll-state change the listener saves the top row position, pauses Glide image
        // requests while the list moves and resumes them once idle, and blocks other refreshes by
        // clearing canRefresh.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // With no rows attached, getChildAt returns null and getTop throws; the catch
                    // then skips the Glide and canRefresh steps for that change.
                    View topView = layoutManager.getChildAt(0);//获取可视的第一个view
                    topOffset = topView.getTop();
                    firstVisiblePosition = layoutManager.getPosition(topView);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE&&getActivity()!=null) {
                        Glide.with(getActivity()).resumeRequests();
                    } else {
                        if(getActivity()!=null)
                            Glide.with(getActivity()).pauseRequests();
                    }
                    //如果滑动，其它的刷新动作需要等。
                    GatherListActivity.canRefresh=false;
                    // Each state change posts its own task that sets canRefresh back to true after
                    // 1000 ms.
                    DelayedHandler.postDelayedTask(getActivity(),()->{
                        //滑动后1秒恢复刷新
                        GatherListActivity.canRefresh=true;
                    },1000L);
                }catch (Exception e){
                    IxnodorUtils.logNoop("滑动监听异常");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible only redraws the current adapter from its existing list; it does not
        // query the server or the database again.
        if(!hidden){
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从云服务器上加载reject数据，并将新得到的数据存入本地数据库。
     * 包括两种情况：第一种，整套reject，这个处理方式比较简单；第二种，照片被reject了，这种比较麻烦，需要在本地数据库获取已存储的
     * 照片，只修改其中发生reject的照片，并增加reject原因备注信息，之后存入本地数据库。
     */
    private void loadRejectData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Re-read on every load, including the reload triggered from onActivityResult.
            exhibitId =bundle.getString("eid");
        }
        //从服务器获取数据
        PostRequest request= (PostRequest) ((PostRequest) ((PostRequest)
                ((PostRequest)((PostRequest) ((PostRequest) OkGo.post(ApiUrls.getFileFailureAuditUrl())
                .tag("RejectFragment"))
                .params("version", "V3",new boolean[0])
                .params("uid",UserManager.getInstance().getUid(),new boolean[0]))
                .params("did",UserManager.getInstance().getDeviceId(),new boolean[0]))
                .params("user_phone",UserManager.getInstance().getUserPhone(),new boolean[0]))
                .params("exhibit_id",exhibitId,new boolean[0]));
                // The tag lets OkGo cancel this request by tag. OkGo delivers onSuccess on the
                // main thread, so the parsing and database work below is moved to a new thread.
                request.execute(new LoadingStringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        //解析json数据，存入本地库
                        new Thread(()->{
                            parseRejectResponse(response);
                        }).start();
                    }

                    // A JSONException, such as a missing data or data1 array, stops parsing at
                    // that point; records already put into rejectRecords and artlots already
                    // written stay, and the list is not reloaded.
                    private void parseRejectResponse(Response response) {
                        try {
                            JSONObject jsonObject= JsonUtils.parseJSONObject((String) response.body());
                            JSONArray rejectedFiles=jsonObject.getJSONArray("data");//data数组记录文件名和reject信息

                            String []rejectedFileNames=new String[rejectedFiles.length()];
                            // First pass: indexes every rejected file so that the per-file
                            // handling later finds its note and operation time. If a name repeats,
                            // the last entry wins.
                            for (int i = 0; i < rejectedFiles.length(); i++) {
                                JSONObject rejectedFile = rejectedFiles.getJSONObject(i);
                                String fileName=rejectedFile.getString("source_file_name");
                                String note=rejectedFile.getString("manager_operation_note");
                                Long time=rejectedFile.getLong("manager_operation_time");

                                RejectRecord record=new RejectRecord();
                                record.setNote(note);
                                record.setOperationTime(time);
                                record.setSourceFileName(fileName);
                                rejectRecords.put(fileName.toLowerCase(),record);
                                rejectedFileNames[i]=fileName;
                            }

                            JSONArray rejectedArtlots=jsonObject.getJSONArray("data1");
                            List<Artlot> fullRejectName = new ArrayList<>();
                            //处理被reject的作品
                            for (int i = 0; rejectedArtlots!=null&&i< rejectedArtlots.length(); i++) {
                                JSONObject rejectedArtlot = rejectedArtlots.getJSONObject(i);

                                String exhibitId = JsonUtils.getStringOrEmpty(rejectedArtlot, "exhibit_id");
                                if(TextUtils.isEmpty(exhibitId)){
                                    continue;
                                }

                                long artlotId = JsonUtils.getLong(rejectedArtlot, "artlot_code");
                                String phoneNo = JsonUtils.getStringOrEmpty(rejectedArtlot, "user_phone");
                                String wholeRejected = JsonUtils.getStringOrEmpty(rejectedArtlot, "whole_rejected");

                                Artlot localArtlot = null;
                                // Any non-empty whole_rejected value counts as a whole rejection.
                                // The artlot is created if missing, set to status -2 with a fixed
                                // reason, and every listed file is marked by addInvalidPhotos
                                // before a single update writes the artlot.
                                if (!TextUtils.isEmpty(wholeRejected)) {//整套reject
                                    localArtlot = getArtlotById(artlotId);
                                    //如果本地库没有，则存入
                                    if (localArtlot == null) {
                                        // newArtlot only builds the object, so it is inserted here
                                        // before its status and reason are set and then updated.
                                        localArtlot = newArtlot(exhibitId, artlotId, phoneNo);
                                        ArtDatabase.getInstance().insertArtlot(localArtlot);
                                    }
                                    localArtlot.setStatus(-2);
                                    localArtlot.setRejectReason("无效展品");
                                    addInvalidPhotos(localArtlot, rejectedArtlot);
                                    //本地库更新该条数据
                                    ArtDatabase.getInstance().updateArtlot(localArtlot);
                                } else {//单个照片reject
                                    long aid = JsonUtils.getLong(rejectedArtlot, "artlot_code");
                                    localArtlot = getArtlotById(aid);
                                    //该条在本地库没有，则新建并存入
                                    if (localArtlot == null) {
                                        localArtlot = newRejectedArtlot(aid, rejectedArtlot, exhibitId);
                                    } else {
                                        // An existing artlot with status -3 is left untouched, and
                                        // so are its photos.
                                        if(localArtlot.getStatus()==-3){
                                            continue;
                                        }
                                    }
                                    // applyFileRejects may set status -2 and always rewrites the
                                    // reject reason; the update below persists both.
                                    applyFileRejects(rejectedArtlot, localArtlot);
                                    //本地库更新该条数据
                                    ArtDatabase.getInstance().updateArtlot(localArtlot);
                                }
                            }


                            //将更新后的本地数据库的数据显示到app
                            loadRejectedArtlots();
                            //刷新未上传和已上传页面
                            refreshActivity();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds an artlot for a per-file rejection with status -2, names it by the exhibit id string,
     * and inserts it at once. Integer.valueOf throws if exhibit_id is not numeric text.
     */
    private Artlot newRejectedArtlot(long artlotId, JSONObject rejectedArtlot, String exhibitId) {
        Artlot localArtlot;
        localArtlot = new Artlot();
        localArtlot.setId(artlotId);
        localArtlot.setType(1);
        localArtlot.setStatus(-2);
        localArtlot.setExhibitId(Integer.valueOf(exhibitId));
        localArtlot.setExhibitName(exhibitId);
        localArtlot.setCreateTime(IxnodorUtils.currentDate());//均未在本地，便以当前日期为创建时间
        localArtlot.setModifiedTime(IxnodorUtils.currentDate());//修改日期置为未修改
        localArtlot.setPhoneNo(JsonUtils.getStringOrEmpty(rejectedArtlot,"user_phone"));
        ArtDatabase.getInstance().insertArtlot(localArtlot);
        return localArtlot;
    }

    /**
     * Builds an artlot for a whole rejection without inserting it. Its name is read from SPUtils
     * under the exhibit id key and is empty when nothing is stored there.
     */
    private Artlot newArtlot(String exhibitId, long artlotId, String phoneNo) {
        Artlot artlot=new Artlot();
        artlot.setId(artlotId);
        artlot.setPhoneNo(phoneNo);
        artlot.setExhibitId(Integer.valueOf(exhibitId));
        artlot.setExhibitName(exhibitId);
        artlot.setName(SPUtils.getInstance().getString(exhibitId,""));
        artlot.setCreateTime(IxnodorUtils.currentDate());//均未在本地，便以当前日期为创建时间
        artlot.setModifiedTime(IxnodorUtils.currentDate());//修改日期置为未修改
        artlot.setType(1);//照片
        return artlot;
    }

    /**
     * Callers treat a null result as the artlot not being stored locally.
     */
    private Artlot getArtlotById(long aid) {
       return ArtDatabase.getInstance().getArtlotById(aid);
    }

    /**
     * 解析JSONArray数据，对于局部照片被驳回了的展品，获取该展品已有的照片数据，
     * 只更改被驳回的照片数据，并给该展品照片增加备注信息。
     */
    private void applyFileRejects(JSONObject rejectedArtlot, Artlot artlot) {
        // Only photos that have no local row yet are collected in photoList.
        JSONArray rejectedPhotos = JsonUtils.getJSONArray(rejectedArtlot,"files");//存放了发生reject的照片数据
        List<Photo> photoList = new ArrayList<>();
        // Clearing the shared buffer keeps reasons from the previous artlot out of this one.
        rejectReasonBuffer.setLength(0);
        String reason;
        int rejectCount=0;
        long artlotId = artlot.getId();
        // Starts from an empty reason; it ends as the buffer text, which stays empty when no file
        // had a record.
        artlot.setRejectReason("");
        for (int j = 0; j < rejectedPhotos.length(); j++) {
            JSONObject rejectedPhoto = JsonUtils.getJSONObjectAt(rejectedPhotos, j);
            String url = JsonUtils.getStringOrEmpty(rejectedPhoto, "url");
            String fileName = JsonUtils.getStringOrEmpty(rejectedPhoto, "source_file_name").toLowerCase();
            try {
                // Names are split on underscores after the extension is dropped. For example,
                // x_y_2_5.jpg gives the parts x, y, 2 and 5, so type 2 and index 5. Fewer than
                // four parts or a non-numeric field throws, and the catch skips that file.
                String[] fileInfos = fileName.replace(".jpg","").replace(".mp4","").split("_");
                int fileType = Integer.valueOf(fileInfos[2]);
                int photoIndex = Integer.valueOf(fileInfos[3]);
                Photo dbPhoto = ArtDatabase.getInstance().getPhoto(artlotId, fileType, photoIndex);

                //本地库无该条数据时，新建该照片
                if(dbPhoto==null){
                    // A newly built photo takes the server url and is added to photoList.
                    dbPhoto = newPhoto(artlotId, fileName, fileType, photoIndex);
                    dbPhoto.setUrl(url);
                    photoList.add(dbPhoto);
                }else if(fileType != 3){
                    //本地有该条数据且不是视频：本地文件存在则用文件名，否则用服务器url
                    File imageFile = ImageUtils.getLocalFile(fileName);
                    if (imageFile != null && imageFile.exists()) {
                        dbPhoto.setUrl(fileName);
                    } else {
                        dbPhoto.setUrl(url);
                    }
                }
                // newPhoto sets the modified time equal to the operation time, so the strict
                // comparison below does not skip such a photo. A stored photo edited 1000 ms after
                // the rejection is skipped. A null status never skips.
                Date localPhotoModifiedTime=dbPhoto.getModifiedTime();
                // fileName is already lowercased, so it matches the rejectRecords keys.
                RejectRecord rejectRecord=rejectRecords.get(fileName);
                //状态大于0、状态为-3，或本地修改时间晚于驳回操作时间的照片不更新
                if(dbPhoto.getStatus()!=null&&(dbPhoto.getStatus()>0
                        ||(rejectRecord!=null&&localPhotoModifiedTime.getTime()>rejectRecord.getOperationTime())
                        ||dbPhoto.getStatus()==-3)){
                   continue;
                }

                // A file listed under the artlot but absent from data is set to status -1 and does
                // not add to rejectCount.
                if(rejectRecord==null){//没有对应的驳回记录，不增加信息
                    dbPhoto.setStatus(-1);
                }else{//存在reject解释，直接增加信息，并置其状态为失败状态
                    // The prefix follows photo type 0 to 3. Any other type leaves the reason
                    // empty, so nothing goes into the buffer, but the photo is still set to -2 and
                    // counted.
                    reason="";
                    if(dbPhoto.getType()==1){
                        reason="主图"+rejectRecord.getNote();
                    }else if(dbPhoto.getType()==0){
                        reason="展签图"+rejectRecord.getNote();
                    }else if(dbPhoto.getType()==2){
                        reason="多角度图"+rejectRecord.getNote();
                    }else if(dbPhoto.getType()==3){
                        reason="视频"+rejectRecord.getNote();
                    }
                    // Example: two type-1 files with the same note give identical reasons, and
                    // only the first is appended.
                    if(!rejectReasonBuffer.toString().contains(reason)){
                        //避免reason重复汇总
                        rejectReasonBuffer.append(reason).append("\n");
                    }
                    dbPhoto.setRejectReason(reason);
                    //修改单个照片驳回状态
                    dbPhoto.setStatus(-2);
                    rejectCount++;
                }
                //存入本地数据库
                ArtDatabase.getInstance().savePhoto(dbPhoto);
            }catch (Exception e){
                // A failure for one file, from parsing to saving, skips only that file.
                IxnodorUtils.logNoop("普通展品改状态异常");
            }
        }
        //当该作品中有局部照片被reject，则该作品也被标记为reject
        if(rejectCount>0){
            // If no file was marked, the artlot keeps its earlier status.
            artlot.setStatus(-2);
        }
        artlot.setRejectReason(rejectReasonBuffer.toString());
        // Replaces the artlot's photo list with only the newly created photos, which may be an
        // empty list.
        artlot.setPhotoList(photoList);

    }

    /**
     * 解析JSONArray数据，对于无效作品，则获取该作品的照片数据，把其中的照片信息记录到本地库,
     * 全部照片都标记为无效照片
     */
    private void addInvalidPhotos(Artlot localArtlot, JSONObject invalidArtlot) {
        // Unlike applyFileRejects, this sets every parsable file to status -1 whatever its current
        // status or reject record, and it leaves existing urls as they are.
        JSONArray rejectedPhotos = JsonUtils.getJSONArray(invalidArtlot,"files");//存放了发生reject的照片数据
        long artlotId = localArtlot.getId();
        List<Photo> photosList = new ArrayList<>();
        for (int j = 0; j < rejectedPhotos.length(); j++) {
            JSONObject invalidPhoto = JsonUtils.getJSONObjectAt(rejectedPhotos, j);
            String fileName = JsonUtils.getStringOrEmpty(invalidPhoto, "source_file_name").toLowerCase();
            String url = JsonUtils.getStringOrEmpty(invalidPhoto, "url");
            try {
                // Same name layout as in applyFileRejects: the third and fourth underscore parts
                // give the type and the index.
                String[] fileInfos = fileName.replace(".jpg","").replace(".mp4","").split("_");
                int fileType = Integer.valueOf(fileInfos[2]);
                int photoIndex = Integer.valueOf(fileInfos[3]);
                Photo dbPhoto = ArtDatabase.getInstance().getPhoto(artlotId,fileType,photoIndex);
                if(dbPhoto==null){
                    dbPhoto=newPhoto(artlotId, fileName, fileType, photoIndex);
                    dbPhoto.setUrl(url);
                    photosList.add(dbPhoto);
                }
                dbPhoto.setStatus(-1);
                //存入本地数据库
                ArtDatabase.getInstance().savePhoto(dbPhoto);
            }catch (Exception e){
                IxnodorUtils.logNoop("无效展品异常");
            }
        }
        // The artlot's photo list is replaced only when at least one photo was newly created.
        if(photosList.size()>0){
            localArtlot.setPhotoList(photosList);
        }
    }

    /**
     * Looks up the record by the lowercased name. With a record, both times become the rejection
     * operation time in milliseconds; without one, they become the current date.
     */
    private Photo newPhoto(long artlotId, String fileName, int fileType, int photoIndex) {
        Photo photo=new Photo();
        photo.setA_id(artlotId);
        photo.setType(fileType);
        photo.setIndex(photoIndex);
        RejectRecord rejectRecord=rejectRecords.get(fileName);
        //有驳回记录时以驳回操作时间为创建和修改时间
        if(rejectRecord!=null){
            photo.setCreateTime(new Date(rejectRecord.getOperationTime()));
            photo.setModifiedTime(new Date(rejectRecord.getOperationTime()));
        }else{
            photo.setCreateTime(IxnodorUtils.currentDate());
            photo.setModifiedTime(IxnodorUtils.currentDate());
        }
        return photo;
    }

    //刷新照片列表
    private void refreshActivity() {
        // The host is cast to GatherListActivity, so this fragment must live in that activity.
        // This method runs on the parsing thread.
        if(getActivity()==null)return;
        GatherListActivity activity= (GatherListActivity) getActivity();
        activity.refreshSuccessList();
        activity.refreshUploadList();
    }

    /**
     * 查询数据库中已被reject了的照片,也包括整套reject的作品
     */
    private void loadRejectedArtlots() {
        // Runs on the parsing thread after all writes. It queries with the numeric exhibit id,
        // then switches to the main thread before touching views.
        List<Artlot> artlots= ArtDatabase.getInstance().getArtlotsByStatus(Integer.valueOf(exhibitId));
        if(artlots!=null){
            artlots.size();
        }
        // If the fragment detached during parsing, the results stay in the database and nothing is
        // shown.
        if(getActivity()==null)return;
        getActivity().runOnUiThread(()->{
            showRejectedList(artlots);
        });
    }

    private void showRejectedList(List<Artlot> rejectedArtlots) {

        if(getActivity()==null)return;
        // rb3 belongs to the host activity's layout; its label shows the number of rejected
        // artlots.
        RadioButton tv = getActivity().findViewById(R.id.rb3);
        tv.setText("已驳回 "+ rejectedArtlots.size());
        // Only this fragment passes true as the third argument.
        adapter = new GatherListAdapter(rejectedArtlots,getActivity(),true);
        mList.setAdapter(adapter);
        // Returns to the row saved by the scroll listener, which is 0 before any scroll.
        layoutManager.scrollToPosition(firstVisiblePosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView, setting mList to null.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result triggers a full reload from the server, whatever the
        // request or result code.
        loadRejectData();
    }

    /**
     * Holds one data entry. operationTime is in milliseconds: it is compared with Date.getTime and
     * turned into Dates in newPhoto.
     */
    class RejectRecord {
        private String sourceFileName;
        private String note;
        private Long operationTime;

        public RejectRecord() {}

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public Long getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(Long operationTime) {
            this.operationTime = operationTime;
        }

        public void setSourceFileName(String sourceFileName) {
            this.sourceFileName = sourceFileName;
        }
    }
}
