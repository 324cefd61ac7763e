/*
 * Hosts one native page chosen by a page number in the intent. The static start methods build an
 * intent with "page" and an optional Parcelable "data", and onCreate turns that pair into a
 * fragment through createPage and adds it to the container. An unknown number, or data of the
 * wrong type for pages 8, 9 and 10, makes createPage return null, and the activity then finishes
 * at once. On recreation the restored fragment is kept and no new page is built.
 */
package ixnodor.com.cn.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.WordDetailFragment;
import ixnodor.com.cn.base.BaseBackActivity;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.goldbuy2.GoldBuyFragment;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.setting.fragment.AddPhoneFragment;
import ixnodor.com.cn.storyspeaker.fragment.EditStoryFragment;
import ixnodor.com.cn.storyspeaker.fragment.VoiceRecordFragment;
import ixnodor.com.cn.user.UserFragment;
import ixnodor.com.cn.utils.IntentUtils;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 按页面编号承载一个原生页面：1、5 绑定手机号，3 完善个人资料，7 金币充值，
 * 8 为作品录音（PaintResult），9 故事文字详情（Story），10 编辑本地上传的故事（RecordStory）
 */
public class GeneralFragmentActivity extends BaseBackActivity {

    public static final int PAGE_BIND_PHONE = 1;
    public static final int PAGE_USER_INFO = 3;
    public static final int PAGE_BIND_PHONE_AFTER_LOGIN = 5;
    public static final int PAGE_GOLD_BUY = 7;
    public static final int PAGE_VOICE_RECORD = 8;
    public static final int PAGE_STORY_TEXT = 9;
    public static final int PAGE_EDIT_STORY = 10;

    /**
     * LoginActivity waits for this request code after a third-party login without a phone.
     */
    public static final int REQUEST_SET_NEW_PHONE = 2020;

    public static void start(Activity activity, int page) {
        // Without data, only pages 1, 3, 5 and 7 can open; the others finish straight away.
        start(activity, page, null);
    }

    /**
     * The data (PaintResult for page 8, Story for page 9, RecordStory for page 10) is passed as a Parcelable.
     */
    public static void start(Activity activity, int page, Parcelable data) {
        IntentUtils.startIntentForResult(activity, intent(activity, page, data));
    }

    /**
     * Phone binding after a third-party login: the result comes back to the caller with
     * REQUEST_SET_NEW_PHONE.
     */
    public static void startWithPage(Activity activity, int page) {
        // This path passes no data, so it suits only the pages that need none.
        activity.startActivityForResult(intent(activity, page, null), REQUEST_SET_NEW_PHONE);
    }

    private static Intent intent(Activity activity, int page, Parcelable data) {
        Intent intent = new Intent(activity, GeneralFragmentActivity.class);
        intent.putExtra("page", page);
        // When data is null the extra is left out, so getParcelableExtra in onCreate returns null
        // and the instanceof checks fail for the data pages.
        if (data != null) {
            intent.putExtra("data", data);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_fragment);
        if (savedInstanceState != null) {
            // The page is restored with the activity.
            return;
        }
        // A missing "page" extra reads as 0, which no case matches, so the activity finishes.
        SupportFragment page = createPage(getIntent().getIntExtra("page", 0), getIntent().getParcelableExtra("data"));
        if (page == null) {
            finish();
            return;
        }
        addFragment(R.id.flContainer, page);
    }

    private SupportFragment createPage(int page, Parcelable data) {
        switch (page) {
            case PAGE_BIND_PHONE:
            case PAGE_BIND_PHONE_AFTER_LOGIN:
                // Pages 1 and 5 build the same fragment with the same argument; the page number
                // alone does not change it.
                return AddPhoneFragment.newInstance(true);
            case PAGE_USER_INFO:
                return UserFragment.newInstance();
            case PAGE_GOLD_BUY:
                return GoldBuyFragment.Companion.create();
            case PAGE_VOICE_RECORD:
                // The instanceof test also rejects null: page 8 started without a PaintResult
                // returns null, and the activity closes.
                return data instanceof PaintResult ? VoiceRecordFragment.newInstance((PaintResult) data, null, true) : null;
            case PAGE_STORY_TEXT:
                return data instanceof Story ? WordDetailFragment.Companion.create((Story) data) : null;
            case PAGE_EDIT_STORY:
                return data instanceof RecordStory ? EditStoryFragment.newInstance((RecordStory) data, false) : null;
            default:
                return null;
        }
    }
}
