/*
 * Uploads the photo and video files of the locally stored artlots for one exhibit id ("eid") and
 * reports progress by broadcast. onHandleIntent, on the IntentService worker thread, configures
 * the shared OkUpload pool, registers the all-tasks-end listener and calls startUpload, which
 * loads the artlots from ArtDatabase and lets uploadAll queue one OkUpload task per qualifying
 * file. Each task's finish handler parses the JSON reply; on success the photo's status becomes -1
 * on a separate thread pool, its local file is deleted, and once every photo of an artlot is -1
 * the artlot becomes -1 as well. A 3-second interval observer broadcasts a "done/total" count
 * until polling is cancelled 4 seconds after all tasks end, or after no task was started.
 */
package ixnodor.com.cn.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.gather.PhotoUploadListener;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FileUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadArtlotService extends IntentService {
    /**
     * Loaded per intent and shared with updateProgress and updatePhotoStatus; the latter marks
     * entries -1 so the broadcast count grows.
     */
    private List<Artlot> artlots;

    private String eid;

    private OkUpload uploader;

    /**
     * Five threads for database writes and file deletion after each successful upload, keeping
     * that work out of the upload callbacks.
     */
    ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * failCount and doneCount are reset to 0 whenever together they reach the number of artlots.
     */
    private Integer failCount = 0;
    private Integer doneCount = 0;
    private XExecutor.OnAllTaskEndListener allTaskEndListener = this::onAllTasksEnd;

    /**
     * Set true when the first task is queued and false when OkUpload reports that all tasks ended;
     * static so other classes can read it.
     */
    public static boolean isUploading;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cancelling 4 seconds later, longer than the 3-second interval, lets at least one more tick
     * broadcast the final count.
     */
    private void onAllTasksEnd() {
        Log.e("TaskEndListener", "end");

        isUploading = false;

        handler.postDelayed(this::cancelPolling, 4000);
    }

    /**
     * Also unregisters from the OkUpload singleton so its end events stop calling into this
     * service.
     */
    private void cancelPolling() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        uploader.removeOnAllTaskEndListener(allTaskEndListener);
    }

    /**
     * Created in onCreate on the main thread, so delayed cancelPolling calls run there.
     */
    Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    private void startUpload() {
        ToastUtils.showShort("开始上传");

        artlots = ArtDatabase.getInstance().getArtlotsByExhibitType(eid);

        uploadAll();
    }

    private void submitPhotoStatus(int status, Photo photo) {
        threadPool.execute(() -> updatePhotoStatus(photo, status));
    }

    /**
     * The loop returns at the first photo not -1; skip drops by one per -1 photo, so list.size() +
     * skip reaches 0 only at the last photo when all are -1. Example: three photos all -1 give
     * skip -1, -2, -3, and 3 - 3 = 0 marks the artlot done; if the second is 0 the method returns
     * at index 1.
     */
    private void updatePhotoStatus(Photo photo, int status) {

        photo.setStatus(status);

        ArtDatabase.getInstance().updatePhoto(photo);

        // The local copy is removed once uploaded: type 3 is a video, anything else an image. A
        // failed delete is only logged.
        try {
            if (photo.getType() == 3) {

                FileUtils.deleteFile(ImageUtils.getVideoFile(photo.getUrl()));
            } else {

                FileUtils.deleteFile(ImageUtils.getImageFile(photo.getUrl()));
            }
        } catch (Exception e) {
            IxnodorUtils.logException("上传成功删除" + photo.getUrl(), e);
        }

        // Re-read from the database so the status just written for this photo is included.
        Artlot artlot = ArtDatabase.getInstance().getArtlotById(photo.getA_id());
        List<Photo> list = artlot.getPhotoList();
        if (list == null || list.size() == 0) return;

        int skip = 0;
        for (int i = 0; i < list.size(); i++) {
            Photo photo1 = list.get(i);

            if (photo1.getStatus() != -1) {
                return;
            } else {
                skip--;
            }
            if (list.size() + skip == 0) {
                artlot.setStatus(-1);
                doneCount++;
                artlot.setRejectReason("");
                ArtDatabase.getInstance().updateArtlot(artlot);
                IxnodorUtils.logNoop("---------------------------------changeStatus " + artlot.getId());
                // Mirrors the change into the in-memory list, which updateProgress counts.
                for (Artlot item : artlots) {
                    if (item.getStatus() != -1 && item.getId().longValue() == artlot.getId().longValue()) {
                        item.setStatus(-1);
                    }
                }
            }
        }

    }

    /**
     * Each tick rebroadcasts the count; errors and completion are ignored.
     */
    private DisposableObserver<Long> createProgressObserver(int status) {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                updateProgress();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        };

    }

    /**
     * Counts artlots with status -1; five artlots with two done broadcast "2/5".
     */
    private void updateProgress() {
        // broadcast the uploaded/total count
        if (artlots == null) return;
        int count = 0;
        for (Artlot artlot : artlots) {
            if (artlot.getStatus() == -1) {
                count++;
            }
        }
        Integer all = artlots.size();
        String descriptStr = count + "/" + all;
        broadcastProgress(descriptStr);
    }


    private void uploadAll() {
        if (artlots == null || artlots.size() == 0) {
            ToastUtils.showShort("未发现需要上传的数据");
            return;
        }


        // The interval starts at 0 seconds, so the first count is sent at once, and ticks are
        // delivered on the main thread.
        disposables.add(Observable.interval(0L, 3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createProgressObserver(1)));

        ToastUtils.showShort("开始上传");
        // Device and SDK strings are built once and sent with every request.
        StringBuffer appStr = new StringBuffer();
        StringBuffer osStr = new StringBuffer();
        IxnodorUtils.appendDeviceInfo(appStr);
        IxnodorUtils.appendSdkInfo(osStr);

        boolean started = false;
        // An artlot without photos ends the whole loop, so later artlots are not uploaded; status
        // -2 (rejected) is skipped and type 0 (incomplete) counts as a failure.
        for (int i = 0; i < artlots.size(); i++) {
            Artlot artlot = artlots.get(i);

            List<Photo> photos = artlot.getPhotoList();
            if (photos == null || photos.size() == 0) {
                ToastUtils.showShort("已经上传所有的展品,请先进行采集!");
                IxnodorUtils.argsLogNoop("artlot %s is null", artlot.getId());
                break;
            } else if (artlot.getStatus() == -2) {
                ToastUtils.showShort("该展品还有被驳回的图片或者视频文件");
            } else if (artlot.getType() == 0) {
                ToastUtils.showShort("图片或视频采集不完整,无法上传!");
                failCount++;
            } else {
                for (int j = 0; j < photos.size(); j++) {
                    Photo photo = photos.get(j);
                    // Needs a non-null photo and URL and skips photos already -1. For an artlot
                    // with status -3 only photos that are also -3 are sent; for any other status
                    // every remaining photo is.
                    if (photo != null && photo.getUrl() != null &&
                            (artlot.getStatus() == -3 && photo.getStatus() == -3
                                    || artlot.getStatus() != -3) &&
                            photo.getStatus() != -1
                    ) {
                        File file = null;
                        int type = photo.getType();


                        // A null video file is skipped below; an existing one must also pass
                        // isVideoLongEnough.
                        if (type == 3) {
                            file = ImageUtils.getVideoUploadFile(photo.getUrl());

                            if (file == null || !file.exists()) {
                            } else {
                                if (!IxnodorUtils.isVideoLongEnough(file)) {
                                    IxnodorUtils.logNoop(" ----------------- 视频不合格" + file.getAbsolutePath());
                                    ToastUtils.showShort(photo.getA_id() + " 视频无效");
                                    continue;
                                }
                            }


                        } else {
                            file = ImageUtils.getImageFile(photo.getUrl());
                        }
                        if (file == null) {
                            continue;
                        }


                        // Indexes 0, 1 and 2 are used as country, province and city.
                        String[] address = IxnodorUtils.getCityAddress();
                        final String name = file.getName();
                        // "_file_name" gets one random digit from 0 to 9 appended, so "a.jpg" may
                        // be sent as "a.jpg7".
                        PostRequest<String> postRequest = OkGo.<String>post(ApiUrls.getArtlotFileUploadUrl())
                                .params("user_phone", UserManager.getInstance().getUserPhone())
                                .params("did", UserManager.getInstance().getDid())
                                .params("uid", UserManager.getInstance().getUid())
                                .params("artlot_type", artlots.get(i).getType().intValue())
                                .params("artlot_file", file)
                                .params("version", "V3")
                                .params("country", address[0])
                                .params("province", address[1])
                                .params("city", address[2])
                                .params("file_count", photos.size())
                                .params("_file_name", file.getName() + new Random().nextInt(10))
                                .params("app_version", appStr.toString())
                                .params("os_version", osStr.toString())
                                .converter(new StringConvert());

                        // started records that at least one task was queued; without it the end
                        // listener may never fire, which the check after the loop handles.
                        isUploading = true;
                        started = true;

                        IxnodorUtils.logNoop("开始上传" + name);
                        UploadTask<String> task = OkUpload.<String>request("taskTag_" + name, postRequest)

                                .priority(35)
                                .save()
                                .register(new PhotoUploadListener<String>("taskTag_" + name, photo) {
                                    @Override
                                    protected void handleStart(Progress p, Photo photo) {
                                        Log.e("upload ", photo.getUrl());
                                    }

                                    @Override
                                    protected void handleError(Progress p, Photo photo) {

                                        IxnodorUtils.logNoop("上传errorTask" + photo.getUrl());
                                    }

                                    @Override
                                    protected void handleProgress(Progress p, Photo photo) {


                                    }

                                    @Override
                                    protected void handleFinish(Object o, Progress p, Photo photo) {
                                        try {
                                            Log.e("upload finish progress:", p.toString());


                                            // A nonzero "status" counts as a failure. Success
                                            // needs a "data" object whose text has no "null",
                                            // whose "source_file_name" contains the photo URL and
                                            // whose "file_size" is non-empty; a missing key throws
                                            // JSONException and counts as a failure.
                                            JSONObject object = new JSONObject(String.valueOf(o));
                                            if (object.getInt("status") != 0) {
                                                failCount++;
                                                return;
                                            }
                                            JSONObject data = object.getJSONObject("data");
                                            if (data == null || data.toString().contains("null")) {
                                                Log.e("upload:", "error" + photo.getId() + "time:" + SimpleDateFormat.getInstance().format(photo.getCreateTime()));

                                            } else {

                                                String fileName = data.getString("source_file_name");
                                                Log.e("upload FinishTask", "success" + o.toString());
                                                if (fileName.contains(photo.getUrl())) {
                                                    if (data.getString("file_size") != null && !StringUtils.isEmpty(data.getString("file_size"))) {
                                                        submitPhotoStatus(-1, photo);
                                                        IxnodorUtils.logNoop("上传成功" + photo.getUrl());
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            failCount++;
                                        } finally {
                                            // Runs even after the early return for a nonzero
                                            // status, so the counters reset once failures plus
                                            // done artlots cover the whole list.
                                            if (failCount + doneCount == artlots.size()) {
                                                failCount = 0;
                                                doneCount = 0;
                                            }
                                        }
                                    }

                                    @Override
                                    protected void handleRemove(Progress p, Photo photo) {
                                        Log.e("upload removeTask", p.toString() + photo.toString());
                                    }
                                });


                        // The task runs on OkUpload's pool, whose core size was set to 5 in
                        // onHandleIntent.
                        uploader.getThreadPool().execute(task);


                    }
                }

            }
        }

        // With nothing queued, polling is cancelled here after the same 4-second delay.
        if (!started) {
            handler.postDelayed(this::cancelPolling, 4000);
        }
        // Resets the counters when every artlot failed before any upload began.
        if (failCount == artlots.size()) {
            failCount = 0;
            doneCount = 0;
        }
        if (artlots == null || artlots.size() == 0) {
            ToastUtils.showShort("已经上传所有的展品,请先进行采集!");
            IxnodorUtils.logNoop("artlot null");
            broadcastProgress("-");
            return;
        }


    }


    /**
     * The name is used for the IntentService worker thread.
     */
    public UploadArtlotService() {
        super("uploadService");
    }

    /**
     * Runs on the worker thread; intents are handled one at a time in arrival order.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        eid = intent.getStringExtra("eid");

        // OkUpload is a singleton, so the core pool size applies to all of its users.
        uploader = OkUpload.getInstance();
        uploader.getThreadPool().setCorePoolSize(5);

        uploader.addOnAllTaskEndListener(allTaskEndListener);
        startUpload();
    }


    /**
     * Called once onHandleIntent returns with no more intents queued; nothing here cancels queued
     * uploads or polling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IxnodorUtils.logNoop(" ---------upload service onDestroy");

    }

    /**
     * Receivers listen for action "uploadService" and read the text from extra "1".
     */
    private void broadcastProgress(String progress) {
        IxnodorUtils.logNoop("发送" + progress);
        Intent intent = new Intent();
        intent.putExtra("1", progress);
        intent.setAction("uploadService");
        sendBroadcast(intent);

    }


    public static void start(FragmentActivity context, String eid) {
        Intent intent = new Intent(context, UploadArtlotService.class);
        intent.putExtra("eid", eid);
        context.startService(intent);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
