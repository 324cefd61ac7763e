/*
 * Shows the current playing list in a bottom dialog at 61% of screen height. initViews copies
 * PlayList's playing list into a local list backing the adapter, seeds a PageInfo shared with
 * AudioPageManager and turns load-more on. Scrolling to the end asks AudioPageManager for the next
 * page, and the answer returns as an "audio_more" EventBus message that refreshes the copy. The
 * order button cycles PlayOrderManager's order and posts "changeOrder". The dialog is subscribed
 * to EventBus only between onStart and onStop.
 */
package ixnodor.com.cn.audio.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.AudioPlayActivity;
import ixnodor.com.cn.audio.adapter.PlayingListAdapter;
import ixnodor.com.cn.audio.manager.AudioPageManager;
import ixnodor.com.cn.audio.manager.PlayOrderManager;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.SmartRefreshView;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.utils.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayingListDialog extends DialogFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshView refreshView;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.ivOrder)
    ImageView ivOrder;
    @BindView(R.id.tvOrder)
    TextView tvOrder;

    Unbinder unbinder;
    PlayingListAdapter adapter;
    List<AudioModel> playList;

    /**
     * Computed once at construction from the screen height; a 2000-pixel screen gives 1220. Used
     * both when the window is set up and on every resume.
     */
    int dialogHeight = (int) (ScreenUtils.getScreenHeight(App.getInstance()) * 0.61F);   //弹框高度

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_audio_playing, null);

        applyWindowSettings(dialog, view);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        unbinder = ButterKnife.bind(this, view);

        // 初始化操作
        initViews();

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null here because DialogFragment builds the dialog in onCreateDialog
        // before onCreateView runs.
        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置窗口的大小
        Window window = Objects.requireNonNull(getDialog().getWindow());
        // Re-applied on every resume: full screen width and the fixed dialogHeight.
        window.setLayout(getResources().getDisplayMetrics().widthPixels, dialogHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        dismiss();
    }

    public static AudioPlayingListDialog show(FragmentActivity activity) {
        AudioPlayingListDialog listDialog = new AudioPlayingListDialog();
        listDialog.show(activity.getSupportFragmentManager(), "AudioPlayingListDialog");
        return listDialog;
    }


    private void initViews() {
        playList = new ArrayList<>();
        List<AudioModel> list = PlayList.getInstance().getPlayingList();
        // A null or empty list leaves the local copy empty; the adapter holds this same list
        // object, so later refreshes change it in place.
        if (null != list && !list.isEmpty()) {
            playList.addAll(list);
        }

        refreshView.setupLayout(0, 1);
        // Auto-focus stays off while the list is configured and is turned back on as the last
        // setup step.
        refreshView.setAutoFocus(false);
        adapter = new PlayingListAdapter((BaseActivity) getActivity(), playList);
        refreshView.setAdapter(adapter);
        refreshView.initList();

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPages(2);
        pageInfo.setPageNum(2);
        // The same PageInfo instance goes to AudioPageManager and to the refresh view, so both
        // start from the same page state.
        AudioPageManager.getInstance().setPageInfo(pageInfo);
        refreshView.setPageInfo(pageInfo);
        refreshView.setRefreshEnable(false, null);
        refreshView.setLoadMoreEnable(true, i -> loadMore(i));
        refreshView.setAutoFocus(true);

        updateOrderView();
        tvOrder.setOnClickListener(view -> onOrderTextClicked(view));
        ivOrder.setOnClickListener(view -> onOrderIconClicked(view));
    }

    /**
     * The page number passed in is ignored; AudioPageManager decides which page comes next.
     */
    private static void loadMore(int pageNum) {
        AudioPageManager.getInstance().loadNextPage();
    }

    private void onOrderTextClicked(View view) {
        changePlayOrder();
    }

    private void onOrderIconClicked(View view) {
        changePlayOrder();
    }

    private void updateOrderView() {
        // The current order value indexes orderIcons directly, so it must stay within that array's
        // bounds. The label is the order name followed by the list size, so twelve items give
        // "(12)" after the name.
        ivOrder.setImageResource(AudioPlayActivity.orderIcons[PlayOrderManager.getInstance().getOrder()]);
        tvOrder.setText(PlayOrderManager.getInstance().getOrderName() + "(" + playList.size() + ")");
    }

    private void applyWindowSettings(Dialog dialog, View view) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.height = dialogHeight;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(lp);
        // Android requires requestFeature before any content is set, so it runs ahead of
        // setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view);
    }


    /**
     * 更换播放顺序
     */
    public void changePlayOrder() {
        PlayOrderManager.getInstance().changeOrder();
        ToastUtils.showShort(getString(R.string.toast_play_order) + PlayOrderManager.getInstance().getOrderName());

        updateOrderView();

        // Other subscribers learn of the new order through this plain string event rather than a
        // MessageEvent.
        EventBusHelper.post("changeOrder");
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEBMsg(final MessageEvent eventBusMessage) {
        if (eventBusMessage != null) {
            // 广播事件
            if ("audio_more".equals(eventBusMessage.getMsg())) {
                // "0" as data means no more pages; any other value takes the page state
                // AudioPageManager now holds. Either way the load-more indicator is closed and the
                // list reloaded.
                if ("0".equals(eventBusMessage.getData())) {
                    refreshView.setNoMoreData(true);
                } else {
                    refreshView.setPageInfo(AudioPageManager.getInstance().getPageInfo());
                }

                refreshView.finishLoadMore();
                refreshPlayList();
            }
        }
    }

    /**
     * 更新播放列表 并刷新UI
     */
    public void refreshPlayList() {
        updateOrderView();
        // Clears and refills the list the adapter already holds, then asks the adapter to redraw
        // it.
        playList.clear();
        playList.addAll(PlayList.getInstance().getPlayingList());
        adapter.refresh();
    }
}
