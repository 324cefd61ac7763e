/*
 * Shows how a detected face matches similar artworks. The screen is launched with an image path
 * and a face rectangle. On a worker thread it crops an enlarged region around the face, saves it
 * under the name "face", then posts the original image with user, location and device fields to
 * the face recognition endpoint. A status of "0" fills a swipeable banner where each page pairs
 * the saved crop with a matched portrait, and the selected page drives the counter, the text and
 * large image below, and the poster that can be shared. Any other status or a request error
 * replaces the content with a no-result message and a retry button; back, retake and retry all
 * just finish the activity.
 */
package ixnodor.com.cn.detector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.custom.transformer.ZoomOutPageTransformer;
import ixnodor.com.cn.dialog.SharePosterFragment;
import ixnodor.com.cn.dlib.VisionDetRet;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.FaceLike;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ScreenUtils;
import ixnodor.com.cn.utils.IxnodorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ymex.widget.banner.Banner;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * The parsed matches and the selected one are shared state between the network callback, the
 * banner callbacks and the share action.
 */
public class FaceDetectResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvReTake)
    TextView tvReTake;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.mListView)
    Banner mListView;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    // 图片的文字信息
    @BindView(R.id.tv_paint_name)
    TextView tvPaintName;
    @BindView(R.id.tv_paint_author)
    TextView tvPaintAuthor;
    @BindView(R.id.tv_paint_property)
    TextView tvPaintProperty;
    @BindView(R.id.tv_paint_address)
    TextView tvPaintAddress;
    @BindView(R.id.rv_paint_tags)
    RecyclerView rvPaintTags;


    @BindView(R.id.llParent)
    LinearLayout llParent;

    @BindView(R.id.tvWord)
    TextView tvWord;

    @BindView(R.id.flParent)
    FrameLayout flParent;

    /**
     * Starts this screen for a result with request code 21, passing the image path under
     * "fileName", the face rectangle as a parcelable under "data" and the source under "source";
     * loadFaceImageAsync reads the first two back from the intent.
     */
    public static  void start2(Activity activity, VisionDetRet vision, String path, Integer source){
        Intent intent = new Intent(activity, FaceDetectResultActivity.class);
        intent.putExtra("fileName", path);
        intent.putExtra("source", source);
        intent.putExtra("data", vision);
        activity.startActivityForResult(intent, 21);
    }
    /**
     * Uses the application context so the pixel value can be computed at field initialisation,
     * before onCreate runs.
     */
    int sidePadding = DensityUtils.dp2px(App.getInstance(), 15);
    /**
     * imageWidth and imageHeight stay zero until initViews sets them, so createBannerItem relies
     * on initViews having run first.
     */
    int imageWidth, imageHeight, screenWidth = ScreenUtils.getScreenWidth(App.getInstance());
    // 左右各留15dp边距
    int pageWidth = screenWidth - DensityUtils.dp2px(App.getInstance(), 15) * 2;
    /**
     * Filled by showSimilarResults from the server reply; banner binding, page selection and
     * showFirstResult all index into it, so it must be set before the banner is executed.
     */
    List<FaceLike> faceLikes;
    /**
     * The match whose details are on screen; while it is still null, sharing only shows an error
     * toast.
     */
    FaceLike currentLike;
    /**
     * Set once showNoResult has replaced the content.
     */
    boolean noResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect_result);
        ButterKnife.bind(this);
        // View setup must come before loading, because the load ends in the network callback that
        // writes into the bound views and into the banner sized here.
        initViews();
        loadFaceImageAsync();
    }

    @Override
    public void exitPage() {
        finishPage();
    }

    /**
     * The progress dialog shown here is dismissed in the upload callbacks, or in cropFace when
     * cropping throws.
     */
    private void loadFaceImageAsync(){
        DialogUtils.showProgress(this);
        String fileName = getIntent().getStringExtra("fileName");
        VisionDetRet faceBounds = getIntent().getParcelableExtra("data");
        // Decoding and cropping the full image run on a new thread so the bitmap work stays off
        // the main thread.
        new Thread(() -> cropFace(fileName, faceBounds)).start();
    }

    /**
     * Cuts a portrait-shaped box around the face, saves it, then starts the upload from this same
     * background thread; if the file cannot be found nothing further happens.
     */
    private void cropFace(String fileName, VisionDetRet faceBounds){
        // 取出对应的文件
        File f = ImageUtils.getFile(fileName);
        if (f!=null){
            try {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath()) ;

                // Face size comes from the rectangle's edges; e.g. left 100, right 300, top 100,
                // bottom 300 gives faceW = 200 and faceH = 200.
                int imageW = b.getWidth(), imageH = b.getHeight(), faceW = faceBounds.getRight() - faceBounds.getLeft(),
                faceH = faceBounds.getBottom() - faceBounds.getTop();
                // 人脸左右各扩展四分之一宽度, 高度为宽度的1.5倍
                int padding = (int) (faceW/4);
                // 左上角的无负责计算为负值，右下角的位置则越界
                int left = faceBounds.getLeft() - padding;
                // In the example, padding is 50, so left becomes 50 and width 200 + 50 * 2 = 300.
                int width = (int) (faceW + padding * 2f);
                // With width 300 the height is 300 / 2 * 3 = 450.
                int height =  (int) (width / 2f * 3);
                // Centres the taller box vertically on the face: 100 - (450 - 200) / 2 = -25,
                // which the next check raises to 0.
                int top = faceBounds.getTop() - (height - faceH)/2;
                if (top < 0){
                    top = 0;
                }
                if (left < 0){
                    left = 0;
                }
                // 越界要仅用最大值
                if (left + width > imageW){
                    // Only the width is trimmed so the box ends at the right edge; near borders
                    // the box therefore stops being 2:3.
                    width = imageW - left;
                }
                // With a 400-pixel-high image, top 0 plus height 450 overflows, so the height
                // becomes 400.
                if (top + height > imageH){
                    height = imageH - top;
                }

                // createBitmap throws if the box still falls outside the source; the catch below
                // then dismisses the progress dialog and no upload is made.
                Bitmap bitmap = Bitmap.createBitmap(b, left, top, width, height);
                // The crop is stored under the name "face" and read back by bindSimilarItem for
                // the user's half of each banner page.
                ImageUtils.saveBitmap("face", bitmap);
                // The upload sends the original file at fileName, not the crop.
                uploadFace(fileName, faceBounds);
            } catch (Exception e) {
                DialogUtils.dismissProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the reply into faceLikes and, when it holds at least one match, builds the banner.
     * createBannerItem inflates each page, bindBannerItem fills it, and the page listener keeps
     * the detail area in step. An unparseable reply or an empty list leaves the banner unbuilt.
     */
    private void showSimilarResults(String response){
        JSONObject res = JsonUtils.parseJSONObject(response);
        if (res != null){
            faceLikes = FaceLike.getList(res);
            if (faceLikes.size()>0){
                mListView.createView((context, parent, index) ->
                        createBannerItem(context, parent, index))
                        .setPageTransformer(new ZoomOutPageTransformer())
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                 // Only selection matters here; the scroll callbacks are left
                                 // empty.
                                 showResultAt(faceLikes.get(position), position);
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        })
                        .bindView((cn.ymex.widget.banner.callback.BindViewCallBack<FrameLayout, FaceLike>) (view, faceLike, position)
                                -> bindBannerItem(view, faceLike, position))
                                .execute(faceLikes);
                // Page 0 is shown separately after 100 ms because the listener only reacts to page
                // changes, and the initial page is not a change.
                mListView.postDelayed(() -> showFirstResult(), 100);
                // The counter starts at "1/n"; showResultAt rewrites it on every selection.
                tvNo.setText("1/"+faceLikes.size());
            }
        }

    }

    /**
     * Each page holds two side-by-side image views of the same size computed in initViews; their
     * content is set later in bindSimilarItem.
     */
    private View createBannerItem(Context context, ViewGroup parent, int position){
      View v = LayoutInflater.from(this).inflate(R.layout.item_face_similar, parent, false);
        ImageView ivYou = v.findViewById(R.id.ivYou);
        ImageView ivShe = v.findViewById(R.id.ivShe);
        FrameLayout.LayoutParams youF = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        FrameLayout.LayoutParams sheF = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        ivYou.setLayoutParams(youF);
        ivShe.setLayoutParams(sheF);
        return v;
    }

    /**
     * Forwards to bindSimilarItem, which looks the match up again in faceLikes by position.
     */
    private void bindBannerItem(FrameLayout v, FaceLike faceLike, int position){
          bindSimilarItem(v, position);
    }

    /**
     * Assumes faceLikes is non-empty, which showSimilarResults checks before scheduling this.
     */
    private void showFirstResult(){
        FaceLike faceLike = faceLikes.get(0);
        showResultAt(faceLike, 0);
    }

    /**
     * Builds a multipart POST tagged "facedetect" carrying the image, user and device ids, the
     * image's pixel size, fixed client fields and the location.
     */
    private void uploadFace(String fileName, VisionDetRet faceBounds){
        File f = ImageUtils.getFile(fileName);
        IxnodorUtils.log("-------------人脸发送的文件是"+fileName);
        if (f != null){
            PostRequest r = OkGo.<String>post(ApiUrls.getFaceRecogUrl())
                    .tag("facedetect");
            String did = UserManager.getInstance().getDid();
            String uid = UserManager.getInstance().getUid();
            IxnodorUtils.putAddressParams(r);
            // Without a known address the request still carries latitude and longitude 0 and an
            // empty location rather than leaving them out.
            if (TextUtils.isEmpty(LocationManager2.getInstance().getAddress())){
                r.params("latitude", 0);
                r.params("longitude", 0);
                r.params("location", "");
            }else {
                r.params("latitude", LocationManager2.getInstance().getLatitude());
                r.params("longitude", LocationManager2.getInstance().getLongitude());
                r.params("location", LocationManager2.getInstance().getAddress());
            }
            // Looking up the app's own version name can throw NameNotFoundException, which is
            // caught here; in that case execute is not reached.
            try {
                r.params("image",f).params("uid", uid).params("did", did)
                 .params("w", ImageUtils.getImageWidth(f)).params("h", ImageUtils.getImageHeight(f))
                        .params("provide_method","1").params("photo_type","face")
                        .params("platform",2).params("os_version", Build.VERSION.RELEASE)
                        .params("client_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The dialog closes on any success reply, before the body is
                                // checked.
                                DialogUtils.dismissProgress();
                                String strResp = response.body();
                                if (response!=null && strResp != null){
                                    IxnodorUtils.log(strResp);
                                    JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                                    String status = JsonUtils.getStringOrEmpty(jsonObject, "status");
                                    // Only a status of exactly "0" counts as a match; a missing
                                    // status reads as empty through getStringOrEmpty and leads to
                                    // the no-result view.
                                    if (!"0".equals(status)){
                                        showNoResult();
                                    }else {
                                        // The result area is revealed before the banner is filled.
                                        llParent.setVisibility(View.VISIBLE);
                                        showSimilarResults(strResp);
                                        IxnodorUtils.log("人脸成功");
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                DialogUtils.dismissProgress();
                                // Network or server errors end in the same no-result view as a
                                // non-zero status.
                                showNoResult();
                            }


                        });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the toolbar's share menu and swaps the frame's contents for a centred message plus a
     * button row pinned to the bottom.
     */
    private void showNoResult(){
        noResult = true;
        toolbar.hideMenu();
        if (flParent != null){
            flParent.removeAllViews();
            TextView textView = new TextView(this);
            textView.setText("暂无识别结果");
            textView.setTextColor(getResources().getColor(R.color.color888));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            flParent.addView(textView);
            // 显示重新拍照, 将重新拍照设置为可以点击
            LinearLayout retryParent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_face_button, null);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.bottomMargin = (int) getResources().getDimension(R.dimen.margin_face_bottom);
            lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            retryParent.setLayoutParams(lp2);
            retryParent.setOnClickListener(this::onRetryClick);
            // Drops the second child of the inflated button row, leaving the rest as the retry
            // button; a click anywhere on the row finishes the page.
            retryParent.removeViewAt(1);
            flParent.addView(retryParent);

        }
    }

    private void onRetryClick(View view){
        finishPage();
    }

    /**
     * Fills one banner page from faceLikes at position. It sets the similarity label, artist and
     * title, and hides age and sex. The saved crop goes on the left with rounded left corners, and
     * the match's head image on the right with rounded right corners.
     */
    private void bindSimilarItem(FrameLayout view, int position){
        FaceLike faceLike = faceLikes.get(position);
        TextView tvSimilarRate = view.findViewById(R.id.tvSimilarRate);
        TextView tvAuthor = view.findViewById(R.id.tvAuthor);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvAge = view.findViewById(R.id.tvAge);
        TextView tvSex = view.findViewById(R.id.tvSex);
        ImageView ivShe = view.findViewById(R.id.ivShe);
        ImageView ivYou = view.findViewById(R.id.ivYou);

        String d = FormatUtils.formatPercent(faceLike.getSimilarity());
        // formatPercent yields "-" when it cannot format the value; that case shows a fixed 50%
        // instead of a dash.
        if ("-".equals(d)){
            tvSimilarRate.setText("相似度 50%");
        }else {
            tvSimilarRate.setText("相似度 "+d);
        }
        tvAuthor.setText(faceLike.getArtist_name());
        tvName.setText(faceLike.getTitle());
        tvAge.setVisibility(View.INVISIBLE);
        tvSex.setVisibility(View.INVISIBLE);
        GlideUtils
                .loadFileRounded(this, ImageUtils.getFile("face"), ivYou, false,
                        GlideRoundedCornersTransform.CornerType.LEFT, false, 0, 0);
        GlideUtils
                .loadImageRounded(this, faceLike.getHead(), ivShe, true,
                        GlideRoundedCornersTransform.CornerType.RIGHT, false, 0, 0);
    }


    /**
     * Updates the detail area for the selected match. The counter shows number + 1 over the list
     * size, so index 2 of 5 reads "3/5". Title, artist and the optional message follow, and the
     * message is hidden when empty.
     */
    private void showResultAt(FaceLike faceLike, int number){
        currentLike = faceLike;
        tvNo.setText((number+1)+"/"+faceLikes.size());
        tvPaintName.setText(faceLike.getTitle());
        tvPaintAuthor.setText(faceLike.getArtist_name());
        tvPaintAuthor.setCompoundDrawables(null, null, null, null);
        if (!TextUtils.isEmpty(faceLike.getMsg())){
            tvWord.setText(faceLike.getMsg());
            tvWord.setVisibility(View.VISIBLE);
        }else {
            tvWord.setVisibility(View.GONE);
        }
        // 根据实际宽高调整结果
        int imageHeightForPage = pageWidth * faceLike.getHeight() / faceLike.getWidth();
        // Property, address and tags are always hidden on this screen.
        tvPaintProperty.setVisibility(View.GONE);
        tvPaintAddress.setVisibility(View.GONE);
        rvPaintTags.setVisibility(View.GONE);
        GlideUtils.loadImageRounded(this, IxnodorUtils.getFaceLikeUrl(faceLike),
                ivImage, true, GlideRoundedCornersTransform.CornerType.TOP, true,
                pageWidth, imageHeightForPage);
    }

    private void initViews() {
        // 两个图像共用4dp边距, 高宽比为3:2
        imageWidth  = (int) ( (screenWidth * 1f - 4 - sidePadding * 2)/2);
        imageHeight = (int)(imageWidth/2f * 3);
        // Menu id 2 is what onToolbarItemClick checks to open the poster.
        toolbar.addMenuItem(2, R.string.alert_title,R.drawable.icon_share);
        toolbar.setTitleText("识别结果页");
        toolbar.setBackIcon(R.drawable.ic_back_black);
        toolbar.setBackVisible(true);
        toolbar.setOnBackClickListener(v -> onBackClick(v));
        toolbar.setOnItemClickListener(v -> onToolbarItemClick(v));

        tvReTake.setOnClickListener(v -> onReTakeClick(v));
        tvShare.setOnClickListener(v -> onShareClick(v));

        int pagePadding = DensityUtils.dp2px(getContext(), 12f);
        // Padding with clipToPadding turned off lets the neighbouring pages show at the sides,
        // separated by the 12dp page margin.
        mListView.getPageView().setPadding(sidePadding, 0,
                sidePadding, 0);
        mListView.getPageView().setPageMargin(pagePadding);
        mListView.getPageView().setClipToPadding(false);
        // The banner is as tall as a page image plus 4dp.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                imageHeight + DensityUtils.dp2px(this, 4));
        getResources().getDimension(R.dimen.paint_result_vp_height);
        llParams.topMargin = DensityUtils.dp2px(this, 10);
        mListView.setLayoutParams(llParams);
        findViewById(R.id.ivLike).setVisibility(View.INVISIBLE);
    }

    // ---------------------------------------点击事件处理----------------------------
    private void onBackClick(View view){
        finishPage();
    }

    /**
     * Only item 2 is handled.
     */
    private void onToolbarItemClick(int itemId){
        if (itemId == 2){
            sharePoster();
        }
    }

    private void onReTakeClick(View view){
        finishPage();
    }

    private void onShareClick(View view){
        sharePoster();
    }

    /**
     * Opens the poster dialog of type 1 for the currently shown match; before any page has been
     * shown it only toasts an error.
     */
    private void sharePoster(){
        if (currentLike != null){
            SharePosterFragment shareFragment = SharePosterFragment.newInstance(1,
                    currentLike);
            shareFragment.show(getSupportFragmentManager(), "");
        }else {
            ToastUtils.showShort("出错了,无法分享");
        }
    }

    private void finishPage(){
        finish();
    }
}
