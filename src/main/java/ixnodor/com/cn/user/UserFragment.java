/*
 * Shows and edits the logged-in account's profile for both ordinary users and guiders, and sends
 * any changes to the server when the screen is left. The lifecycle order matters: views are bound
 * in onCreateView, wired up in onViewCreated, and filled from the cached UserManager data in
 * onActivityCreated. Edits made on this screen (sex, speaking version, avatar) go into instance
 * fields. Edits made on child screens come back through the static pending fields and are applied
 * in onSupportVisible. The infoChanged flag collects all of these, and submitProfile, run on back
 * press, posts a request only when that flag is set.
 */
package ixnodor.com.cn.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.GuiderLabel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ImagePicker;
import ixnodor.com.cn.utils.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户端和讲解员端都使用此Fragment
 */
public class UserFragment extends BaseToolbarFragment implements View.OnClickListener
{

    /**
     * Indexed by the stored sex value: 0 is 女, 1 is 男 and 2 is 未知. The picker offers only the
     * first two, so its item index equals the value sent as sex.
     */
    private static final String[] sexNames = new String[]{"女", "男", "未知"};
    //个人简介和名字编辑好后会先保存到这里，等页面关闭的时候会提交到服务器
    public static String pendingNickname;
    public static String pendingIntro;
    /**
     * VoiceLabelEditFragment fills this before it pops back. It is set to null in onDestroyView
     * and after a successful submit, so every reader here checks for null first.
     */
    public static List<String> pendingLabels = new ArrayList<>();
    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;
    @BindView(R.id.textView9)
    TextView mNickname;
    @BindView(R.id.textView11)
    TextView mSex;
    @BindView(R.id.user_info)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.toolbar2)
    MyToolBar mToolBar;
    @BindView(R.id.avatar_line)
    ConstraintLayout avatarLine;
    @BindView(R.id.name_line)
    ConstraintLayout nameLine;
    @BindView(R.id.sex_line)
    ConstraintLayout sexLine;

    @BindView(R.id.selfIntro)
    ConstraintLayout selfIntro;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.personalIntro)
    ConstraintLayout personalIntro;
    @BindView(R.id.voiceLabel)
    LinearLayout voiceLabel;

    @BindView(R.id.tvSpeakVersion)
    TextView tvSpeakVersion;
    @BindView(R.id.speakVersion)
    ConstraintLayout speakVersion;
    @BindView(R.id.tagLayout)
    TagContainerLayout tagLayout;
    @BindView(R.id.tvBlockReason)
    TextView tvBlockReason;
    @BindView(R.id.llGuideUI)
    LinearLayout llGuideUI;

    Unbinder unbinder;
    /**
     * Compressed copy of the photo chosen in onActivityResult. When it is present and still on
     * disk, submitProfile uploads it instead of sending the stored avatar URL.
     */
    private File avatarFile;
    /**
     * Set only by loadUserInfo, for guider accounts. It picks the update URL and the avatar
     * parameter name in submitProfile, and it gates the intro and label editors.
     */
    private boolean guiderMode;
    /**
     * Cached guider profile read in loadUserInfo. It is null for ordinary users or when none is
     * cached, and in that case the guider-only editors stay closed.
     */
    private Guider guider;
    /**
     * Null means unchanged, so no sex parameter is sent. It is reset to null after a successful
     * submit.
     */
    private Integer sexValue; // 选中的性别数值
    /**
     * 1 is 普通版 and 2 is 少儿版, as set in onSpeakVersionSelected. It is seeded from the cached guider
     * only while it is still null.
     */
    private Integer dubType; // 选中的讲解版数值
    private boolean infoChanged = false; // 用户资料改变会置为true
    private int labelLimit = 17;

    String normalSpeakVersion = "普通版";
    String childSpeakVersion = "少儿版";

    String[] speakVersions = new String[]{normalSpeakVersion, childSpeakVersion};

    /**
     * Returned by IntentUtils.takePhoto and passed back to ImageUtils.getImagePathFromResult, so
     * that the camera result can be turned into a path.
     */
    Uri photoUri;

    public UserFragment()
    {
        // Required empty public constructor
    }

    public static UserFragment newInstance()
    {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        // Runs after ButterKnife.bind in onCreateView, so the bound views used in initViews are
        // already assigned.
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Fills the views from cached profile data. They are bound by now because onCreateView ran
        // first.
        loadUserInfo();
    }

    /**
     * Runs on first display and again when a child edit screen pops back. Any non-empty pending
     * value replaces what is shown and marks the profile as changed. showLabels with init false
     * does the same for pendingLabels, and does nothing when the list is null or empty.
     */
    @Override
    public void onSupportVisible()
    {
        super.onSupportVisible();
        if (!TextUtils.isEmpty(pendingIntro))
        {
            infoChanged = true;
            tvIntro.setText(pendingIntro);
        }
        if (!TextUtils.isEmpty(pendingNickname))
        {
            infoChanged = true;
            mNickname.setText(pendingNickname);
        }
        showLabels(pendingLabels, false);
        IxnodorUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
        // The pending values are static and outlive this instance, so they are cleared here to
        // keep one visit's unsent edits from appearing on the next one.
        pendingNickname = null;
        pendingIntro = null;
        pendingLabels = null;
    }

    @Override
    public void goBack()
    {
        onBackPressedSupport();
    }

    /**
     * The toolbar's goBack also comes here, so either way out calls submitProfile before the base
     * class handles the back press.
     */
    @Override
    public boolean onBackPressedSupport()
    {
        submitProfile(); // 如有修改，退出当前页面后提交到服务器
        return super.onBackPressedSupport();
    }

    private void initViews()
    {
        // The nickname can't be edited in place. It is changed on EditAliasNameFragment, which
        // opens when nameLine is tapped.
        mNickname.setFocusable(false);
        mNickname.setFocusableInTouchMode(false);

        initToolbar(mToolBar);
        mToolBar.setTitle("编辑资料");
        // These three rows use this fragment's onClick. The other clickable rows reach
        // onViewClicked through the @OnClick binding.
        avatarLine.setOnClickListener(this);
        nameLine.setOnClickListener(this);
        sexLine.setOnClickListener(this);
    }

    /**
     * Shows labels as tags, all in MineFragment.labelColors, using each element's toString as the
     * tag text and as the stored label name. With init false, the labels are also written to the
     * cached guider and the profile is marked changed. A null or empty list changes nothing, so
     * the previous tags stay.
     */
    private void showLabels(List labels, boolean init)
    {
        if (labels != null && labels.size() > 0)
        {
            List tagColor = new ArrayList<>();
            List<String> tagLists = new ArrayList<>();
            List<GuiderLabel> guiderLabels = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++)
            {
                tagColor.add(MineFragment.labelColors);
                tagLists.add(labels.get(i).toString());

                GuiderLabel guiderLabel = new GuiderLabel();
                guiderLabel.setName(labels.get(i).toString());
                guiderLabels.add(guiderLabel);
            }
            tagLayout.setTags(tagLists, tagColor);

            // 如果是修改的标签，这里标记资料有改动，退出当前页面会提交修改
            if (!init)
            {
                infoChanged = true;
                UserManager.getInstance().getGuider().setLabel_list(guiderLabels);
            }
        }
    }

    /**
     * 如果userInfo有改变，就把改变的信息提交到服务器
     */
    private void submitProfile()
    {
        // When this check fails, nothing is sent and infoChanged stays set.
        if (!IxnodorUtils.isIntervalPassed())
            return;

        if (!infoChanged)
            return;
        String sid = UserManager.getInstance().getSid();
        // Guiders post to the apply-update URL and ordinary users to the info-edit URL. The
        // request is tagged with this class's simple name.
        PostRequest request = OkGo.post(guiderMode ? ApiUrls.getGuideUserApplyUpdateUrl() : ApiUrls.getUserInfoEditUrl()).tag(UserFragment.class.getSimpleName());
        request.params("sid", sid);
        request.params("user_sid", sid);
        // avatar_url starts out empty. It is filled below only for a guider who picked no new
        // photo.
        request.params("avatar_url", "");
        request.params("did", IxnodorUtils.generateDeviceId()); // 用来判断登录用户设备的唯一id
        if (sexValue != null)
            request.params("sex", sexValue);

        // 如果本地有提前选择头像，将用户选择的头像图片提交到服务器；否则讲解员传原来的头像链接
        if (avatarFile != null && avatarFile.exists())
        {
            request.params(guiderMode ? "avatar" : "img", avatarFile);  // 讲解员模式和普通用户参数名称不一样
            request.params("avatar_url", "");
        }
        else if (UserManager.getInstance().isGuider()) //如果是可以讲解的，那么只要该项
        {
            request.params("avatar_url", UserManager.getInstance().getAvatarUrl());
        }
        // 如果有编辑过的昵称就使用该昵称；否则使用原来的
        if (pendingNickname != null)
            request.params("nickname", pendingNickname);
        else
            request.params("nickname", UserManager.getInstance().getNickname());
        // Each guider field takes the pending edit first and the cached guider's value second. If
        // both are missing, the parameter is left out. For example, pending labels [a, c] are sent
        // as label=a,c.
        if (guiderMode)
        {
            // 讲解员简介
            Guider guider = UserManager.getInstance().getGuider();
            // A new intro is also copied onto the cached guider right away, before the server
            // answers.
            if (!TextUtils.isEmpty(pendingIntro))
            {
                request.params("short_desc", pendingIntro);
                guider.setShort_desc(pendingIntro);
            }
            else if (guider != null)
                request.params("short_desc", guider.getShort_desc());

            // 模式-讲解版
            if (dubType != null)
                request.params("dub_type", dubType);
            else if (guider != null)
                request.params("dub_type", UserManager.getInstance().getGuider().getDub_type());
            // 语音标签
            if (pendingLabels != null && pendingLabels.size() > 0)
                request.params("label", joinLabels(pendingLabels));
            else if (guider != null)
                request.params("label", joinLabels(guider.getLabel_list()));

        }
        IxnodorUtils.logNoop(("个人资料修改 " + request.getParams()));
        // Only onSuccess is overridden, so on failure none of the pending values, infoChanged or
        // sexValue are reset here.
        request.execute(new LoadingStringCallback()
        {
            @Override
            public void onSuccess(Response<String> rsp)
            {
                // Clearing the pending values once the server has accepted them keeps a later
                // onSupportVisible from marking the profile changed again.
                pendingIntro = null;
                pendingNickname = null;
                pendingLabels = null;
                if (infoChanged)
                    ToastUtils.showShort("提交成功");
                infoChanged = false;
                // Fetch the profile again so the cached user matches what the server stored, then,
                // once it is in, tell other screens through the event bus.
                UserManager.getInstance().refreshUserInfo(getContext(), sid, new JsonResponseCallback<String>(String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EventBusHelper.post(new MessageEvent("refreshUserInfo"));
                    }
                });
                // Goes back to null so a later submit does not resend the sex unless it is picked
                // again.
                sexValue = null;
            }
        });
    }

    private void showAuditingTitle()
    {
        mToolBar.setTitle("编辑资料(审核中)");
    }

    /**
     * Joins the elements' toString values with commas; for example, [a, b, c] becomes a,b,c. A
     * null or empty list gives an empty string.
     */
    private String joinLabels(List list)
    {
        if (list == null)
            return "";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++)
        {
            if (i != 0)
                stringBuffer.append(",");
            stringBuffer.append(list.get(i).toString());
        }
        return stringBuffer.toString();
    }

    /**
     * 首次进入页面加载的数据,如果有登录:
     * 1.优先先加载用户数据，用户普通用户显示昵称，头像，性别
     * 2.如果是讲解员还需要显示其他一些简介，语音标签等数据
     * 如果没登录就啥都不显示
     */
    private void loadUserInfo()
    {
        // For a logged-out user nothing is filled in, guiderMode stays false and the views keep
        // their layout defaults.
        if (!UserManager.loggedIn)
            return;
        // Ordinary users get the guider-only section hidden and their avatar, nickname and sex
        // from UserManager. A null sex shows 未知; otherwise the value indexes sexNames.
        if (!UserManager.getInstance().isGuider())
        {
            llGuideUI.setVisibility(View.GONE);
            loadAvatar(UserManager.getInstance().getAvatarUrl());
            mNickname.setText(UserManager.getInstance().getNickname());
            mSex.setText(UserManager.getInstance().getSex() == null ? "未知" : sexNames[UserManager.getInstance().getSex()]);
        }
        else
        {
            guiderMode = true;
            // 更新用户界面
            guider = UserManager.getInstance().getGuider();
            // With no cached guider, guiderMode is still true but none of the views are filled.
            if (guider != null)
            {
                llGuideUI.setVisibility(View.VISIBLE);
                loadAvatar(guider.getHead_img_url());
                tvIntro.setText(guider.getShort_desc());
                mNickname.setText(guider.getNickname());
                showLabels(guider.getLabel_list(), true); // 设置语音标签
                mSex.setText(guider.getSex() == null ? "未知" : sexNames[guider.getSex()]);

                // The reject reason is shown only for state 3. For state 1 the title changes and
                // tvBlockReason keeps its current visibility.
                if (guider.getData_audit_state() != null && guider.getData_audit_state() == 3) // 3 审核驳回
                {
                    tvBlockReason.setVisibility(View.VISIBLE);
                    tvBlockReason.setText("*审核驳回：" + guider.getData_audit_state_reject_reason());
                }
                else if (guider.getData_audit_state() != null && guider.getData_audit_state() == 1) // 1 审核中
                {
                    //如果不是显示审核拒绝就得注意是否显示审核中字样
                    showAuditingTitle();
                }
                else
                {
                    tvBlockReason.setVisibility(View.GONE);
                }

                if (dubType == null) // 记录用户选择的模式，后续和头像，姓名等一起提交
                    dubType = guider.getDub_type();
                // 2 shows 少儿版; any other value, such as 1, shows 普通版.
                tvSpeakVersion.setText(2 == dubType ? "少儿版" : "普通版");
            }
        }
    }

    /**
     * 头像，昵称，性别的onCLick
     */
    @Override
    public void onClick(View v)
    {
        // Both pickers are shown through the activity's fragment manager and are dismissed from
        // their item handler. The name row instead opens the alias editor with the current
        // nickname.
        switch (v.getId())
        {
            case R.id.avatar_line:
                final ItemPickerDialog avatarDialog = ItemPickerDialog.newInstance("选择头像", "请选择",false, new String[]{"拍照", "相册"});
                avatarDialog.setItemClickListener((which, name) -> onAvatarSourceSelected(avatarDialog, which, name));
                avatarDialog.show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.name_line:
                startRootFragment(EditAliasNameFragment.newInstance(mNickname.getText().toString()));
                break;
            case R.id.sex_line:
                final ItemPickerDialog sexDialog = ItemPickerDialog.newInstance("选择性别", "请选择",false, new String[]{"女", "男"});
                sexDialog.setItemClickListener((which, name) -> onSexSelected(sexDialog, which, name));
                sexDialog.show(getActivity().getSupportFragmentManager(), "");
                break;
        }

    }

    /**
     * Item 0 (拍照) goes to the camera and any other item to the gallery; see requestAvatarSource.
     */
    private void onAvatarSourceSelected(ItemPickerDialog dialog, int which, String name)
    {
        requestAvatarSource(which);
        dialog.dismiss();
    }

    /**
     * infoChanged is set here whatever setSex decides, so picking the sex that is already shown
     * still leads to a submit.
     */
    private void onSexSelected(ItemPickerDialog dialog, int which, String name)
    {
        infoChanged = true;
        setSex(which);
        dialog.dismiss();
    }


    @OnClick({R.id.selfIntro, R.id.personalIntro, R.id.voiceLabel, R.id.speakVersion, R.id.tagLayout})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.selfIntro: // 自我介绍
                // The self-intro screen opens in either mode.
                startRootFragment(SelfIntroFragment.newInstance());
                break;
            case R.id.personalIntro:
                // The intro and label editors open only for a guider with a cached profile, and
                // both start from the root fragment. The label editor's result comes back through
                // pendingLabels.
                if (guiderMode && guider != null) // 个人简介
                    getRootFragment().startFragment(PersonalIntroEditFragment.newInstance(tvIntro.getText().toString()));
                break;
            case R.id.voiceLabel: // 语音标签
            case R.id.tagLayout:
                if (guiderMode && guider != null)
                    getRootFragment().startFragment(VoiceLabelEditFragment.newInstance(guider.getLabel_list()));
                break;
            case R.id.speakVersion: // 讲解版本
                final ItemPickerDialog sexDialog = ItemPickerDialog.newInstance("选择讲解版本", "请选择",false, speakVersions);
                sexDialog.setItemClickListener((which, name) -> onSpeakVersionSelected(sexDialog, which, name));
                sexDialog.show(getActivity().getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * Maps the picker index to the server value: 0 (普通版) gives dubType 1 and 1 (少儿版) gives 2. The
     * text shown comes from speakVersions at the same index.
     */
    private void onSpeakVersionSelected(ItemPickerDialog dialog, int which, String name)
    {
        infoChanged = true;
        if (which == 0)
            dubType = 1;
        else
            dubType = 2;
        tvSpeakVersion.setText(speakVersions[which]);
        dialog.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty path leaves the avatar and infoChanged as they were.
        String photoPath = ImageUtils.getImagePathFromResult(requestCode, resultCode, photoUri, data); // 头像图片的本地路径
        if (!TextUtils.isEmpty(photoPath))
        {
            infoChanged = true;
            // The upload uses the path returned by compressImage, while the preview below loads
            // the original photoPath.
            String photoName = ImageUtils.compressImage(photoPath, 50);
            avatarFile = new File(photoName);
            loadAvatar(photoPath);
        }
    }

    private void loadAvatar(String photoPath)
    {
        // Accepts a URL or a local path and crops the image to a circle. icon_head is shown while
        // loading and on error.
        Glide.with(this).load(photoPath).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.icon_head).error(R.drawable.icon_head)).into(mAvatarImg);
    }

    public void requestAvatarSource(int which)
    {
        Log.d("UserFragmentUserAvatar",String.valueOf(which));
        // which comes from the avatar picker. 0 is 拍照 and needs camera and storage permissions;
        // any other value opens the gallery with storage permission only. The matching open method
        // is called with the grant result.
        if (which == 0)
        {
            PermissionUtils.requestPermissionsFragment(this, true, getString(R.string.take_picture_need_camera), this::openCamera, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"});
        }
        else
        {
            PermissionUtils.requestPermissionsFragment(this, true, getString(R.string.read_galley_need_sd_permission), this::openGallery, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private void openCamera(boolean success)
    {

        // Without the permission nothing opens and photoUri keeps its previous value.
        if (success)
        {
            photoUri = IntentUtils.takePhoto(this);
        }
    }

    private void openGallery(boolean success)
    {
        if (success)
        {
            // The chosen image comes back through onActivityResult.
            ImagePicker.openImagePickerFromFragment(this, 23);
        }
    }

    // 设置当前用户的性别，保存性别数值待提交
    // 是否提交给服务器需要看数据有无改变
    private void setSex(int sex)
    {
        // Picking the sex already shown returns before sexValue is set. For example, with 男 shown,
        // setSex(1) changes nothing, while setSex(0) shows 女 and sets sexValue to 0. Any value
        // other than 0 or 1 leaves the text alone but is still stored.
        if (sex == 0)
        {
            if ("女".equals(mSex.getText().toString()))
                return;
            else
                mSex.setText("女");
        }
        else if (sex == 1)
        {
            if ("男".equals(mSex.getText().toString()))
                return;
            else
                mSex.setText("男");
        }
        sexValue = sex;

        infoChanged = true;
    }
}
