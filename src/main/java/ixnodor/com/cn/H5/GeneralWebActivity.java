/*
 * Opens web pages in one activity. Static starters pack the address and options into intent
 * extras, and onCreate reads them back to pick a fragment. The "type" flag forces a
 * GeneralWebFragment; otherwise an address that ArtWebFragment.isDetailUrl accepts gets an
 * ArtWebFragment, and the intent's extras are passed along to whichever fragment is built. finish
 * first launches MainActivity when in type mode, or when the activity stack manager holds no
 * MainActivity.
 */
package ixnodor.com.cn.H5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackActivity;
import ixnodor.com.cn.file.ActivityStackManager;
import ixnodor.com.cn.file.PushMessageHandler;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.utils.IntentUtils;

public class GeneralWebActivity extends BaseBackActivity {

    /**
     * 从推送打开网页，按推送类型由 id 生成地址
     */
    public static void startFromPush(Context mContext, String url, String shareType) {
        Intent intent = new Intent(mContext, GeneralWebActivity.class);
        intent.putExtra("push_start_intent", true);
        // NEW_TASK is needed because the given Context may not be an activity, and starting an
        // activity from a non-activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If shareType matches neither push code, the "url" extra stays the empty string, and
        // onCreate then adds no fragment.
        String target = "";
        if (PushMessageHandler.getCodeOne().equals(shareType)) {
            target = UrlBuilder.buildShareUrl(url);
        } else if (PushMessageHandler.getCodeTwo().equals(shareType)) {
            target = UrlBuilder.buildWebUrl(url);
        }
        intent.putExtra("url", target);
        mContext.startActivity(intent);
    }

    /**
     * TYPE 可区分场景
     */
    public static void startWithType(Activity activity, String url) {
        Intent intent = new Intent(activity, GeneralWebActivity.class);
        intent.putExtra("url", url);
        // onCreate reads this flag into typeMode, which selects GeneralWebFragment and makes
        // finish always open MainActivity.
        intent.putExtra("type", true);
        IntentUtils.startIntentForResult(activity, intent);
    }

    public static void startWithUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, GeneralWebActivity.class);
        intent.putExtra("url", url);
        IntentUtils.startIntentForResult(activity, intent);
    }

    public static void startWithShare(Activity activity, String url, String title, String imgUrl, String summary) {
        Intent intent = new Intent(activity, GeneralWebActivity.class);
        intent.putExtra("url", url);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("desc", summary);
        // putExtras merges title, imgUrl and desc with the url extra, so the bundle onCreate gets
        // from getExtras carries all four to the fragment factory.
        intent.putExtras(bundle);
        IntentUtils.startIntentForResult(activity, intent);
    }

    /**
     * Set only inside onCreate from the "type" extra and read by finish; it stays false when the
     * url extra is missing or empty.
     */
    private boolean typeMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_web);
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the container without a fragment and typeMode false.
        if (!TextUtils.isEmpty(url)) {
            typeMode = getIntent().getBooleanExtra("type", false);
            if (typeMode) {
                typeMode = true;
                // Type mode always uses GeneralWebFragment, even for detail urls, and adds it only
                // when the activity is not being recreated.
                if (savedInstanceState == null) {
                    addFragment(R.id.flContainer, GeneralWebFragment.newInstance(url));
                }
                return;
            } else {
                Bundle bundle = getIntent().getExtras();
                // The guard skips adding on recreation, since the web fragment is then restored.
                if (savedInstanceState == null) {
                    if (bundle == null) {
                        if (ArtWebFragment.isDetailUrl(url)) {
                            addFragment(R.id.flContainer, ArtWebFragment.createWithUrl(url));
                        } else {
                            addFragment(R.id.flContainer, GeneralWebFragment.newInstance(url));
                        }
                    } else {
                        if (ArtWebFragment.isDetailUrl(url)) {
                            addFragment(R.id.flContainer, ArtWebFragment.createWithUrlAndArgs(url, bundle));
                        } else {
                            addFragment(R.id.flContainer, GeneralWebFragment.newInstanceWithArgs(url, bundle));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        if (typeMode) {
            IntentUtils.startActivity(this, MainActivity.class);
        } else if (!ActivityStackManager.getInstance().hasActivity(MainActivity.class.getSimpleName())) {
            IntentUtils.startActivity(this, MainActivity.class);
        }
        // super.finish runs after the optional start call in every branch.
        super.finish();
    }
}
