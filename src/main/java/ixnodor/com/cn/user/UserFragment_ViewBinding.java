/*
 * Binds UserFragment's annotated fields to views in the inflated layout and routes clicks on five
 * rows to onViewClicked. The constructor runs when ButterKnife.bind is called in onCreateView.
 * unbind is reached from the fragment's onDestroyView through the Unbinder that bind returned.
 * Each lookup requires a view with the given id and type, so a layout missing one fails at bind
 * time instead of leaving a null field. The avatar, name and sex rows get only field bindings
 * here; their clicks go to the fragment's own onClick, which initViews sets.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment and the five click-bound views, so that unbind can null the fields and detach
 * the listeners attached here.
 */
public class UserFragment_ViewBinding implements Unbinder
{
    private UserFragment target;

    /**
     * Each view field is kept only so unbind can remove that view's click listener.
     */
    private View viewSelfIntro;

    private View viewTagLayout;

    private View viewPersonalIntro;

    private View viewVoiceLabel;

    private View viewSpeakVersion;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source)
    {
        this.target = target;

        // view is reused for each click-bound lookup: the view is found once, cast into the
        // fragment field, remembered, and then given its listener.
        View view;
        target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'mNickname'", TextView.class);
        target.mSex = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'mSex'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'mUserInfoLayout'", LinearLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolBar'", MyToolBar.class);
        target.avatarLine = Utils.findRequiredViewAsType(source, R.id.avatar_line, "field 'avatarLine'", ConstraintLayout.class);
        target.nameLine = Utils.findRequiredViewAsType(source, R.id.name_line, "field 'nameLine'", ConstraintLayout.class);
        target.sexLine = Utils.findRequiredViewAsType(source, R.id.sex_line, "field 'sexLine'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.selfIntro, "field 'selfIntro' and method 'onViewClicked'");
        target.selfIntro = Utils.castView(view, R.id.selfIntro, "field 'selfIntro'", ConstraintLayout.class);
        viewSelfIntro = view;
        // DebouncingOnClickListener drops extra taps that arrive in quick succession, so one tap
        // does not open a child screen twice. Each listener passes the clicked view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.personalIntro, "field 'personalIntro' and method 'onViewClicked'");
        target.personalIntro = Utils.castView(view, R.id.personalIntro, "field 'personalIntro'", ConstraintLayout.class);
        viewPersonalIntro = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voiceLabel, "field 'voiceLabel' and method 'onViewClicked'");
        target.voiceLabel = Utils.castView(view, R.id.voiceLabel, "field 'voiceLabel'", LinearLayout.class);
        viewVoiceLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.tvSpeakVersion = Utils.findRequiredViewAsType(source, R.id.tvSpeakVersion, "field 'tvSpeakVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.speakVersion, "field 'speakVersion' and method 'onViewClicked'");
        target.speakVersion = Utils.castView(view, R.id.speakVersion, "field 'speakVersion'", ConstraintLayout.class);
        viewSpeakVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tagLayout, "field 'tagLayout' and method 'onViewClicked'");
        target.tagLayout = Utils.castView(view, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
        viewTagLayout = view;
        // tagLayout shares the voiceLabel case in onViewClicked, so tapping the tags also opens
        // the label editor.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.tvBlockReason = Utils.findRequiredViewAsType(source, R.id.tvBlockReason, "field 'tvBlockReason'", TextView.class);
        target.llGuideUI = Utils.findRequiredViewAsType(source, R.id.llGuideUI, "field 'llGuideUI'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UserFragment target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is cleared, so code running after onDestroyView must not read these
        // views.
        target.mAvatarImg = null;
        target.mNickname = null;
        target.mSex = null;
        target.mUserInfoLayout = null;
        target.mToolBar = null;
        target.avatarLine = null;
        target.nameLine = null;
        target.sexLine = null;
        target.selfIntro = null;
        target.tvIntro = null;
        target.personalIntro = null;
        target.voiceLabel = null;
        target.tvSpeakVersion = null;
        target.speakVersion = null;
        target.tagLayout = null;
        target.tvBlockReason = null;
        target.llGuideUI = null;

        // Removing the listeners drops their captured references to the fragment.
        viewSelfIntro.setOnClickListener(null);
        viewSelfIntro = null;
        viewPersonalIntro.setOnClickListener(null);
        viewPersonalIntro = null;
        viewVoiceLabel.setOnClickListener(null);
        viewVoiceLabel = null;
        viewSpeakVersion.setOnClickListener(null);
        viewSpeakVersion = null;
        viewTagLayout.setOnClickListener(null);
        viewTagLayout = null;
    }
}
