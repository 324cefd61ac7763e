/*
 * Screen with three swipeable tabs for one entity: pending uploads, successful uploads and
 * rejected items, kept at indexes 0, 1 and 2 of the fragments array, matching pager positions and
 * radio buttons rb1, rb2 and rb3. A toolbar button starts the upload service after login and
 * network checks. The service reports progress by broadcast, which drives the button state and
 * list refreshes. The static flag canRefresh is cleared while the pager scrolls and set again one
 * second after scrolling stops, so broadcasts and refreshes do not update lists mid-swipe.
 */
package ixnodor.com.cn.gather.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.adapter.FragmentAdapter;
import ixnodor.com.cn.gather.fragment.RejectFragment;
import ixnodor.com.cn.gather.fragment.UploadFileFragment;
import ixnodor.com.cn.gather.fragment.UploadSuccessFragment;
import ixnodor.com.cn.services.UploadArtlotService;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.XExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class GatherListActivity extends SupportActivity {

    @BindView(R.id.rbHeader)
    RadioGroup rbHeader;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.toolbar)
    MyToolBar mToolbar;
    /**
     * Created in code by setupToolbar rather than bound, and must exist before any
     * updateUploadButton call.
     */
    TextView uploadButton;
    private Integer currentTab = 0;
    private FragmentAdapter pagerAdapter;
    private boolean allowUpload = false;
    private MyReceiver receiver = null;
    /**
     * Fixed slots: 0 upload list, 1 success list, 2 reject list; the casts in the refresh methods
     * depend on this order.
     */
    private SupportFragment[] fragments = new SupportFragment[3];
    private Integer entityId;
    private OkUpload upload;
    private SupportFragment currentFragment;
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    private GatherHandler handler = new GatherHandler(this);
    /**
     * Static, so shared by every instance of this activity.
     */
    public static boolean pending;
    public static boolean canRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_list);
        ButterKnife.bind(this);
        com.jaeger.library.StatusBarUtil.setColor(this, Color.BLACK);
        Intent intent = getIntent();
        if (intent != null) {
            // With an intent but no "eid" extra the id is 0; with no intent it stays null, so the
            // argument and the id passed to the service become the string "null".
            entityId = intent.getIntExtra("eid", 0);
        }
        Bundle bundle = new Bundle();
        bundle.putString("eid", String.valueOf(entityId));
        // A non-null result means the fragments already exist, for example after the activity is
        // recreated, so the existing ones are reused instead of being created again.
        SupportFragment uploadFileFragment = findFragment(UploadFileFragment.class);
        if (uploadFileFragment == null) {
            uploadFileFragment = UploadFileFragment.newInstance();
            if (uploadFileFragment != null) {
                ((UploadFileFragment) uploadFileFragment).setArguments(bundle);
            }
            currentFragment = uploadFileFragment;
            fragments[0] = uploadFileFragment;
            SupportFragment rejectFragment = RejectFragment.newInstance();
            ((RejectFragment) rejectFragment).setArguments(bundle);
            fragments[2] = rejectFragment;
            SupportFragment uploadSuccessFragment = UploadSuccessFragment.newInstance();
            fragments[1] = uploadSuccessFragment;
            ((UploadSuccessFragment) uploadSuccessFragment).setArguments(bundle);
        } else {
            // In this branch currentFragment stays null until a page is selected, so
            // onActivityResult forwards nothing before that.
            fragments[0] = uploadFileFragment;
            fragments[2] = findFragment(RejectFragment.class);
            fragments[1] = findFragment(UploadSuccessFragment.class);
        }
        initViews();
        upload = OkUpload.getInstance();
        // The upload library's shared thread pool is set to five core threads for this screen's
        // uploads.
        upload.getThreadPool().setCorePoolSize(5);
        // Removed again in onDestroy so the shared singleton does not keep calling into a
        // destroyed activity.
        upload.addOnAllTaskEndListener(taskEndListener);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("uploadService");
        // Listens for "uploadService" broadcasts from the upload service; unregistered in
        // onDestroy.
        registerReceiver(receiver, filter);
        GlideUtils.clearMemoryCache();

    }

    private void initViews() {
        // Must run first: it creates uploadButton, which the rbHeader.check call below updates
        // through onTabChecked.
        setupToolbar(mToolbar);
        mToolbar.setTitle("拍摄列表");
        Observable
                .create((ObservableOnSubscribe<String>) e -> bindPageChanges(e))
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) e -> onRxEvent(e));
        rbHeader
                .setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        // Set after the listener is attached, so selecting the first tab also sets the pager item
        // and the initial button state.
        rbHeader.check(R.id.rb1);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count keeps all three fragments alive, so the refresh calls
        // always reach created fragments.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void bindPageChanges(ObservableEmitter<String> emitter) {
        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Blocks button updates and list refreshes until the debounced onRxEvent
                        // sets the flag back.
                        canRefresh = false;
                        emitter.onNext("");
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == 0) {
                            // Syncs the radio buttons with swipes; the check fires onTabChecked,
                            // which sets the pager to the position it is already on.
                            rbHeader.check(R.id.rb1);
                        }
                        if (position == 1) {
                            rbHeader.check(R.id.rb2);
                        }
                        if (position == 2) {
                            rbHeader.check(R.id.rb3);
                        }
                        currentFragment = fragments[position];
                    }
                });
    }

    /**
     * 页面滑动事件触发：恢复刷新，并在未上传时重置按钮、刷新列表
     *
     * @param s
     */
    private void onRxEvent(String s) {
        // Runs on the main thread one second after the last scroll event, ending the no-refresh
        // window.
        canRefresh = true;
        IxnodorUtils.logNoop("rx " + canRefresh);
        if (!UploadArtlotService.isUploading) {
            updateUploadButton(0, "上传");
            if (fragments != null) {
                refreshSuccessList();
                refreshUploadList();
            }
        }
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        if (R.id.rb1 == checkedId) {
            mViewPager.setCurrentItem(0);
            currentTab = 0;
            String text = "";
            int status = -1;
            // While the service is uploading, status -1 only keeps the button visible with its
            // current progress text; otherwise it resets to an enabled "上传" button.
            if (!UploadArtlotService.isUploading) {
                status = 0;
                text = "上传";
            }
            updateUploadButton(status, text);
        } else if (R.id.rb2 == checkedId) {
            mViewPager.setCurrentItem(1);
            currentTab = 1;
            // The upload button appears only on the first tab, so the other two tabs hide it with
            // status -2.
            updateUploadButton(-2, "");
        } else if (R.id.rb3 == checkedId) {
            mViewPager.setCurrentItem(2);
            currentTab = 2;
            updateUploadButton(-2, "");
        }
        rbHeader.check(checkedId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        upload.removeOnAllTaskEndListener(taskEndListener);
        unregisterReceiver(receiver);
    }

    private XExecutor.OnAllTaskEndListener taskEndListener = () -> Log.e("TaskEndListener", "end");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2018 is routed only to the reject tab; any other code goes to whichever
        // page is current. For example, 2018 arriving while the upload tab is shown is not
        // forwarded, but the upload list below is still refreshed.
        if (requestCode != 2018 && currentFragment != null) {
            IxnodorUtils.logNoop("刷新采集列表");
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (2018 == requestCode && currentFragment != null && currentFragment instanceof RejectFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // This refresh ignores canRefresh, unlike refreshUploadList.
        if (fragments != null && fragments[0] != null) {
            ((UploadFileFragment) fragments[0])
                    .refreshAfterCacheClear();
        }
    }

    /**
     * 创建Toolbar
     */
    private void setupToolbar(MyToolBar toolbar) {
        if (toolbar == null) {
            return;
        }
        // Inflated only once with no parent, so calling this again reuses the same view and
        // listener.
        if (uploadButton == null) {
            uploadButton = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_upload, null);
            uploadButton.setOnClickListener(view -> onUploadButtonClick(view));
        }
        toolbar.setBackVisible(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.setBackIcon(R.mipmap.icon_back);
        toolbar.setOnBackClickListener(view -> onBackClick(view));
        toolbar.setRightView(uploadButton);
        // The right-side button and the toolbar menu both end in handleUploadClick; only menu id
        // 111, which the button passes, does any work.
        toolbar.setOnMenuClickListener(menuId -> handleUploadClick(menuId));
    }

    private void onUploadButtonClick(View view) {
        handleUploadClick(111);
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void handleUploadClick(int menuId) {
        // Throttles repeated taps; a click inside the interval is ignored.
        if (!IxnodorUtils.isIntervalPassed()) {
            return;
        }
        if (menuId == 111) {
            if (!UserManager.isLoggedIn) {
                ToastUtils.showShort("请先进行登录!");
                return;
            }
            // Clears the upload library's stored task records before a new run starts.
            UploadManager.getInstance().clear();
            if (NetworkUtils.isConnected()) {
                switch (NetworkUtils.getNetworkType()) {
                    // Only Wi-Fi starts the service at once; every other listed type, including
                    // ethernet and "no network", asks the user first through the confirm dialog.
                    case NETWORK_WIFI:
                        allowUpload = true;
                        startUploadService();
                        break;
                    case NETWORK_2G:
                    case NETWORK_3G:
                    case NETWORK_4G:
                    case NETWORK_NO:
                    case NETWORK_UNKNOWN:
                    case NETWORK_ETHERNET:
                        // The first handler starts the upload anyway, and the second only resets
                        // the button to its enabled state.
                        DialogUtils.showNetworkConfirmDialog(this, (dialog, which) -> onWifiConfirm(dialog, which), (dialog, which) -> onMobileConfirm(dialog, which));
                        break;
                    default:
                        updateUploadButton(0, "上传");
                        break;
                }
            } else {
                DialogUtils.showNoNetworkDialog(this, (dialog, which) -> onCancelUpload(dialog, which));
                updateUploadButton(0, "上传");
            }
        }
    }

    private void onWifiConfirm(DialogInterface dialog, int which) {
        allowUpload = true;
        startUploadService();
    }

    private void onMobileConfirm(DialogInterface dialog, int which) {
        updateUploadButton(0, "上传");
    }

    private void onCancelUpload(DialogInterface dialog, int which) {
        allowUpload = false;
    }

    private void startUploadService() {
        // The id is sent as a string.
        UploadArtlotService.start(this, entityId + "");
    }

    /**
     * 更改上传按钮状态
     */
    private void updateUploadButton(Integer status, String btnName) {
        Log.i("status", String.valueOf(status));
        if (!TextUtils.isEmpty(btnName)) {
            uploadButton.setText(btnName);
        }

        if (status == 0) {
            uploadButton
                    .setBackgroundResource(R.drawable.btn_enabled_shape);
            uploadButton.setClickable(true);
            // Overrides any btnName, so status 0 always reads "上传".
            uploadButton.setText("上传");
            if (mViewPager.getCurrentItem() == 0) {
                uploadButton.setVisibility(View.VISIBLE);
            }
        } else if (status == 1) {
            uploadButton
                    .setBackgroundResource(R.drawable.btn_unabled_shape);
            uploadButton.setClickable(false);
        } else if (status == -1) {
            uploadButton.setVisibility(View.VISIBLE);
        } else if (status == -2) {
            uploadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a closed
     * activity in memory; a message arriving after the activity is collected is dropped.
     */
    static class GatherHandler extends Handler {
        WeakReference<GatherListActivity> activityRef;

        public GatherHandler(GatherListActivity activity) {
            activityRef = new WeakReference<GatherListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GatherListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    break;
                case -1:
                    break;
                case 1:
                    break;
            }
        }
    }

    private void goBack() {
        onBackPressedSupport();
    }

    private Integer unusedIntA = 0, unusedIntB = 0;

    /**
     * 接收上传服务的广播，更新上传按钮并刷新列表
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("uploadService".equals(intent.getAction())) {
                // Extra "1" carries the button text: "-" means the button goes back to enabled,
                // any other value disables it and shows that value, and null ignores the
                // broadcast.
                String showButton = intent.getStringExtra("1");
                IxnodorUtils.logNoop("收到采集发送的广播 " + showButton);
                if (showButton != null) {
                    // The button is left alone during a swipe, but the refresh calls still run;
                    // they check canRefresh themselves.
                    if (canRefresh) {
                        if ("-".equals(showButton)) {
                            updateUploadButton(0, null);
                        } else {
                            updateUploadButton(1, showButton);
                        }
                    }
                    if (fragments != null) {
                        refreshSuccessList();
                        refreshUploadList();
                    }
                }
            }
        }
    }

    /**
     * Skipped during a swipe or when the slot is empty; throws ClassCastException if slot 1 is not
     * an UploadSuccessFragment.
     */
    public void refreshSuccessList() {
        if (fragments[1] != null && canRefresh) {
            ((UploadSuccessFragment) fragments[1])
                    .refresh();
        }
    }

    /**
     * Skipped during a swipe or when the slot is empty; slot 0 must hold an UploadFileFragment.
     */
    public void refreshUploadList() {
        if (fragments[0] != null && canRefresh){
            ((UploadFileFragment) fragments[0])
                    .refreshAfterCacheClear();
        }
    }
}
