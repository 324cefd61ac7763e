/*
 * Bridges the upload library's per-task listener to a photo-aware one: each of the five upload
 * callbacks is forwarded unchanged to an abstract handler that also receives the photo fixed at
 * construction. Subclasses implement only the handlers and never see the raw callbacks.
 */
package ixnodor.com.cn.gather;

import ixnodor.com.cn.model.Photo;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.upload.UploadListener;

public abstract class PhotoUploadListener<T> extends UploadListener{

    /**
     * Set once in the constructor and handed, as the same reference, to every handler call, so all
     * callbacks of one listener report the same photo.
     */
    private Photo photo;

    /**
     * 构造函数
     *
     * @param tag   监听器的标识
     * @param photo 回调时一并传回的照片
     */
    protected PhotoUploadListener(Object tag, Photo photo) {
        super(tag);
        this.photo = photo;
    }

    @Override
    public void onStart(Progress progress) {
        handleStart(progress, photo);
    }

    @Override
    public void onProgress(Progress progress) {
        handleProgress(progress, photo);
    }

    @Override
    public void onError(Progress progress) {
        handleError(progress, photo);
    }

    @Override
    public void onFinish(Object t, Progress progress) {
        handleFinish(t, progress, photo);
    }

    @Override
    public void onRemove(Progress progress) {
        handleRemove(progress, photo);
    }

    /**
     * 任务开始时回调
     */
    protected abstract void handleStart(Progress progress, Photo photo);

    /**
     * 上传成功的时候回调
     *
     * @param t 上传成功以后会通过Convert回调转换好的对象
     */
    protected abstract void handleFinish(Object t, Progress progress, Photo photo);

    /**
     * 上传过程中的进度回调
     */
    protected abstract void handleProgress(Progress progress, Photo photo);

    /**
     * 上传失败的时候回调
     */
    protected abstract void handleError(Progress progress, Photo photo);

    /**
     * 任务被移除时回调
     */
    protected abstract void handleRemove(Progress progress, Photo photo);
}
