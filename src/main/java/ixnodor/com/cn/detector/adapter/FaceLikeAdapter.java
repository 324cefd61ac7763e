/*
 * Shows a list of FaceLike matches, one row each with two images plus artist, title and age text.
 * RecyclerView's create and bind callbacks go to createHolder and bindHolder. createHolder
 * inflates item_face_similar and hands the new row to detectHelper. bindHolder fills the texts,
 * loads both images from the API base URL joined with the face's paths, and then reports the row,
 * its position and the item count to detectHelper. activity, detectHelper and faces are all
 * dereferenced on these paths, so they must be set before rows are requested.
 */
package ixnodor.com.cn.detector.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.FaceDetectHelper;
import ixnodor.com.cn.model.FaceLike;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class FaceLikeAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show; null counts as zero items in getItemCount, but bindHolder indexes it directly.
     */
    private List<FaceLike> faces;
    private Activity activity;

    /**
     * Called once for each created row and once for each bind, so it must not be null.
     */
    FaceDetectHelper detectHelper;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((FaceHolder) holder, position);
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSimilarRate)
        TextView tvSimilarRate;
        @BindView(R.id.ivYou)
        ImageView ivYou;
        @BindView(R.id.tvAge)
        TextView tvAge;
        @BindView(R.id.tvSex)
        TextView tvSex;
        @BindView(R.id.ivShe)
        ImageView ivShe;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;

        public FaceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public FaceHolder createHolder(@NonNull ViewGroup parent, int viewType){
        // Passing parent with false gives the row layout params from the RecyclerView without
        // attaching it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_face_similar, parent, false);
        detectHelper.onCreateItem(parent,view);
        return new FaceHolder(view);
    }

    public void bindHolder(FaceHolder faceHolder, int position){
        FaceLike face = faces.get(position);
        faceHolder.tvAuthor.setText(face.getArtist_name());
        faceHolder.tvName.setText(face.getTitle());
        faceHolder.tvAge.setText(face.getAge());
        // The large path feeds ivShe and the medium path feeds ivYou.
        GlideUtils.loadImage(activity, buildImageUrl(face.getLarge_url()), faceHolder.ivShe);
        GlideUtils.loadImage(activity, buildImageUrl(face.getMedium_url()), faceHolder.ivYou);
        detectHelper.onBindItem(faceHolder.itemView, position, getItemCount());
    }

    private String buildImageUrl(String path){
        // With base "B" and path "img/1.jpg" this gives "B/img/1.jpg"; a path that already starts
        // with "/" gives two slashes, and a null path gives "B/null" through string concatenation.
        return ApiUrls.getBaseUrl() + "/" + path;
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the RecyclerView asks for no rows.
        return faces == null ? 0 : faces.size();
    }
}
