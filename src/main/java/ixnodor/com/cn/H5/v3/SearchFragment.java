/*
 * Shows a web-backed search screen. The search category is the first entry of
 * TagPopupWindow.filteredItems and is shown in the cityName label. When the keyboard's search
 * action fires, the typed text and category go to the page's JavaScript through onSearchStampV3,
 * along with the category's number from stampTypeIndex. The cancel control leaves the page.
 */
package ixnodor.com.cn.H5.v3;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.popup.TagPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.HashMap;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class SearchFragment extends BaseWebFragment {
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.etSearchKey)
    ClearEditText etSearchKey;
    Unbinder unbinder;

    private String searchType;
    /**
     * Maps the three known category names to the numbers 1–3 sent to the page.
     */
    static HashMap<String, Integer> stampTypeIndex = new HashMap<>(3);

    static {
        stampTypeIndex.put("印文", 1);
        stampTypeIndex.put("印主", 2);
        stampTypeIndex.put("画作", 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stamps, container, false);
        }
        initViews((DWebView) null);
        // Binding happens after initViews, and resetLoadMore must come after binding, since it
        // uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        resetLoadMore();
        return rootView;
    }

    private void resetLoadMore() {

        // Requires filteredItems to hold at least one entry; an empty list makes get(0) throw.
        searchType = TagPopupWindow.filteredItems.get(0);
        cityName.setText(searchType);

        etSearchKey.setHint("请输入搜索内容");
        // This replaces the click listener ButterKnife set on tvCancel during bind, so a cancel
        // tap runs goBack.
        tvCancel.setOnClickListener(view -> onBackClicked(view));
        etSearchKey.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
    }

    private void onBackClicked(View view) {
        goBack();
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Searches on the search action from the soft keyboard (null keyEvent) or on its key-up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            searchStamp(searchType, etSearchKey.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tvCancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                break;
            default:
                break;
        }
    }

    /**
     * Sends the query to the page as JSON. For example, type "画作" with text "abc" sends index 3,
     * type "画作" and text "abc".
     */
    private void searchStamp(String type, String searchContent) {

        JSONObject obj = new JSONObject();
        // An unknown category gives no index; nothing is searched then.
        Integer searchIndex = stampTypeIndex.get(type);
        if (searchIndex == null) {
            return;
        }
        JsonUtils.putInt(obj, "index", searchIndex);
        JsonUtils.putString(obj, "type", type);
        JsonUtils.putString(obj, "text", searchContent);
        callJsFunction("onSearchStampV3", new Object[]{obj.toString()});

    }
}
