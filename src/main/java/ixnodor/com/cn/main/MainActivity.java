/*
 * Root activity that puts MainFragment in its container once and then starts four jobs: location,
 * an update check, the app configuration and the venue list. The two POST requests only cache data
 * in SPUtils under "config_home", "recommend_org" and "activity_url" for other screens to read.
 * Nothing here waits for them, and a failed or non-zero-status response leaves the old cached
 * values in place.
 */
package ixnodor.com.cn.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.dialog.UpdateDialog;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.model.UpdateModel;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonUtils;
import com.lzy.okgo.callback.StringCallback;

/**
 * 主界面：承载MainFragment（底部标签），启动时检查更新、读取配置与附近场馆信息
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_LOCATION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the restored MainFragment is found, so a second copy is not loaded on
        // top of it.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.flMainContainer, MainFragment.newInstance());
        }
        requestLocation();
        checkUpdate();
        loadConfig();
        loadOrgLocationInfo();
    }

    /**
     * The location starts right away when allowed; otherwise it is asked for once here.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager2.getInstance().start(this);
        } else {
            // Fine and coarse location are asked for together; the request code routes the answer
            // back to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // start is called whatever the user chose, since grantResults is not checked here.
            LocationManager2.getInstance().start(this);
        }
    }

    /**
     * Prompt type 0 shows nothing; 2 is a normal update and 3 a forced one (the dialog then has
     * no close button). The downloaded package is installed when the download finishes.
     */
    private void checkUpdate() {
        ApiClient.checkAppUpdate(model -> {
            // The answer arrives through a callback, so the activity may be finishing by then; in
            // that case no dialog is added.
            if (model == null || model.getPrompt_type() == UpdateModel.NO_NOTICE || isFinishing()) {
                return;
            }
            // The first listener dismisses the dialog found by its tag "UpdateDialog", the second
            // does nothing, and the third hands the package to AppUtils.installApp.
            UpdateDialog dialog = UpdateDialog.newInstance(model,
                    v -> ((UpdateDialog) getSupportFragmentManager().findFragmentByTag("UpdateDialog")).dismissAllowingStateLoss(), v -> {
            }, AppUtils::installApp);
            // Not cancelable, so the back key and taps outside do not close the dialog.
            dialog.setCancelable(false);
            // commitAllowingStateLoss adds the dialog even if the activity state was already saved
            // when the callback arrives, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().add(dialog, "UpdateDialog").commitAllowingStateLoss();
        });
    }

    /**
     * The app configuration; its "data_update" counts (Data_update) are kept under "config_home",
     * where HomeFragment reads the new story count.
     */
    private void loadConfig() {
        PostRequestFactory.createJsonPostRequest(ApiUrls.getConfigUrl(), new HashMap<String, Object>())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JsonUtils.parseJSONObject(response.body());
                        // A status other than 0 counts as a failure, and nothing is stored.
                        if (json == null || JsonUtils.getInt(json, "status") != 0) {
                            return;
                        }
                        // data_update is read from inside the "data" object, and the whole of it
                        // is stored as JSON text.
                        JSONObject data = JsonUtils.getJSONObject(JsonUtils.getJSONObject(json, "data"), "data_update");
                        if (data != null) {
                            SPUtils.getInstance().put("config_home", data.toString());
                        }
                    }
                });
    }

    /**
     * Venues with their location and running activity; HomeFragment picks the nearest one from
     * "recommend_org" once the location is known, and the treasure-hunt pages open
     * "activity_url".
     */
    private void loadOrgLocationInfo() {
        PostRequestFactory.createJsonPostRequest(ApiUrls.getOrgLocationInfoUrl(), new HashMap<String, Object>())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JsonUtils.parseJSONObject(response.body());
                        if (json == null || JsonUtils.getInt(json, "status") != 0) {
                            return;
                        }
                        // Two response shapes are accepted: "data" as the array itself, or "data"
                        // as an object holding "list" and "activity_url".
                        JSONArray list = json.optJSONArray("data");
                        if (list == null) {
                            JSONObject data = JsonUtils.getJSONObject(json, "data");
                            if (data == null) {
                                return;
                            }
                            list = JsonUtils.getJSONArray(data, "list");
                            String activityUrl = JsonUtils.getStringOrEmpty(data, "activity_url");
                            // An empty or missing activity_url leaves the URL saved earlier
                            // untouched.
                            if (!TextUtils.isEmpty(activityUrl)) {
                                SPUtils.getInstance().put("activity_url", activityUrl);
                            }
                        }
                        if (list != null) {
                            // The array is stored as JSON text and replaces the previous list.
                            SPUtils.getInstance().put("recommend_org", list.toString());
                        }
                    }
                });
    }
}
