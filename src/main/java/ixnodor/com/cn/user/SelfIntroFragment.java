/*
 * Hosts an editor for a user's self-introduction that mixes text with images. On creation it binds
 * views, adds a completion button to the toolbar and, after a short delay, fetches the stored text
 * from the server. loadContent splits that text into text and image pieces off the main thread and
 * rebuilds the editor, showing placeholders while remote images download into SELF_INTRO_DIR.
 * insertImagesFromIntent scales picked images and inserts them into the editor. The completion
 * button runs submit, which flattens the editor into text with {{name}} markers and posts it with
 * the image files; edit counters set contentChanged, which makes back presses ask before leaving.
 */
package ixnodor.com.cn.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.speaker.PictureTextEditorView;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.FileUtils;
import ixnodor.com.cn.utils.ImageFileUtils;
import ixnodor.com.cn.utils.ImagePicker;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.PermissionUtils;
import ixnodor.com.cn.utils.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sendtion.xrichtext.RichTextEditor;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 自我介绍
 */
public class SelfIntroFragment extends BaseFragment {

    /**
     * Downloaded images and their placeholders are stored in this app-private folder, each under
     * the file name AudioPathUtils derives from the image URL.
     */
    public static final String SELF_INTRO_DIR = App.getInstance().getFilesDir() + File.separator + "selfintro";

    @BindView(R.id.etRich)
    RichTextEditor etRich;

    @BindView(R.id.toolbar)
    MyToolBar toolbar;

    Unbinder unbinder;

    @BindView(R.id.ivInsert)
    ImageView ivInsert;

    @BindView(R.id.picTextEdittext)
    PictureTextEditorView picTextEdittext;

    /**
     * Prefixed to a derived file name to get the local path that the editor displays.
     */
    public static final String selfIntroDirPrefix = SELF_INTRO_DIR + File.separator;

    Set<String> uniqueImages = new ArraySet<String>();
    /**
     * Filled by collectContent with the local paths of the editor's images, in document order;
     * submit uploads each non-empty slot as image0, image1 and so on.
     */
    String[] imagePaths = new String[5];
    @BindView(R.id.tvWordCount)
    TextView tvWordCount;
    @BindView(R.id.tvImageCount)
    TextView tvImageCount;
    /**
     * Latest text length reported by the editor; submit rejects the content when it exceeds 1000.
     */
    int wordCount = 0;
    /**
     * Set by either counter callback and cleared in submit; while true, onBackPressedSupport asks
     * before leaving.
     */
    private boolean contentChanged = false;
    private ProgressDialog insertDialog;
    /**
     * Both bounds are set from the screen width in initDialogs, so on a 1080-pixel-wide screen a
     * picked image is decoded to fit within 1080 by 1080.
     */
    private int imageWidth;
    private int imageHeight;
    private ProgressDialog loadingDialog;
    /**
     * Kept so onDestroyView can stop an image insertion that is still running.
     */
    private Disposable insertDisposable;
    /**
     * Holds the subscription from loadContent's onSubscribe, so onDestroyView can also stop
     * content loading.
     */
    private Disposable saveDisposable;

    public SelfIntroFragment() {
    }

    public static SelfIntroFragment newInstance() {
        return new SelfIntroFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dialogs must exist before loadSelfIntro, because its response leads to loadContent,
        // which shows loadingDialog.
        inflatedView = inflateViewInGroup(R.layout.fragment_self_intro, container);
        unbinder = ButterKnife.bind(this, inflatedView);
        setupBackToolbar(toolbar);
        initToolbar();
        initDialogs();
        loadSelfIntro();
        return inflatedView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result delivered to this fragment, without checking requestCode or
        // resultCode.
        insertImagesFromIntent(data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops Rx callbacks from reaching views that unbind is about to set to
        // null.
        if (insertDisposable != null && !insertDisposable.isDisposed()) {
            insertDisposable.dispose();
        }
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressedSupport() {
        // With no unsaved edits, normal back handling applies. Otherwise a dialog is shown and
        // true is returned, which consumes the back press.
        if (!contentChanged) {
            return super.onBackPressedSupport();
        }
        DialogUtils.showAlert(getActivity(), "温馨提示", "当前内容尚未保存，是否退出？", "确认退出",
                "继续编辑",
                (dialog, which) -> {
                    onContinueEditing(dialog, which);
                }, (dialog, which) -> {
                    exitOnConfirm(dialog, which);
                }, true);
        return true;
    }

    private void exitOnConfirm(DialogInterface dialog, int which) {
        pop();
    }

    @OnClick(R.id.ivInsert)
    public void onViewClicked() {
        // Blocks the picker once the editor already holds three images, which matches the "/3"
        // shown by updateImageCount.
        if (etRich.getTotalImageCount() == 3) {
            DialogUtils.showWarning(getActivity(), "仅支持上传3张图片");
            return;
        }

        PermissionUtils.requestPermissionsFragment(this, true, getString(R.string.read_galley_need_sd_permission), granted -> onPermissionResult(granted),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onPermissionResult(boolean granted) {
        if (granted) {
            // Request code 23 is passed to the picker; onActivityResult then reads the chosen
            // items with Matisse.
            ImagePicker.openImagePickerForResult(getActivity(), 23);
        }
    }

    private void loadContent(String content) {
        etRich.setKeywords("  ");
        // For empty content the counters are hooked up right away, since there is nothing to load.
        if (TextUtils.isEmpty(content)) {
            initEditorListeners();
            return;
        }
        if (picTextEdittext == null)
            return;
        loadingDialog.show();
        // Removes any existing editor children so the loaded pieces are appended to an empty
        // editor.
        etRich.clearAllLayout();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                emitParagraphs(emitter, content);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String value) {
                try {
                    if (etRich != null) {
                        // A piece with an https URL inside braces is an image. The asset
                        // placeholder is written under the URL's derived name and shown at once,
                        // while a background thread downloads the real file over that same path.
                        if (value.contains("{{https")) {
                            String tmpValue = IxnodorUtils.stripBraces(value);
                            new Thread(() -> {
                                downloadImage(tmpValue);
                            }).start();
                            FileUtils.copyAssetToPath("ic_default.png", SELF_INTRO_DIR, AudioPathUtils.toFileName(tmpValue));
                            etRich.addImageViewAtIndex(etRich.getLastIndex(), selfIntroDirPrefix + AudioPathUtils.toFileName(tmpValue));
                            // Adding an empty text field after each image gives the user a place
                            // to type below it.
                            etRich.addEditTextAtIndex(etRich.getLastIndex(), "");
                        } else {
                            etRich.addEditTextAtIndex(etRich.getLastIndex(), value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            private void downloadImage(String tmpValue) {
                try {
                    GetRequest getRequest = OkGo.get(tmpValue);
                    // Runs a blocking download on the worker thread, saving the file into
                    // SELF_INTRO_DIR under the derived name.
                    Response response = getRequest.converter(new FileConvert(SELF_INTRO_DIR, AudioPathUtils.toFileName(tmpValue))).adapt().execute();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onImageDownloaded(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void onImageDownloaded(Response response) {
                if (response.body() == null || etRich == null)
                    return;

                // Reloads the images from their paths, so the downloaded file replaces the
                // placeholder.
                etRich.refreshImages();
            }

            @Override
            public void onComplete() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (etRich != null) {
                    // Adds a final empty text field so the editor always ends in something
                    // editable.
                    etRich.addEditTextAtIndex(etRich.getLastIndex(), "");
                }
                // Registered only after loading ends, so adding the loaded pieces does not pass
                // through updateImageCount or updateWordCount and mark the content as changed.
                initEditorListeners();
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                initEditorListeners();
            }

            @Override
            public void onSubscribe(Disposable d) {
                SelfIntroFragment.this.saveDisposable = d;
            }
        });
    }

    protected void emitParagraphs(ObservableEmitter<String> emitter, String content) {
        try {
            // Splits stored text into an ordered list of text pieces and image-marker pieces; any
            // failure here ends the stream through onError.
            List<String> paragraphs = IxnodorUtils.splitImageMarkup(content);
            for (int i = 0; i < paragraphs.size(); i++) {
                emitter.onNext(paragraphs.get(i));
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private void submit() {
        String content = collectContent();
        // Checked before any request is built; wordCount comes from the editor callback, not from
        // the collected string.
        if (wordCount > 1000) {
            DialogUtils.showWarning(getActivity(), "自我介绍文字最多为1000字");
            return;
        }

        String url = ApiUrls.getApplyUpdateDetailUrl();
        PostRequest request = PostRequestFactory.createPostRequest(url);
        IxnodorUtils.putCommonRequestParams(request);

        // Each non-empty path swaps any {{full path}} marker in the text for {{bare file name}}
        // and attaches the file. For example, a single image at .../a.png becomes param image0 and
        // marker {{a.png}}.
        for (int i = 0; i < imagePaths.length; i++) {
            if (!TextUtils.isEmpty(imagePaths[i])) {
                File file = new File(imagePaths[i]);
                String fileName = file.getName();
                content = content.replace("{{" + imagePaths[i] + "}}", "{{" + fileName + "}}");
                request.params("image" + i, file);
            }
        }

        // Cleared before sending, so leaving afterwards does not prompt, whatever the server
        // answers.
        contentChanged = false;
        request.params("version", "V1");
        request.params("detail_info", content);

        IxnodorUtils.logNoop("postPar " + request.getParams().toString());
        request.execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response != null) {
                    try {
                        String result = response.body();
                        // Success is a plain positive integer body. A non-numeric body throws
                        // NumberFormatException, which is caught and printed with no toast.
                        int resultId = Integer.valueOf(result);
                        if (resultId > 0) {
                            ToastUtils.showShort("自我介绍提交成功");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Pops right after sending the request, without waiting for its response.
        pop();
    }

    private void insertImagesFromIntent(Intent data) {
        insertDialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // Measures the editor off the main thread; onNext later passes
                    // getMeasuredWidth to insertImage.
                    etRich.measure(0, 0);
                    List<Uri> selected = Matisse.obtainResult(data);
                    for (Uri uri : selected) {
                        String path = ImageFileUtils.copyUriToCache(getActivity(), uri);
                        // Copies each URI to a cache file, scales it to the imageWidth by
                        // imageHeight bounds and saves it again. The saved path is emitted and
                        // inserted on the main thread.
                        Bitmap bitmap = ImageUtils.decodeScaledBitmap(path, imageWidth, imageHeight);
                        String result = ImageFileUtils.saveBitmap(bitmap);
                        emitter.onNext(result);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String value) {
                etRich.insertImage(value, etRich.getMeasuredWidth());
            }

            @Override
            public void onComplete() {
                if (insertDialog != null && insertDialog.isShowing()) {
                    insertDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (insertDialog != null && insertDialog.isShowing()) {
                    insertDialog.dismiss();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                SelfIntroFragment.this.insertDisposable = d;
            }
        });
    }

    /**
     * Turns the editor into one string: text is appended as-is and each image becomes {{file
     * name}}. Image paths are also recorded in imagePaths, and the array is recreated on every
     * call.
     */
    private String collectContent() {
        List<RichTextEditor.EditData> list = etRich.buildEditData();
        StringBuffer stringBuffer = new StringBuffer();
        imagePaths = new String[5];
        int currentImageIndex = 0;
        for (RichTextEditor.EditData editData : list) {
            if (editData.inputStr != null) {
                stringBuffer.append(editData.inputStr);
                IxnodorUtils.logNoop("文本 " + editData.inputStr);
            } else if (editData.imagePath != null) {
                stringBuffer.append("{{");
                stringBuffer.append(AudioPathUtils.toFileName(editData.imagePath));
                stringBuffer.append("}}");
                IxnodorUtils.logNoop("图片 " + editData.imagePath);
                imagePaths[currentImageIndex] = editData.imagePath;
                ++currentImageIndex;
            }
        }
        return stringBuffer.toString();
    }

    private void loadSelfIntro() {
        // The request is delayed 100 ms and posted through etRich, so it runs on the main thread
        // after the view is attached.
        etRich.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = ApiUrls.getDetailInfoForUpdateUrl();
                HashMap<String, Object> params = new HashMap<>();
                IxnodorUtils.putCommonParams(params);

                PostRequestFactory.createFragmentJsonPostRequest(SelfIntroFragment.this, url, params, true, 0, "", false).execute(new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONObject joResult = JsonUtils.parseJSONObject(response.body());

                        // 数据
                        String detailInfoCloud = JsonUtils.getStringOrEmpty(joResult, "detail_info");
                        loadContent(detailInfoCloud);
                    }

                });
            }
        }, 100);
    }

    private void initToolbar() {
        TextView rightText = new TextView(getActivity());
        // The button calls submit, not back navigation, despite the listener's name.
        rightText.setTextColor(getResources().getColor(R.color.color888));
        int padding = DensityUtils.dpToPx(App.getInstance(), 15);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setTextSize(14);
        rightText.setOnClickListener(v -> onBackClicked(v));
        rightText.setText(R.string.complete);
        toolbar.addRightView(rightText);
    }

    private void onBackClicked(View v) {
        submit();
    }


    private void initDialogs() {
        imageWidth = ScreenUtils.getScreenWidth(App.getInstance());
        imageHeight = ScreenUtils.getScreenWidth(App.getInstance());
        insertDialog = new ProgressDialog(getActivity());
        insertDialog.setMessage("正在插入图片...");
        insertDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("数据加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initEditorListeners() {
        etRich.setImageCountChangeImp(i -> updateImageCount(i));
        etRich.setWordCountChangeImp(i -> updateWordCount(i));
    }

    private void updateImageCount(int i) {
        contentChanged = true;
        // Displays the count against the three-image limit, e.g. 2 shows as "2/3图".
        tvImageCount.setText((i + "/3图"));
    }

    private void updateWordCount(int count) {
        contentChanged = true;
        wordCount = count;
        // Shown against the 1000 limit that submit enforces, e.g. 250 shows as "250/1000字".
        tvWordCount.setText((count + "/1000字"));
    }

    private static void onContinueEditing(DialogInterface dialog, int which) {
    }
}
