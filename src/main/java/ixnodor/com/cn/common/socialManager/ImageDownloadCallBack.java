/*
 * Callback interface that receives a downloaded image's raw bytes when a download finishes.
 */
package ixnodor.com.cn.common.socialManager;

interface ImageDownloadCallBack {
    void finish(byte []imageData);
}
