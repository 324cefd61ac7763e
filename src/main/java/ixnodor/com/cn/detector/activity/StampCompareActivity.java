/*
 * Lets the user compare a reference stamp image with their own cropped one, share the comparison
 * and report whether the two match. Intent extras supply the reference image URL, texts for the
 * share map and the model and stamp identifiers. The user's image comes from the static
 * croppedBitmap of AnimationActivity. The toolbar's share item hands the collected params to a
 * share dialog, the detect button restarts classification with the same model, and the
 * same/not-same buttons post feedback once the user is logged in.
 */
package ixnodor.com.cn.detector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackActivity;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.dialog.ShareCompareFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StampCompareActivity extends BaseBackActivity {
    @BindView(R.id.btnDetect)
    ImageView btnDetect;
    @BindView(R.id.toolabar)
    MyToolBar toolbar;
    @BindView(R.id.ivIxnodor)
    ImageView ivIxnodor;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.btnSame)
    Button btnSame;
    @BindView(R.id.btnNoSame)
    Button btnNoSame;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.llCompare)
    LinearLayout llCompare;

    /**
     * Filled only in loadIntentData with the compare_img, title, artist and source keys; the share
     * dialog receives the map as it stands.
     */
    private Map<String, String> params = new HashMap<>();
    private String modelId;
    private String modelName;
    private String stampSid;
    /**
     * Read with default 0 when the extra is absent and passed on to ClassifierActivity; the params
     * entry "source" comes from the separate string extra "from".
     */
    private Integer source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_compare);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loadIntentData();
        toolbar.setTitleText("印款对比");
        toolbar.setBackVisible(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.setBackIcon(R.mipmap.icon_back);
        toolbar.setOnBackClickListener(v -> onBackClick(v));
        // Id 110 must match the check in onToolbarItemClick.
        toolbar.addMenuItemText(110, "分享", getResources().getDrawable(R.drawable.icon_down_pic));
        toolbar.setOnItemClickListener(itemId -> onToolbarItemClick(itemId));
    }

    private void onBackClick(View v) {
        exitPage();
    }

    private void onToolbarItemClick(int itemId) {
        if (itemId == 110) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        ShareCompareFragment shareCompareFragment = new ShareCompareFragment();
        shareCompareFragment.show(this, getSupportFragmentManager(), params);
    }

    private void loadIntentData() {
        Intent in = getIntent();
        if (in != null) {
            String ss = in.getStringExtra("compare_img");
            // The same URL is loaded into the reference view and kept in params for sharing.
            GlideUtils.loadImage(this, ss, ivIxnodor);
            params.put("compare_img", ss);
            String title = in.getStringExtra("title");
            String artist = in.getStringExtra("artist");
            String from = in.getStringExtra("from");
            modelId = in.getStringExtra("model_id");
            modelName = in.getStringExtra("model_name");
            source = in.getIntExtra("source", 0);
            stampSid = in.getStringExtra("stamp_sid");
            params.put("title", title);
            params.put("artist", artist);
            params.put("source", from);

            // Relies on AnimationActivity having set its static croppedBitmap before this screen
            // opens.
            ivMine.setImageBitmap(AnimationActivity.croppedBitmap);
        }
    }

    @OnClick(value = {R.id.btnDetect, R.id.btnSame, R.id.btnNoSame})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDetect:
                // This page is finished before the classifier opens, so going back from the
                // classifier does not return here.
                finish();
                ClassifierActivity.start(this, modelId, modelName, source);
                break;
            case R.id.btnSame:
                submitFeedback("same");
                break;
            case R.id.btnNoSame:
                submitFeedback("notsame");
                break;

        }
    }

    /**
     * Without a login it only opens the login screen and sends nothing, so the user must press
     * again afterwards. Otherwise it posts the user id, stamp sid, "same" or "notsame" and type 0.
     * Success thanks the user and hides llCompare.
     */
    private void submitFeedback(String operation) {
        if (!UserManager.isLoggedIn) {
            IntentUtils.startActivity(this, LoginActivity.class);
        } else {
            OkGo.<String>post(ApiUrls.getRecomUpdateFlagUrl())
                    .params("user_sid", UserManager.getInstance().getUid()).params("feature_sid", stampSid)
                    .params("feature_type", operation).params("type", 0)
                    .execute(new JsonResponseCallback<String>((Type) String.class) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ToastUtils.showShort("感谢提交\n艺泉因您更智能");
                            llCompare.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void exitPage() {
        super.exitPage();
    }
}
