/*
 * Shows a bottom dialog for writing a comment, switching between a text box and a voice panel
 * through a checkbox, where checked means voice. onCreateDialog inflates and binds the layout,
 * then setupViews picks the starting mode from commentType, which show() sets before the dialog is
 * displayed. Tapping submit needs a logged-in user; the typed text is sent through
 * ApiClient.likeCurrentPlaying. On success a "refresh_audio_comments" MessageEvent carrying the
 * response body and the typed text is posted on EventBus before the dialog closes.
 */
package ixnodor.com.cn.audio.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BottomDialogFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.EmojiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

public class AddCommentFragment extends BottomDialogFragment {
    @BindView(R.id.cbCommentType)
    CheckBox cbCommentType;
    @BindView(R.id.llVoice)
    LinearLayout llVoice;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Set only by show(); the dialog starts in text mode only when this equals "text", and null or
     * any other value starts it in voice mode.
     */
    String commentType;

    Unbinder unbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_comment, null);
        setupDialogWindow(dialog, rootView);

        unbinder = ButterKnife.bind(this, dialog);
        setupViews();
        return dialog;
    }

    /**
     * Opens the soft keyboard on the text box each time the fragment resumes, but only when the
     * box is bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != etComment) {
            IxnodorUtils.showSoftKeyboard(etComment, getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException when the bindings were already cleared; the catch
        // keeps a repeated teardown from crashing.
        try {
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvSubmit)
    public void onViewClicked() {
        if (UserManager.isLoggedIn) {
            submitComment();
        } else {
            DialogUtils.showLoginRequired(1);
        }
    }

    private void setupViews() {
        switchInputMode("text".equals(commentType));
        cbCommentType.setOnCheckedChangeListener((compoundButton, b) -> onCommentTypeChanged(compoundButton, b));
    }

    private void onCommentTypeChanged(CompoundButton button, boolean checked) {
        switchInputMode(!checked);    //根据选择
    }

    private void switchInputMode(boolean textMode) {
        if (!textMode) {  //切换到语音
            etComment.clearFocus();
            etComment.setVisibility(View.GONE);
            llVoice.setVisibility(View.VISIBLE);
        } else {
            // Hiding the voice panel is delayed 100 ms while the text box appears at once; in both
            // modes the keyboard is toggled 100 ms later.
            etComment.postDelayed(() -> hideVoiceLayout(), 100);
            etComment.setVisibility(View.VISIBLE);
            etComment.requestFocus();
        }
        etComment.postDelayed(() -> hideKeyboard(), 100);
    }

    private void hideVoiceLayout() {
        llVoice.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        IxnodorUtils.toggleSoftKeyboard(getActivity());
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Voice mode (checkbox checked) submits whatever the text box holds; text mode needs text
        // that EmojiUtils.isEmptyText does not report as empty.
        if (cbCommentType.isChecked() || !EmojiUtils.isEmptyText(etComment)) {
            // Disabled before the request so repeated taps cannot send a second one while it is
            // pending.
            tvSubmit.setEnabled(false);
            ApiClient.likeCurrentPlaying(etComment.getText().toString(), new StringResponseCallback(response -> onSubmitSuccess(response)));
        }
    }

    private void onSubmitSuccess(Response response) {
        ToastUtils.showShort("评论成功");
        EventBusHelper.post(new MessageEvent("refresh_audio_comments", (String) response.body(), etComment.getText().toString()));
        IxnodorUtils.hideSoftKeyboard(getActivity());
        dismiss();
    }

    public static void show(final String commentType, BaseActivity activity) {
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.commentType = commentType;
        fragment.show(activity.getSupportFragmentManager(), "addCommentFragment");
    }
}
