/*
 * Lets the user title, describe and upload one RecordStory, or leave and keep it as a local draft.
 * The story is either passed in or taken from VoiceRecordFragment.currentStory, so both screens
 * work on the same object. On upload, editMode picks one of two ApiClient calls. onUploadResult
 * treats a non-null JSON result as success: it removes the draft from StoryStore and sets
 * VoiceRecordFragment.storySaved, so the recording page closes itself on return. Going back
 * instead stores the edited content in StoryStore, unless an upload has already succeeded.
 */
package ixnodor.com.cn.storyspeaker.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.storyspeaker.StoryStore;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.EmojiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONObject;

/**
 * Upload and edit page for one recorded story. The story comes from a factory method, so the
 * fragment must be built through newInstance, not the empty constructor; the saved state keeps
 * it when the system recreates the fragment.
 */
public class EditStoryFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.etStoryTitle)
    EditText etStoryTitle;
    @BindView(R.id.etStoryContent)
    EditText etStoryContent;
    @BindView(R.id.swEdit)
    Switch swEdit;
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.btnUpload)
    Button btnUpload;
    Unbinder unbinder;
    /**
     * bindStory reads from this field, so a factory method or the saved state must set it before
     * the view is built.
     */
    private RecordStory story;
    /**
     * Chooses uploadStoryWithGuide over uploadStory, and decides whether the refresh event is
     * posted after success; VoiceRecordFragment passes its hasArtwork flag here.
     */
    private boolean editMode;

    public EditStoryFragment() {
    }

    private void onUploadResult(JSONObject result) {
        // The progress dialog is dismissed in both outcomes. Any non-null result counts as
        // success; null shows a failure toast and leaves the page open for another try.
        DialogUtils.dismissDialog();
        if (result != null) {
            saveAndExit();
            if (editMode) {
                EventBusHelper.post(new MessageEvent("my_works_need_refresh"));
            }
        } else {
            ToastUtils.showShort("上传失败");
        }
    }

    /**
     * 新建EditStoryFragment
     *
     * @param editMode 为true时通过另一接口上传，并在成功后通知刷新我的作品
     */
    public static EditStoryFragment newInstance(boolean editMode) {
        EditStoryFragment fragment = new EditStoryFragment();
        // Takes the shared static object itself, so the duration that
        // VoiceRecordFragment.saveAndEdit stored on it just before this call comes along.
        fragment.story = VoiceRecordFragment.currentStory;
        fragment.editMode = editMode;
        return fragment;
    }

    /**
     * 编辑传递过来的那条story，
     */
    public static EditStoryFragment newInstance(RecordStory story, boolean editMode) {
        EditStoryFragment fragment = new EditStoryFragment();
        fragment.editMode = editMode;
        fragment.story = story;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is created once and kept across view rebuilds. Binding and initViews
        // still run each time, because onDestroyView unbinds.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_edit_story, container, false);
        }
        unbinder = ButterKnife.bind(this, inflatedView);
        initViews();
        // Saved values are read only when no factory set the story, as when the system recreated
        // the fragment through the empty constructor.
        if (story == null && savedInstanceState != null) {
            story = savedInstanceState.getParcelable("story");
            editMode = savedInstanceState.getBoolean("editMode");
        }
        bindStory();
        return inflatedView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelable accepts the story because RecordStory is Parcelable; onCreateView reads
        // back this same pair of keys.
        outState.putParcelable("story", story);
        outState.putBoolean("editMode", editMode);
    }

    private void initViews() {
        toolbar.setBackVisible(true);
        toolbar.setBackIcon(R.drawable.ic_back_black);
        toolbar.setBackListener((View.OnClickListener) (View v) -> onBackClicked(v));
        etStoryTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables upload, untrimmed. A title of two spaces enables the
                // button, but the click handler trims it and asks for a title.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    btnUpload.setEnabled(false);
                } else {
                    btnUpload.setEnabled(true);
                }
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressedSupport();
    }

    private void bindStory() {
        etStoryTitle.setText(story.getStory_name());
        etStoryContent.setText(story.getStory_content());
    }

    @OnClick({R.id.swEdit, R.id.help, R.id.btnUpload})
    public void onViewClicked(View view) {
        // swEdit clicks also arrive here but match no case; the switch state is read only at
        // upload time.
        switch (view.getId()) {
            case R.id.help:
                startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getStoryHelpUrl()));
                break;
            case R.id.btnUpload:
                // Checks run in order: a trimmed title is required, then neither raw field may
                // contain emoji. Only after both pass is the story changed.
                if (TextUtils.isEmpty(etStoryTitle.getText().toString().trim())) {
                    ToastUtils.showShort("请输入故事标题");
                } else if (EmojiUtils.containsEmoji(etStoryTitle.getText().toString())
                        || EmojiUtils.containsEmoji(etStoryContent.getText().toString())) {
                    ToastUtils.showShort("故事标题和文稿不支持表情");
                } else {
                    story.setStory_content(etStoryContent.getText().toString().trim());
                    if (!TextUtils.isEmpty(etStoryTitle.getText().toString().trim())) {
                        story.setStory_name(etStoryTitle.getText().toString().trim());
                    }

                    ToastUtils.showShort("开始上传");
                    IxnodorUtils.hideSoftKeyboard(getActivity());
                    DialogUtils.showProgressWithMessage(getActivity(), "上传中", false);
                    // A checked switch gives is_free 0 and price 100; an unchecked one gives
                    // is_free 1 and price 0.
                    story.setIs_free(swEdit.isChecked() ? 0 : 1);
                    story.setPrice(swEdit.isChecked() ? 100 : 0);

                    if (editMode) {
                        // Both calls report through uploadCallback, which hands the JSON result to
                        // onUploadResult.
                        ApiClient.uploadStoryWithGuide(story, uploadCallback);
                    } else {
                        ApiClient.uploadStory(story, uploadCallback);
                    }
                }
                break;
        }
    }

    private void saveAndExit() {
        // The uploaded story no longer needs a local draft. The static flag makes
        // VoiceRecordFragment pop itself when it becomes visible again, and it also stops
        // saveContentAndExit from saving the story back.
        StoryStore.getInstance().delete2(story);
        VoiceRecordFragment.storySaved = true;
        pop();
    }

    private ApiClient.JsonObjectCallback uploadCallback = new ApiClient.JsonObjectCallback() {
        @Override
        public void callback(JSONObject result) {
            onUploadResult(result);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call etStoryContent is null, which is why saveContentAndExit checks it.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressedSupport() {
        saveContentAndExit();
        // Returning true consumes the back press, so every exit by back goes through
        // saveContentAndExit.
        return true;
    }

    private void saveContentAndExit() {
        // Nothing is saved once an upload has succeeded. Only the content is copied back, and only
        // when it is non-empty; an edited title is not kept in the draft.
        if (story != null && !VoiceRecordFragment.storySaved && etStoryContent != null) {
            if (!TextUtils.isEmpty(etStoryContent.getText().toString())) {
                story.setStory_content(etStoryContent.getText().toString());
            }
            StoryStore.getInstance().save(story);
        }
        pop();
    }
}
