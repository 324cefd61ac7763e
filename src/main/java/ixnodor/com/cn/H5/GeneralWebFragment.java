/*
 * Hosts an H5 page in a BaseWebFragment and adds a native toolbar that the page drives.
 * applyToolbarConfig, setToolbarStyle and setToolbarHidden restyle the bar, and its buttons call
 * back into the page through callHandlerWithResult to share, take screenshots, search or toggle a
 * collect flag. onCreateView binds webContent, lays out the toolbar from showToolbar and title,
 * creates the WebActionHandler dispatcher and registers for event-bus messages, which are
 * forwarded to the page with callJsFunction. onDestroyView drops the dispatcher and onDestroy
 * unregisters. Activity results send audio picks to EditStoryFragment, request 1 to
 * ActivityResultDispatcher and the rest to image handling, using photoUri and paintResult set
 * earlier.
 */
package ixnodor.com.cn.H5;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.share.ActivityResultDispatcher;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.shareManager.ShareTipHelper;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.navigationbar.NavigationBar;
import ixnodor.com.cn.custom.navigationbar.NavigationBarButton;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.dialog.SharePaintCardFragment;
import ixnodor.com.cn.dialog.ShareStampCardFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.storyspeaker.fragment.EditStoryFragment;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DelayedHandler;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.ImagePicker;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GeneralWebFragment extends BaseWebFragment {

    /**
     * Painting that a picked audio file is attached to for request 2024; while it is null,
     * storyOfPickedAudio returns null and no story editor opens.
     */
    public PaintResult paintResult;

    /**
     * Output location returned by IntentUtils.takePhoto, kept until onActivityResult so
     * ImageUtils.handleImageResult can read the captured photo.
     */
    Uri photoUri;

    /** The image last taken or picked for the page (presentSheet), or null. */
    String imagePath;

    /**
     * Container of the web view; its top margin (a dp value converted to pixels) is what moves the
     * page below the toolbar or lets it sit under it.
     */
    @BindView(R.id.webContent) FrameLayout webContent;

    /**
     * Last style passed to setToolbarStyle; applyToolbarConfig reads its own local style rather
     * than this field.
     */
    int style;

    /**
     * A url that is non-empty and contains "http" nowhere, in any letter case, is taken as
     * relative and gets ApiUrls.getBaseUrl() prepended, so "page/a.html" becomes the base plus
     * "page/a.html"; a null or empty url is stored unchanged.
     */
    public static GeneralWebFragment newInstance(String url) {
        GeneralWebFragment webFragment = new GeneralWebFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        webFragment.setUrl(url);
        return webFragment;
    }

    /**
     * Same url rule as newInstance; showToolbar must be set here, before the view exists, because
     * resetLoadMore reads it only during onCreateView.
     */
    public static GeneralWebFragment newInstanceWithToolbar(String url, boolean showToolbar) {
        GeneralWebFragment webFragment = new GeneralWebFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        webFragment.showToolbar = showToolbar;
        webFragment.setUrl(url);
        return webFragment;
    }

    /**
     * Same url rule as newInstance, with the given Bundle attached as the fragment's arguments.
     */
    public static GeneralWebFragment newInstanceWithArgs(String url, Bundle bundle) {
        GeneralWebFragment webFragment = new GeneralWebFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        webFragment.setUrl(url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * Unlike the other factories, this stores the url as given with no base prefix, so it must
     * already be complete; the title is shown only while showToolbar stays true.
     */
    public static GeneralWebFragment newInstanceWithTitle(String url, String title) {
        GeneralWebFragment webFragment = new GeneralWebFragment();
        webFragment.setUrl(url);
        webFragment.title = title;
        return webFragment;
    }

    /**
     * Reassigned on each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once per instance; later onCreateView calls reuse it but still
        // re-bind the views and create a new dispatcher below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // resetLoadMore needs webContent, so it must follow the bind; the dispatcher and event
        // registration come after the views exist.
        resetLoadMore();
        initViews(null);
        initDispatcher();
        // Paired with unregister in onDestroy, not onDestroyView, so the fragment stays subscribed
        // between the two while dispatcher is null.
        EventBusHelper.register(this);
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        registerReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // The intent reaches the page handler as action 1; once onDestroyView has cleared the
        // dispatcher, only the base class handles it.
        if (dispatcher != null) {
            dispatcher.onJsAction(1, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 显示头部
     */
    protected void resetLoadMore() {
        // Runs before applyToolbarConfig; it reads showToolbar and title, so both must be set
        // before the view is created.
        // The same bar that getToolBar() finds, so the page's toolbar config reaches it.
        toolbar = rootView.findViewById(R.id.toolbar);
        // 44dp is the same offset setContentTopMargin(44) uses elsewhere, keeping the page below
        // the visible bar.
        if (showToolbar){
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) webContent.getLayoutParams();
            linearParams.topMargin = DensityUtils.dp2px(getContext(),44);
            webContent.setLayoutParams(linearParams);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitleText(title);
            toolbar.setBackIcon(R.mipmap.icon_back);
            toolbar.setBackVisible(true);
            toolbar.setOnBackClickListener(view -> onBackClicked2(view));
        }else {
            // With the bar gone, webContent keeps whatever margin the layout gives it.
            toolbar.setVisibility(View.GONE);
        }
    }

    private void onBackClicked2(View view) {
        goBack();
    }

    /**
     * Read only in resetLoadMore, so changing it after onCreateView has no effect until the view
     * is created again.
     */
    protected boolean showToolbar = true;

    /**
     * One listener instance, attached again after every menu rebuild in applyToolbarConfig, passes
     * the clicked id to handleMenuAction.
     */
    private NavigationBar.MenuClickListener menuListener = id -> {
        handleMenuAction(id);
    };



    /**
     * @param obj toolbar配置，style,item1,item2,title
     */
    public void applyToolbarConfig(Object obj) {
        // Config that is not a JSONObject is ignored entirely.
        if (!(obj instanceof JSONObject)) return;

        JSONObject configObj = (JSONObject) obj;
        int style = JsonUtils.getInt(configObj, "style");
        // Any nonzero isHidden hides the bar, so 1 and 2 both hide.
        Boolean hidden = JsonUtils.getInt(configObj, "isHidden") != 0;
        String firstBtn = JsonUtils.getStringOrEmpty(configObj, "item1");
        String secBtn = JsonUtils.getStringOrEmpty(configObj, "item2");
        String titleText = JsonUtils.getStringOrEmpty(configObj, "title");

        MyToolBar toolBar = getToolBar();
        // With no toolbar nothing is applied, including the content margin.
        if (toolBar == null) return;

        toolBar.setTitleText(titleText);
        toolBar.setHidden(hidden);
        toolBar.setStyle(style);

        if (webContent != null) {
            // Styles 2 and 3 let the page run under the toolbar with margin 0; every other style
            // keeps it 44dp below.
            if (style ==2||style ==3){
                setContentTopMargin(0);
            }else {
                setContentTopMargin(44);
            }
        }

        // Recolours the back icon and the current menu buttons for the style; the menu is then
        // cleared, and addToolbarButton picks each new button's icon by style itself.
        setToolbarStyle(style);
        toolBar.clearMenus();

        // item2 is added before item1; an empty string, which getStringOrEmpty returns for a
        // missing key, adds no button.
        if (!secBtn.isEmpty()) {
            addToolbarButton(toolBar, secBtn, style);
        }
        if (!firstBtn.isEmpty()) {
            addToolbarButton(toolBar, firstBtn, style);
        }

        toolBar.setOnMenuClickListener(menuListener);
    }

    @Override public void onPageWillAppear() {
        super.onPageWillAppear();
    }

    /**
     * Only style 2 counts as dark and gets white icons; style 3 gets the dark ones. Ids 110 share,
     * 112 screenshot, 113 search and 109 collect match those switched on in handleMenuAction and
     * setToolbarStyle. An unknown name, or "remind", adds nothing.
     */
    private void addToolbarButton(MyToolBar myToolbar, String btn, int style) {
        boolean dark = style == 2;
        myToolbar.setBackIcon(dark ? R.drawable.icon_white_back : R.mipmap.icon_back);

        if ("share".equals(btn)) {
            myToolbar.addMenuButton(110, "分享",
                    getResources().getDrawable(dark ? R.drawable.icon_white_share : R.drawable.icon_share), 10);
        } else if ("remind".equals(btn)) {
            // 提醒  未用
        } else if ("poster".equals(btn)) {
            myToolbar.addMenuButton(112, "截图",
                    getResources().getDrawable(dark ? R.drawable.icon_white_pic : R.drawable.icon_down_pic), 10);
        } else if ("search".equals(btn)) {
            myToolbar.addMenu(113, "搜索",
                    getResources().getDrawable(dark ? R.drawable.ic_search_white : R.drawable.ic_search));
        } else if ("rule".equals(btn)) {
            TextView textView = createRuleView();
            myToolbar.addCustomMenu(textView);
        } else if ("collect".equals(btn)) {
            // The icon first reflects the cached collected flag and is corrected when the page
            // answers isCollected.
            if (collected){
                myToolbar.addMenuButton(109, "收藏", getResources().getDrawable(R.drawable.ic_icon_collect_true), 10);
            }else {
                myToolbar.addMenuButton(109, "收藏", getResources()
                    .getDrawable(dark ? R.drawable.icon_white_collect : R.drawable.ic_icon_collect_gray_false), 10);
            }
            boolean dark2 = dark;
            // The answer must be a numeric String: "1" means collected and any other number means
            // not. A non-String or unparsable answer is caught and counts as 0. A null answer
            // leaves both the flag and the icon unchanged.
            callHandlerWithResult("isCollected", result -> {
                if (result != null) {
                    int isCollected = 0;
                    try {
                        isCollected = Integer.valueOf((String) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    collected = isCollected == 1;
                    NavigationBarButton postButton = myToolbar.findViewById(109);
                    if (collected){
                        postButton.setImageDrawable(getResources()
                                .getDrawable(R.drawable.ic_icon_collect_true));
                    }else {
                        postButton.setImageDrawable(getResources()
                                .getDrawable(dark2 ? R.drawable.icon_white_collect : R.drawable.ic_icon_collect_gray_false));
                    }
                }
            });
        }
    }

    /**
     * The ids are the ones addToolbarButton assigns.
     */
    private void handleMenuAction(int id) {
        if (id == 110) {
            // The page's share info arrives as a JSONObject and goes straight to shareWebPage.
            callHandlerWithResult("getShareInfo", obj -> {
                shareWebPage((JSONObject) obj);
            });
        } else if (id == 113) {
            // 搜索
            getRootFragment().startFragment(SearchFragment.newInstance("index", "index"));
        } else if (id == 112) {
            // 截图
            callHandlerWithResult("shareStampScreenshot", this::shareStamp);
            callHandlerWithResult("sharePaintingScreenshot", this::sharePaint);
        } else if (109 == id) {
            // When not logged in, this opens login and sends nothing to the page.
            if (!UserManager.isLogin) {
                LoginActivity.startLogin(getActivity());
                return;
            }
            // Asks the page for the opposite state, "0" when collected and "1" otherwise. The
            // reply is discarded, so collected changes only when a later menu rebuild asks
            // isCollected again.
            callHandlerWithArgs("collectButtonClicked", new Object[]{collected ? "0" : "1"}, GeneralWebFragment::noOp);
        }
    }

    /**
     * Cached collect state used to pick the icon; written only from the isCollected reply.
     */
    boolean collected = false;

    private TextView createRuleView() {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.color888));
        textView.setTextSize(14);
        // onBackClicked opens the rule page in a new GeneralWebFragment on the root fragment.
        textView.setOnClickListener(this::onBackClicked);
        textView.setText(R.string.integral_rule);
        return textView;
    }

    private void onBackClicked(View v) {
        // The rule url goes through newInstance, so a relative one gets the base prefix.
        GeneralWebFragment fragment = GeneralWebFragment.newInstance(UrlBuilder.getRuleUrl());
        getRootFragment().startFragment(fragment);
    }

    private void sharePaint(Object result) {
        // The reply must be a JSONObject; PaintResult.instance builds the card's data from it.
        JSONObject ret = (JSONObject) result;
        Log.d("GeneralWebFragment:Paint", ret.toString());
        new SharePaintCardFragment().show(getActivity(), getFragmentManager(), PaintResult.instance(ret));
    }

    private void shareStamp(Object result) {
        JSONObject ret = (JSONObject) result;
        Log.d("GeneralWebFragment:Stamp", ret.toString());
        // Share params are built from the reply and this page's url; when buildShareParams returns
        // null, no card is shown.
        Map args = IxnodorUtils.buildShareParams(ret, url);
        if (args != null) {
            new ShareStampCardFragment().showCard(getActivity(), getFragmentManager(), args);
        }
    }

    /**
     * Titles that are not Strings are ignored, as are calls made before a toolbar exists.
     */
    public void setToolbarTitle(Object title) {
        if (title instanceof String && getToolBar() != null) {
            getToolBar().setTitleText(String.valueOf(title));
        }
    }

    /**
     * The argument is in dp despite its name, so 44 becomes DensityUtils.dp2px(44) pixels;
     * webContent must already be bound.
     */
    public void setContentTopMargin(int px){
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) webContent.getLayoutParams();
        linearParams.topMargin = DensityUtils.dp2px(getContext(),px);
        webContent.setLayoutParams(linearParams);
    }

    /*
     * toolbar  右上角按钮样式
     */
    public void setToolbarStyle(int style) {
        // The style is stored and passed to the toolbar before the early return, so style 3 still
        // takes effect but leaves every icon as it was.
        this.style = style;
        getToolBar().setStyle(style);
        if (style == 3) {
            return;
        }
        if (style == 2) {
            getToolBar().setBackIcon(R.drawable.icon_white_back);
            int count = getToolBar().getMenuCount();
            for (int i = 0; i < count; i++) {
                NavigationBarButton view = (NavigationBarButton) getToolBar().getMenuAt(i);
                // Every menu child must be a NavigationBarButton whose tag holds an Integer id;
                // ids not listed here keep their icon.
                int id = (int) view.getTag();
                switch (id) {
                    case 110:
                        view.setImageDrawable(getResources().getDrawable(R.drawable.icon_white_share));
                        break;
                    case 112:
                        view.setImageDrawable(getResources().getDrawable(R.drawable.icon_white_pic));
                        break;
                    case 113:
                        view.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_white));
                        break;
                    case 109:
                        view.setImageDrawable(getResources()
                                .getDrawable(collected ? R.drawable.ic_icon_collect_true : R.drawable.icon_white_collect));
                        break;
                }
            }
        } else {
            // Any style other than 2 and 3, such as 0 or 1, restores the dark icons.
            getToolBar().setBackIcon(R.mipmap.icon_back);
            int count = getToolBar().getMenuCount();
            for (int i = 0; i < count; i++) {
                NavigationBarButton view = (NavigationBarButton) getToolBar().getMenuAt(i);
                int id = (int) view.getTag();
                switch (id) {
                    case 110:
                        view.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
                        break;
                    case 112:
                        view.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_pic));
                        break;
                    case 113:
                        view.setImageDrawable(getResources().getDrawable(R.mipmap.icon_search));
                        break;
                    case 109:
                        view.setImageDrawable(getResources()
                                .getDrawable(collected ? R.drawable.ic_icon_collect_true : R.drawable.ic_icon_collect_gray_false));
                        break;
                }
            }
        }

    }

    /*
     * toolbar  显示或隐藏
     */
    public void setToolbarHidden(Object isHidden) {
        // The value is parsed from its toString, so "0" or 0 shows the bar and any other integer
        // hides it; a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(isHidden.toString()) == 0) {
            getToolBar().setHidden(false);
            getToolBar().setBackground(getResources().getDrawable(R.color.white));
            // Showing the bar pushes the page 44dp down; hiding it sets the margin to 0 so the
            // page fills that space.
            setContentTopMargin(44);
        } else {
            getToolBar().setHidden(true);
            getToolBar().setBackground(getResources().getDrawable(R.color.white));
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) webContent.getLayoutParams();
            linearParams.topMargin = DensityUtils.dp2px(getContext(),0);
            webContent.setLayoutParams(linearParams);
        }
    }

    /**
     * 分享链接
     */
    private void shareWebPage(JSONObject shareInfo) {
        // Missing keys give empty strings, so the share still goes out with those fields blank.
        String title = JsonUtils.getStringOrEmpty(shareInfo, "title");
        String iconUrl = JsonUtils.getStringOrEmpty(shareInfo, "iconUrl");
        String describe = JsonUtils.getStringOrEmpty(shareInfo, "describe");
        String pageUrl = JsonUtils.getStringOrEmpty(shareInfo, "pageUrl");

        // These ShareConfig fields are static, so they keep this page's values for any later
        // reader until they are overwritten.
        ShareConfig.shareTitle = title;
        ShareConfig.iconType = 1;
        ShareConfig.thumbUrl = "";

        //分享链接
        SocialMessageWebPageObj webPageObj = new SocialMessageWebPageObj();
        webPageObj.title = title;
        webPageObj.setThumbUrl(getActivity(), iconUrl);
        webPageObj.descr = describe;
        webPageObj.webPageUrl = pageUrl;

        ShareConfig.getInstance().share(this, Social.NO_REPORT, webPageObj);
    }

    public void requestImagePermission(int type) {
        // Type 0 asks for camera and storage read, then takes a photo; any other value asks only
        // for storage read and opens the gallery.
        if (type == 0) {
            PermissionUtils.requestPermissionsFragment(this, true, getString(R.string.take_picture_need_camera),
                    this::openCamera, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"});
        } else {
            PermissionUtils.requestPermissionsFragment(this, true, getString(R.string.read_galley_need_sd_permission),
                    this::openGallery, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private void openCamera(boolean granted) {
        // A denied permission does nothing; a granted one stores the photo Uri for
        // onActivityResult.
        if (granted) {
            photoUri = IntentUtils.takePhoto(this);
        }
    }

    private void openGallery(boolean granted) {
        if (granted) {
            // Request code 23 is not tested in onActivityResult, so its result lands in the image
            // branch.
            ImagePicker.openImagePickerFromFragment(this, 23);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful request 2024 opens the story editor, and only when every check in
        // storyOfPickedAudio passes.
        if (requestCode == 2024 && resultCode == Activity.RESULT_OK) {
            RecordStory story = storyOfPickedAudio(getActivity(), paintResult, data);
            if (story != null) {
                startFragment(EditStoryFragment.newInstance(story, false));
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ActivityResultDispatcher.dispatch(data);
        } else {
            // The picked image is kept for the page's application (applyGuide sends it).
            String path = ImageUtils.handleImageResult(requestCode, resultCode, photoUri, data);
            // Every other result, including 2024 or 1 without RESULT_OK, reaches
            // handleImageResult; a null path keeps the previous imagePath.
            if (path != null) {
                imagePath = path;
            }
        }
    }

    /**
     * Request 2024 is an audio pick: only .mp3 files whose story duration is 31 to 300 are
     * accepted. Returns the painting's story of the picked file, or null once the user is told why not.
     */
    public static RecordStory storyOfPickedAudio(Activity activity, PaintResult painting, Intent data) {
        // data and its Uri must be non-null; a null value for either throws here.
        Uri uri = data.getData();
        String filePath = null;
        // A file: Uri already holds the path; other schemes such as content: are resolved by
        // ImageUtils.getPath, which may return null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        } else {
            filePath = ImageUtils.getPath(activity, uri);
        }
        if (filePath == null) {
            ToastUtils.showShort("获取文件失败");
            return null;
        }
        // Case is ignored, so "a.MP3" passes while "a.m4a" is rejected.
        if (!filePath.toLowerCase().endsWith(".mp3")) {
            ToastUtils.showShort("只允许上传mp3格式音频");
            return null;
        }
        // A missing painting returns null without a toast.
        if (painting == null) {
            return null;
        }
        RecordStory story = RecordStory.createNew(painting, filePath);
        // Both bounds are inclusive: 31 and 300 pass, while 30 and 301 are rejected.
        if (story.getDuring() < 31 || story.getDuring() > 300) {
            ToastUtils.showShort("录音时长30秒-300秒");
            return null;
        }
        return story;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder can be null if no view was ever created.
        if (unbinder != null) unbinder.unbind();
        DialogUtils.dismissDialog();

        // Errors from dismissing the share tip are printed and ignored so that teardown continues.
        try {
            ShareTipHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, dispatchToJs, handleIntent and onLoginStatus skip the dispatcher until
        // onCreateView creates a new one.
        dispatcher = null;
    }

    /**
     * Calls showPayDialog for any status value.
     */
    @Override protected void onLoginStatus(int status) {
        super.onLoginStatus(status);
        if (dispatcher != null) {
            // A pay asked for while logged out opens now that the login is done.
            dispatcher.showPayDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEBMsg(MessageEvent message) {
        // A null message or null text is ignored; only "audioPlayDidSwitch" goes to the page, with
        // the event data as its single argument.
        if (message == null || null == message.getMsg()) return;

        if ("audioPlayDidSwitch".equals(message.getMsg())) {
            callJsFunction("audioPlayDidSwitch", new Object[]{message.getData()});
        }
    }

    /**
     * Because delivery is sticky, a paySuccess posted before this fragment registered still
     * reaches it when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiverEBMsgSticky(EBMessageEvent message) {
        if (message == null || null == message.getMsg()) return;

        if ("paySuccess".equals(message.getMsg())) {
            callJsFunction("paySuccess", new Object[]{message.getData()});
            IxnodorUtils.logNoop("收到 支付成功 通知   给h5 sid =  " + message.getData());

            // After 500ms every sticky event is removed, not only this one, so fragments that
            // register later do not receive the same payment again.
            DelayedHandler.get(getActivity()).postDelayed(EventBusHelper::removeAllStickyEvents, 500);
        }
    }

    /**
     * Created in onCreateView and cleared in onDestroyView; every caller checks it for null.
     */
    private WebActionHandler dispatcher;

    /**
     * Calls made while there is no dispatcher are dropped silently.
     */
    public void dispatchToJs(int msgId, Object data) {
        if (dispatcher != null) dispatcher.onJsAction(msgId, data);
    }

    private void initDispatcher() {
        dispatcher = new WebActionHandler(this);
    }

    /**
     * Callback that discards a page reply.
     */
    private static void noOp(Object obj) {
    }
}
